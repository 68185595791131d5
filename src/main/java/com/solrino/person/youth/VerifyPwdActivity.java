/*
 * Password entry screen for youth mode, run through a presenter of type YouthPasswordPresenter.
 * Typing updates the password field and the confirm button state. Confirm sends the password to
 * the presenter for checking, and the presenter calls back onVerifySuccess when the server accepts
 * it. The intent's isUpdateYouthModel flag then decides whether to toggle the mode through the
 * presenter, or to reset the play-time counter, broadcast an ExitEvent and close. "Forgot
 * password" opens the set-password page, using the phone and area code from the intent if both are
 * present, and otherwise after fetching them through the presenter, which answers with
 * onPasswordInfo.
 */
package com.solrino.person.youth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.AppConfig;
import com.solrino.base.AppManager;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataPassword;
import com.solrino.base.event.ExitEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.library.view.ClearEditText;
import com.solrino.library.view.KeyboardUtils;
import com.solrino.person.R;

/**
 * 青少年模式
 * 输入密码
 */

public class VerifyPwdActivity extends BaseMVPActivity
        implements View.OnClickListener, VerifyPwdView {

    /**
     * Latest text of the input, updated on every change; it stays null until the user first types.
     */
    private String password;

    private ClearEditText passwordInput;
    private TextView confirmButton;
    /**
     * Read from the intent in initViews, defaulting to true when the extra is absent.
     */
    private boolean isUpdateYouthModel;

    //用户手机号码
    public static final String EXTRA_CELL_PHONE_NUMBER = "cell_phone_number";
    //用户手机区号
    public static final String EXTRA_CELL_PHONE_AREA_CODE = "cell_phone_area_code";

    //是否要修改青少年模式状态
    public static final String EXTRA_IS_UPDATE_YOUTH_MODEL = "is_update_youth_model";

    /**
     * Starts the screen with empty phone and area code, so "forgot password" falls back to asking
     * the server for them.
     */
    public static void launch(Context context, boolean isUpdateModel) {
        launchWithPhone(context, "", "", isUpdateModel);
    }

    /**
     * The area code travels as a String and is parsed to an int only when the set-password page is
     * opened.
     */
    public static void launchWithPhone(Context context, String phoneNumber, String areaCode, boolean isUpdateModel) {
        Intent intent = new Intent(context, VerifyPwdActivity.class);
        intent.putExtra(EXTRA_CELL_PHONE_NUMBER, phoneNumber);
        intent.putExtra(EXTRA_CELL_PHONE_AREA_CODE, areaCode);
        intent.putExtra(EXTRA_IS_UPDATE_YOUTH_MODEL, isUpdateModel);
        context.startActivity(intent);
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected Presenter createPresenter() {
        return createVerifyPwdPresenter();
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_verify_pwd);
        initViews();
    }

    @Override
    protected void backToHome() {

    }

    protected YouthPasswordPresenter createVerifyPwdPresenter() {
        return new YouthPasswordPresenter();
    }

    private void initViews() {
        passwordInput = (ClearEditText) findViewById(R.id.et_input_password);
        TextView forgetPwd = (TextView) findViewById(R.id.tv_forget_pwd);
        confirmButton = (TextView) findViewById(R.id.tv_confirm_pwd);
        forgetPwd.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        addPasswordWatcher();

        Intent intent = getIntent();
        if (intent != null) {
            // The default of true means a launch without this extra toggles youth mode after a
            // correct password.
            isUpdateYouthModel = intent.getBooleanExtra(EXTRA_IS_UPDATE_YOUTH_MODEL, true);
        }
    }

    public void addPasswordWatcher() {
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-reads the whole field rather than using s, then shows the clear icon only
                // while there is text.
                password = passwordInput.getText().toString();
                passwordInput.setClearIconVisible(password.length() > 0);
                updateConfirmState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Empty text disables confirm and six or more characters enable it. Lengths 1 to 5 leave it as
     * it was, so going from 6 characters down to 5 keeps it enabled, and typing the first 5 from
     * empty keeps it disabled.
     */
    private void updateConfirmState() {
        if (password.length() == 0) {
            confirmButton.setEnabled(false);
        }
        if (password.length() >= 6) {
            confirmButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_forget_pwd) {
            Intent intent = getIntent();
            if (intent != null) {
                String phone = intent.getStringExtra(EXTRA_CELL_PHONE_NUMBER);
                String areaCode = intent.getStringExtra(EXTRA_CELL_PHONE_AREA_CODE);
                // If either extra is missing, the phone and area code come from the server through
                // loadPasswordInfo, and the page opens later in onPasswordInfo.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(areaCode)) {
                    ((YouthPasswordPresenter) getPresenter()).loadPasswordInfo();
                } else {//跳修改密码页面
                    // areaCode is parsed with Integer.parseInt, so it must be a decimal number.
                    ServiceLocator.getInstance().getExtraService()
                            .openSetPasswordPage(this, getString(R.string.setting_password_title), phone,
                                    Integer.parseInt(areaCode), false);
                }
            }
        } else if (id == R.id.tv_confirm_pwd) {
            // TextUtils.isEmpty also covers a null password, when nothing has been typed yet.
            if (TextUtils.isEmpty(password)) {
                return;
            }
            ((YouthPasswordPresenter) getPresenter()).verifyPassword(password);
        }
    }

    /**
     * With the update flag set, the presenter toggles the mode and handles the follow-up
     * navigation. Otherwise this screen resets the play time, posts ExitEvent and finishes.
     */
    @Override
    public void onVerifySuccess() {
        //校验成功
        if (isUpdateYouthModel) {//开启或关闭青少年模式
            ((YouthPasswordPresenter) getPresenter()).toggleYouthMode();
        } else {
            // enterYouthMode is called only when an app config exists and it is not a debug build.
            AppConfig config = AppManager.getInstance().getConfig();
            if (config != null) {
                if (!config.isDebug()) {
                    ServiceLocator.getInstance().getPersonModuleService().enterYouthMode(this, false);
                }
            }
            //将青少年模式观看总时长置为0
            PrefsHelper.putValue(AppManager.getInstance().getContext(),
                    "youth_model_total_play_time" +
                            ServiceLocator.getInstance().getAccountService().getUid(), (long) 0);
            // The ExitEvent is posted after the play-time counter for this uid is reset to 0, so
            // listeners see the cleared value.
            EventBusHelper.post(new ExitEvent());
            this.finish();
        }
    }

    @Override
    public void onPasswordInfo(DataPassword data) {
        // The page opens only when both the phone and the source are non-empty; source is used as
        // the numeric area code.
        if (data != null) {
            String phone = data.getCellphone();
            String source = data.getSource();
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(source)) {
                //跳修改密码页面
                ServiceLocator.getInstance().getExtraService()
                        .openSetPasswordPage(this, getString(R.string.setting_password_title), phone,
                                Integer.parseInt(source), false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard tied to the password field as the screen goes away.
        KeyboardUtils.hideKeyboard(this, passwordInput);
    }
}
