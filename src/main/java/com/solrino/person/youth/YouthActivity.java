/*
 * Youth mode settings screen that shows whether the mode is on and offers one switch button. The
 * on/off state comes from preferences saved under "youth_model_status" plus the current uid, and
 * it is read once when the views are built. Tapping the switch hands control to YouthPresenter.
 * When the mode is on, it goes straight to the password flow. When the mode is off, it first asks
 * the server whether a password exists. The presenter can call back showBindPhoneDialog when the
 * account has no bound phone.
 */
package com.solrino.person.youth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.view.CommonDialog;
import com.solrino.person.R;

/**
 * 青少年模式
 */

public class YouthActivity extends BaseMVPActivity implements View.OnClickListener, YouthView {

    /**
     * True only when the stored status equals 1; both 0 and 2 show as off.
     */
    private boolean isYouthModeOn;

    private TextView statusText;
    private TextView switchButton;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, YouthActivity.class));
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected Presenter createPresenter() {
        return createYouthPresenter();
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_youth);
        initViews();
    }

    @Override
    protected void backToHome() {

    }

    protected YouthPresenter createYouthPresenter() {
        return new YouthPresenter();
    }

    private void initViews() {
        statusText = (TextView) findViewById(R.id.tv_youth_status);
        switchButton = (TextView) findViewById(R.id.tv_youth_switch);
        switchButton.setOnClickListener(this);

        // The key combines the status name with the uid, so each account keeps its own state, and
        // 0 is the default when nothing is stored.
        isYouthModeOn = (int) PrefsHelper.getValue(YouthActivity.this,
                "youth_model_status" +
                        ServiceLocator.getInstance().getAccountService().getUid(), 0) == 1;

        statusText.setText(getString(isYouthModeOn ? R.string.youth_model_open
                : R.string.youth_model_close));
        switchButton.setText(getString(isYouthModeOn ? R.string.close_youth_model
                : R.string.open_youth_model));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_youth_switch) {
            // The two branches differ only in which presenter request starts the password flow.
            if (isYouthModeOn) {//验证密码，关闭青少年模式
                ((YouthPresenter) getPresenter()).switchYouthMode();
            } else {//开启青少年模式。点击开启并验证密码
                ((YouthPresenter) getPresenter()).checkPasswordState();
            }
        }
    }

    @Override
    public void showBindPhoneDialog() {
        // Skips the dialog once the activity is destroyed, since presenter callbacks can arrive
        // after that.
        if (isActivityDestoryed()) {
            return;
        }

        CommonDialog commonDialog = new CommonDialog(this);
        // Title visibility 8 matches View.GONE, so the dialog shows only the content text and the
        // two buttons.
        commonDialog
                .setContentText(getString(R.string.user_not_bing_phone))
                .setTitleVisibility(8)
                .setConfirmText(getString(R.string.go_to_bind_phone))
                .setCancelText(getString(R.string.common_cancel))
                .applyDefaultStyle()
                .setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        // Confirm opens the bind-phone page, and cancel only closes the dialog.
                        ServiceLocator.getInstance().getExtraService().openBindPhonePage(YouthActivity.this);
                    }
                });
        commonDialog.show();
    }
}
