/*
 * Runs a two-step screen that first checks a phone number with an SMS code and then takes a new
 * password twice and submits it. The static start methods pick the mode: an editable phone and
 * area code, or a fixed phone, uid and area code plus a flag for whether a re-login dialog follows
 * success. Text watchers keep the get-code, next and confirm buttons enabled only for input of
 * valid length. The click handler passes the cached phone and code, the encrypted passwords and
 * the stored token to SettingPasswordPresenter. The AccountBindView callbacks swap layouts, store
 * the uid and token, show errors, and close the screen or prompt for login.
 */
package com.solrino.live.user.other;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.bugly.crashreport.CrashReport;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.event.AreaCodeEvent;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.utils.AesUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.network.NetworkUtil;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.library.view.ClearEditText;
import com.solrino.library.view.TitleBar;
import com.solrino.live.R;
import com.solrino.live.app.AppManager;
import com.solrino.live.app.host.HostAccount;
import com.solrino.live.comment.LoginHelper;
import com.solrino.live.comment.LogoutHelper;
import com.solrino.live.user.login.LoginActivity;
import com.solrino.live.user.login.SelectAreaCodeActivity;
import com.solrino.live.user.login.account.LoginInfoManager;
import com.solrino.live.view.PinEntryEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置密码
 */
public class SettingPasswordActivity extends BaseMVPActivity implements View.OnClickListener, AccountBindView {

    private static final String TAG = "SettingPasswordActivity";

    /**
     * Exact pin length needed to enable next, and the minimum code length checked on the next
     * click and in validateLoginInfo.
     */
    private static final int PIN_LENGTH = 4;// 验证码文本框输入位数

    /**
     * Intent extra keys written by the static start methods and read back in initData.
     */
    private static final String KEY_TITLE = "key_title";

    private static final String KEY_CAN_MODIFY_PHONE = "key_can_modify_phone";

    private static final String KEY_PHONE = "key_phone";

    private static final String KEY_UID = "key_uid";

    private static final String KEY_NOT_MODIFY_AREA_CODE = "key_not_modify_area_code";

    private static final String KEY_IS_NEED_RE_LOGIN = "is_need_re_login";

    private TitleBar titleBar;

    private View checkPhoneLayout;// 校验手机号的layout

    /**
     * Row holding the pin field; showPinAnimation makes it visible and slides it in.
     */
    private View emsLayout;

    /**
     * Shows verification errors passed to showCode; hidden again on any phone edit or get-code
     * tap.
     */
    private TextView emsErrorTextView;
    private ClearEditText phoneEditText; // 输入手机号文本框
    private ProgressBar loadingProgressBar; // 加载进度条
    private TextView getSmsButton;// 获取验证码按钮
    private PinEntryEditText pinEntryEditText;// 验证码文本框
    private TextView nextButton;// 下一步按钮

    private View passwordLayout;// 设置密码的layout
    private ClearEditText passwordEditText;// 密码输入框
    private ClearEditText confirmPasswordEditText;// 密码二次输入框
    private TextView confirmButton;// 确认按钮
    private String password;// 密码
    private String confirmPassword;// 密码
    /**
     * Set by showError and sent with submitPassword on confirm; null until showError runs.
     */
    private String token;

    /**
     * true from startWithTitle, false from the fixed-phone start methods; decides how the number
     * is validated, how requests are shaped and whether the phone goes with the password.
     */
    private boolean canModifyPhone;

    /**
     * Comes from the intent in fixed mode, otherwise from showCountdown; stays 0 if neither sets
     * it.
     */
    private long uid;

    /**
     * Whether the phone field holds any text; kept by the text callback and read by the focus
     * listener.
     */
    private boolean hasPhoneInput;
    /**
     * Set after the first get-code tap so the slide-in animation runs once.
     */
    private boolean pinAnimationShown;
    /**
     * Last valid phone and code pair cached by updateNextButton, or empty strings after a failed
     * check; null before the first check.
     */
    private String phone;
    private String code;
    private TextView areaCodeTextView;
    /**
     * Starts at 86; replaced by the intent extra in fixed mode or by an AreaCodeEvent in editable
     * mode.
     */
    private int areaCode = 86;

    /**
     * Read in onFinish: true shows the re-login dialog, false just closes the screen.
     */
    private boolean needReLogin;

    /**
     * Delegates to newPresenter so a subclass can supply the presenter; every cast to
     * SettingPasswordPresenter in this class relies on newPresenter's return type.
     */
    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Editable-phone mode: the user types the number and may pick an area code. No re-login extra
     * is put, so initData falls back to true and success shows the re-login dialog.
     */
    public static void startWithTitle(Context context, String title) {
        Intent intent = new Intent(context, SettingPasswordActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_CAN_MODIFY_PHONE, true);
        context.startActivity(intent);
    }

    public static void startWithPhone(Context context, String title, String phone, long uid,
            int areaCode) {
        // Fixed-phone mode that always asks for re-login after success.
        startWithPhoneAndReLogin(context, title, phone, uid, areaCode, true);
    }

    /**
     * Fixed-phone mode: phone, uid and area code come from the caller and the phone field is
     * locked. Passing false for needReLogin makes onFinish close the screen without the success
     * dialog.
     */
    public static void startWithPhoneAndReLogin(Context context, String title, String phone,
            long uid,
            int areaCode, boolean needReLogin) {
        Intent intent = new Intent(context, SettingPasswordActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_PHONE, phone);
        intent.putExtra(KEY_UID, uid);
        intent.putExtra(KEY_CAN_MODIFY_PHONE, false);
        intent.putExtra(KEY_NOT_MODIFY_AREA_CODE, areaCode);
        intent.putExtra(KEY_IS_NEED_RE_LOGIN, needReLogin);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle bundle) {
        // Order matters: initData writes into views found by initViews, and initListeners runs
        // last, so the phone callback is not yet attached while initData fills the number;
        // initData calls updateGetSmsButton directly instead.
        setContentView(R.layout.activity_setting_password);
        initViews();
        initData();
        initListeners();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra(KEY_TITLE);
            titleBar.setTiteTextView(title);
            // Missing extras default to a locked phone and to needing re-login.
            canModifyPhone = intent.getBooleanExtra(KEY_CAN_MODIFY_PHONE, false);
            needReLogin = intent.getBooleanExtra(KEY_IS_NEED_RE_LOGIN, true);
            if (!canModifyPhone) {
                // A missing area code reads as 0, which is not 86, so the 7 to 15 digit rule then
                // applies.
                areaCode = intent.getIntExtra(KEY_NOT_MODIFY_AREA_CODE, 0);
                uid = intent.getLongExtra(KEY_UID, 0);
                String phone = intent.getStringExtra(KEY_PHONE);
                if (!TextUtils.isEmpty(phone)) {
                    phoneEditText.setText(phone);
                }
                // Locks the number: no focus, no clear icon and no touch focus.
                phoneEditText.setFocusable(false);
                phoneEditText.setClearIconVisible(false);
                phoneEditText.setFocusableInTouchMode(false);
                // Enables get-code at once if the prefilled number already meets the length rule,
                // since no text callback sees this text.
                updateGetSmsButton(phone);
                areaCodeTextView.setEnabled(false);
                areaCodeTextView.setText(
                        String.format(getString(R.string.tv_add_area_code), areaCode));
            } else {
                phoneEditText.setFocusable(true);
                phoneEditText.setFocusableInTouchMode(true);
                // With no number yet, get-code stays disabled until the user types.
                updateGetSmsButton("");
                areaCodeTextView.setEnabled(true);
                areaCodeTextView.setText(
                        String.format(getString(R.string.tv_add_area_code), areaCode));
                // Caps typing at 11 characters for area code 86 or 15 otherwise; onEventMainThread
                // reapplies this when the code changes.
                updatePhoneFilter();
            }
        }
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.titleBar_setting_password);
        checkPhoneLayout = findViewById(R.id.layout_check_phone);
        emsLayout = findViewById(R.id.ll_ems_layout);
        emsErrorTextView = (TextView) findViewById(R.id.tv_ems_input_error);
        phoneEditText = (ClearEditText) findViewById(R.id.cet_login_phone);
        loadingProgressBar = (ProgressBar) findViewById(R.id.pb_get_sms_loading);
        getSmsButton = (TextView) findViewById(R.id.tv_get_sms);
        pinEntryEditText = (PinEntryEditText) findViewById(R.id.peet_check_phone);
        nextButton = (TextView) findViewById(R.id.tv_next_check_phone);
        passwordLayout = findViewById(R.id.layout_setting_password);
        passwordEditText = (ClearEditText) findViewById(R.id.et_input_password);
        confirmPasswordEditText = (ClearEditText) findViewById(R.id.et_input_password_temp);
        confirmButton = (TextView) findViewById(R.id.tv_confirm_setting_password);
        areaCodeTextView = (TextView) findViewById(R.id.tv_area_code);
    }

    private void initListeners() {
        // The title bar's back arrow finishes directly, without going through onBackPressed and
        // the presenter.
        titleBar.setLeftOnClickListener(view -> SettingPasswordActivity.this.finish());
        getSmsButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        areaCodeTextView.setOnClickListener(this);
        // On gaining focus the clear icon shows only when hasPhoneInput says the field holds text.
        phoneEditText.setOnFocusChangeListener(
                (view, hasFocus) -> {
                    if (hasFocus) {
                        if (hasPhoneInput) {
                            phoneEditText.setClearIconVisible(true);
                        } else {
                            phoneEditText.setClearIconVisible(false);
                        }
                    }
                });
        phoneEditText.setCallBack(new ClearEditText.TextChangeCallback() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the last verification error.
                emsErrorTextView.setVisibility(View.GONE);
                hasPhoneInput = s.toString().length() > 0;
                // The clear icon is shown once the length becomes valid, exactly 11 for 86 and 7
                // to 15 otherwise; it is not hidden here when the length drops again.
                if (isChinaAreaCode()) {
                    if (s.toString().length() > 11) {
                        phoneEditText.getEditableText().insert(0, s.subSequence(0, 11));
                    }
                    if (s.toString().length() == 11) {
                        phoneEditText.setClearIconVisible(true);
                    }
                } else {
                    if (s.toString().length() > 15) {
                        phoneEditText.getEditableText().insert(0, s.subSequence(0, 15));
                    }
                    if (s.toString().length() >= 7 && s.toString().length() <= 15) {
                        phoneEditText.setClearIconVisible(true);
                    }
                }
                String phone = phoneEditText.getText().toString();
                // Editing the number while the presenter reports a running countdown calls
                // setCountdownActive(false) on it.
                if (((SettingPasswordPresenter) getPresenter()).isCountingDown()) {
                    ((SettingPasswordPresenter) getPresenter()).setCountdownActive(false);
                }
                String code = pinEntryEditText.getText().toString();
                // Both buttons are recomputed because each depends on the phone length; next also
                // needs the code now in the pin field.
                updateGetSmsButton(phone);
                updateNextButton(phone, code);
            }
        });
        // A completed pin re-checks the next button against the current phone.
        pinEntryEditText.setOnPinEnteredListener(this::onPinEntered);
        confirmButton.setOnClickListener(this);
        passwordEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caches the text in password so updateConfirmButton and the confirm click read
                // the field without touching the view.
                password = passwordEditText.getText().toString();
                passwordEditText.setClearIconVisible(password.length() > 0);
                updateConfirmButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        confirmPasswordEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same caching for the second entry, read by updateConfirmButton and
                // passwordsMatch.
                confirmPassword = confirmPasswordEditText.getText().toString();
                confirmPasswordEditText.setClearIconVisible(confirmPassword.length() > 0);
                updateConfirmButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void onPinEntered(CharSequence charSequence) {
        updateNextButton(phoneEditText.getText().toString(), charSequence.toString());
    }

    /**
     * Enables confirm only when both entries have at least 6 characters. They are not compared
     * here; passwordsMatch checks that on click. For example "abc123" and "abc12" give 6 and 5
     * characters and keep it disabled. Null means that field's watcher has not fired yet.
     */
    private void updateConfirmButton() {
        if (password == null) {
            confirmButton.setEnabled(false);
            return;
        }
        if (confirmPassword == null) {
            confirmButton.setEnabled(false);
            return;
        }
        if (password.length() == 0 || confirmPassword.length() == 0) {
            confirmButton.setEnabled(false);
            return;
        }
        if (password.length() >= 6 && confirmPassword.length() >= 6) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    /**
     * Uses the trimmed number: area code 86 needs at least 11 characters, and the input filter
     * stops typing at 11; any other code needs 7 to 15. For example with area code 44,
     * "0791112345" has 10 characters and enables the button.
     */
    private void updateGetSmsButton(String phone) {
        if (TextUtils.isEmpty(phone)) {
            setSmsButtonEnabled(false);
            return;
        }
        if (isChinaAreaCode()) {
            if (phone.trim().length() >= 11) {
                setSmsButtonEnabled(true);
            } else {
                setSmsButtonEnabled(false);
            }
        } else {
            if (phone.trim().length() >= 7 && phone.trim().length() <= 15) {
                setSmsButtonEnabled(true);
            } else {
                setSmsButtonEnabled(false);
            }
        }
    }

    /**
     * Enables next only for a code of exactly PIN_LENGTH characters plus a phone of valid length,
     * exactly 11 for 86 and 7 to 15 otherwise, and only then caches the pair in phone and code.
     * Every failing branch sets both to empty strings. Unlike updateGetSmsButton, the phone is not
     * trimmed here.
     */
    private void updateNextButton(String phone, String code) {
        if (!TextUtils.isEmpty(code) && code.length() == PIN_LENGTH) {
            if (!TextUtils.isEmpty(phone)) {
                if (isChinaAreaCode()) {
                    if (phone.length() == 11) {
                        nextButton.setEnabled(true);
                        this.phone = phone;
                        this.code = code;
                    } else {
                        nextButton.setEnabled(false);
                        this.phone = "";
                        this.code = "";
                    }
                } else {
                    if (phone.length() >= 7 && phone.length() <= 15) {
                        nextButton.setEnabled(true);
                        this.phone = phone;
                        this.code = code;
                    } else {
                        nextButton.setEnabled(false);
                        this.phone = "";
                        this.code = "";
                    }
                }
            } else {
                nextButton.setEnabled(false);
                this.phone = "";
                this.code = "";
            }
        } else {
            nextButton.setEnabled(false);
            this.phone = "";
            this.code = "";
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_sms:
                sendSmsClick();
                break;
            case R.id.tv_next_check_phone:
                // In fixed-phone mode only the cached code is checked here; the phone argument is
                // an empty string and the presenter gets the uid and area code instead.
                if (!canModifyPhone) {
                    if (!StringUtils.isBlank(code) && code.length() >= PIN_LENGTH) {
                        ((SettingPasswordPresenter) getPresenter())
                                .verifyCode("", code, uid, String.valueOf(areaCode));
                    } else {
                        AppLog.logLiveCommon(TAG, "mCode： " + code);
                        showToast(AppManager.getInstance().getContext()
                                .getString(R.string.login_password_empty));
                        return;
                    }
                    break;
                }
                // In editable mode validateLoginInfo checks network, phone and code first; the
                // phone is then encrypted and sent without a uid.
                if (validateLoginInfo(phone, code)) {
                    ((SettingPasswordPresenter) getPresenter())
                            .verifyCode(encryptText(phone), code, null,
                                    String.valueOf(areaCode));
                }
                break;
            case R.id.tv_confirm_setting_password:
                // Passwords are compared only here. The phone goes along only in editable mode,
                // and token is whatever showError stored, possibly null.
                if (passwordsMatch()) {
                    String phone1 = canModifyPhone ? phone : null;
                    ((SettingPasswordPresenter) getPresenter()).submitPassword(encryptText(password),
                            encryptText(confirmPassword),
                            uid, phone1, token);
                } else {
                    showToast(getResources().getString(R.string.toast_password_not_match));
                }
                break;
            case R.id.tv_area_code:
                // The picked code returns as an AreaCodeEvent handled by onEventMainThread.
                SelectAreaCodeActivity.start(this);
                break;
            default:
                break;
        }
    }

    private boolean passwordsMatch() {
        // Exact, case-sensitive comparison with no trimming; a null on either side fails.
        return password != null && confirmPassword != null && password.equals(confirmPassword);
    }

    /**
     * Base64-encoded AES using the secret key read from the common configuration on each call;
     * used for both phone numbers and passwords. Any exception goes to the crash reporter, and the
     * initial empty string is returned instead of throwing.
     */
    private String encryptText(final String phone) {
        String text = "";
        try {
            DataCommonConfiguration config =
                    LoginInfoManager.getInstance().getCommonConfiguration();
            String secretKey = config == null || TextUtils.isEmpty(config.getSecretKey()) ? ""
                    : config.getSecretKey();
            text = AesUtils.encryptBase64(phone, secretKey);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        return text;
    }

    /**
     * Checks in order: network, non-blank phone, phone length, then the value in the password
     * parameter, here the code, which must be non-blank and at least PIN_LENGTH long. The first
     * failure shows a toast and returns false; every phone-length failure reuses the
     * login_phone_empty text.
     */
    private boolean validateLoginInfo(String phone, String password) {
        if (!NetworkUtil.isNetworkConnected(AppManager.getInstance().getContext())) {
            showToast(
                    AppManager.getInstance().getContext().getString(R.string.publish_live_net_disconnect));
            return false;
        }
        if (StringUtils.isBlank(phone)) {
            showToast(AppManager.getInstance().getContext().getString(R.string.login_phone_empty));
            AppLog.logLiveCommon(TAG, "validateLoginInfo： 校验登录信息错误，手机号为空");
            return false;
        } else {
            // Here 86 numbers only need at least 11 characters, others 7 to 15. For example with
            // area code 1, "555123" (6) fails and "5551234" (7) passes.
            if (isChinaAreaCode()) {
                if (phone.length() < 11) {
                    showToast(
                            AppManager.getInstance().getContext().getString(R.string.login_phone_empty));
                    AppLog.logLiveCommon(TAG, "validateLoginInfo： 校验登录信息错误，+86手机号不够11位");
                    return false;
                }
            } else {
                if (phone.length() < 7) {
                    showToast(
                            AppManager.getInstance().getContext().getString(R.string.login_phone_empty));
                    AppLog.logLiveCommon(TAG, "validateLoginInfo： 校验登录信息错误，其他手机号不够7位");
                    return false;
                } else if (phone.length() > 15) {
                    showToast(
                            AppManager.getInstance().getContext().getString(R.string.login_phone_empty));
                    AppLog.logLiveCommon(TAG, "validateLoginInfo： 校验登录信息错误，其他手机号大于15位");
                    return false;
                }
            }
        }

        if (StringUtils.isBlank(password) || password.length() < PIN_LENGTH) {
            showToast(AppManager.getInstance().getContext()
                    .getString(R.string.login_password_empty));
            AppLog.logLiveCommon(TAG, "");
            return false;
        }

        return true;
    }

    @NeedPermission(requestCode = 6)
    private void sendSmsClick() {
        AppLog.logLiveCommon(TAG, "");
        emsErrorTextView.setVisibility(View.GONE);
        if (NetworkUtil.isNetworkConnected(this)) {
            EventTracker.trackEvent(this, "click_verificationcode");
            setSmsButtonEnabled(false);
            String phone = phoneEditText.getText().toString();
            if (!canModifyPhone) {
                ((SettingPasswordPresenter) getPresenter())
                        .sendSmsCode(uid, phone, String.valueOf(areaCode));
            } else {
                if (StringUtils.isBlank(phone)) {
                    showToast(getResources().getString(R.string.login_phone_empty));
                } else {
                    if (isChinaAreaCode()) {
                        if (phone.length() == 11) {
                            ((SettingPasswordPresenter) getPresenter())
                                    .sendSmsCodeWithContext(uid, this, phone, String.valueOf(areaCode));
                        } else {
                            showToast(getResources().getString(R.string.login_phone_empty));
                        }
                    } else {
                        if (phone.length() >= 7 && phone.length() <= 15) {
                            ((SettingPasswordPresenter) getPresenter())
                                    .sendSmsCodeWithContext(uid, this, phone, String.valueOf(areaCode));
                        } else {
                            showToast(getResources().getString(R.string.login_phone_empty));
                        }
                    }
                }
            }
        } else {
            AppLog.logLiveCommon(TAG, "");
            showToast(getResources().getString(R.string.publish_live_net_disconnect));
        }
        // Focus and the delayed keyboard follow even when no request was sent because of no
        // network or a bad number.
        if (!pinAnimationShown) {
            showPinAnimation();
            pinAnimationShown = true;
        }
        pinEntryEditText.requestFocus();
        delayShowKeyboard();
    }

    /**
     * Fades the code row in while moving it and the next button down by 66dp over 350 ms with
     * linear timing; starting the button animator from the set's start callback keeps both moves
     * in step. At 3x density the offset is about 198 px.
     */
    private void showPinAnimation() {
        emsLayout.setVisibility(View.VISIBLE);
        pinEntryEditText.setVisibility(View.VISIBLE);
        ObjectAnimator emsLayoutAnimatorY = ObjectAnimator.ofFloat(emsLayout, "translationY", 0,
                DensityUtils.dp2px(SettingPasswordActivity.this, 66f));
        ObjectAnimator emsLayoutAnimatorA = ObjectAnimator.ofFloat(emsLayout, "alpha", 0F, 1F);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(350);
        animatorSet.playTogether(emsLayoutAnimatorA, emsLayoutAnimatorY);
        ObjectAnimator nextButtonAnimator = ObjectAnimator.ofFloat(nextButton, "translationY", 0,
                DensityUtils.dp2px(SettingPasswordActivity.this, 66f));
        nextButtonAnimator.setDuration(350);
        nextButtonAnimator.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                nextButtonAnimator.start();
            }
        });
        animatorSet.start();
    }

    private void delayShowKeyboard() {
        try {
            // Waits 350 ms, the length of the pin animation, before asking for the keyboard; the
            // no-argument Handler posts to the calling thread's looper.
            new Handler().postDelayed(SettingPasswordActivity.this::showKeyboard, 350);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard rather than forcing it open, so a call while the
        // keyboard is up hides it.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void showPhoneState(String phone, boolean bound) {
        // Writes the given string into the pin field; bound is not used.
        pinEntryEditText.setText(phone);
    }

    @Override
    public void showPhone(String phone) {
        // Only shows the given text as a toast.
        showToast(phone);
    }

    @Override
    public void showBindResult(boolean result, String msg) {
        // On success setSmsButtonEnabled restores the get-code label; on failure the disabled
        // button shows msg as its label until the next enable resets it.
        setSmsButtonEnabled(result);
        if (!result) {
            getSmsButton.setText(msg);
        }
    }

    private void setSmsButtonEnabled(boolean enabled) {
        // Only the enabled branch resets the label, so a disabled button keeps its current text,
        // such as the message set by showBindResult.
        if (enabled) {
            getSmsButton.setEnabled(true);
            getSmsButton.setTextColor(getResources().getColor(R.color.color_FF8383));
            getSmsButton.setText(
                    getResources().getString(R.string.mobile_login_string_get_sms_identify));
        } else {
            getSmsButton.setEnabled(false);
            getSmsButton.setTextColor(getResources().getColor(R.color.color_C7C7C7));
        }
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        // Shows the loading spinner for true and hides it for false; the null check covers calls
        // that come before initViews.
        if (loadingProgressBar != null) {
            loadingProgressBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onSmsSendSuccess() {
        // Records the success event, then starts a 60-second countdown in the presenter, passing
        // this activity.
        EventTracker.trackEvent(this, "click_verificationcode_success");
        ((SettingPasswordPresenter) getPresenter()).startCountdown(this, 60);
    }

    @Override
    public void onBindSuccess() {
        // Records the verification-code failure event and calls setCountdownActive(true) on the
        // presenter.
        EventTracker.trackFailed(this, "click_verificationcode_failed", "failed");
        ((SettingPasswordPresenter) getPresenter()).setCountdownActive(true);
        AppLog.logLiveCommon(TAG, "");
    }

    @Override
    public void showError(String token) {
        // Keeps the value for the later submitPassword call on confirm.
        this.token = token;
    }

    @Override
    public void onCodeSent() {
        // Skips the dialog once the activity is destroyed, so nothing is shown on a dead window.
        // Confirming calls the presenter's discard and closes the screen.
        if (isDestoryed()) {
            return;
        }
        String message = getString(R.string.resend_authcode_tips);
        new CommonDialog(this)
                .setNoTitle()
                .setMessage(message)
                .setConfirmTextRes(R.string.resend_authcode_confirm)
                .setCancelText(R.string.resend_authcode_cancel)
                .setConfirmListener(view -> {
                    if (getPresenter() != null) {
                        ((SettingPasswordPresenter) getPresenter()).discard();
                    }
                    finish();
                })
                .show();
    }

    @Override
    public void onVerified() {
        AppLog.logLiveCommon(TAG, "pageFinish");
        // Stops the presenter's countdown, then finishes unless finishing is already under way.
        if (getPresenter() != null) {
            ((SettingPasswordPresenter) getPresenter()).setCountdownActive(false);
        }
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void showCountdown(long uid) {
        // Moves to the second step: stores the uid, which submitPassword needs in editable mode
        // where the intent gives none, and swaps the phone check layout for the password layout.
        this.uid = uid;
        checkPhoneLayout.setVisibility(View.GONE);
        passwordLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCode(String msg) {
        // Shows msg under the pin and shakes the pin field.
        emsErrorTextView.setVisibility(View.VISIBLE);
        emsErrorTextView.setText(msg);
        shakePinError();
    }

    private void shakePinError() {
        // The cast requires the pin field to sit in a LinearLayout. Offsets come from its right
        // margin with integer division: a 10 px margin gives 5, -5, 0, -3, 0, -2, 0 px over 500
        // ms.
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) pinEntryEditText.getLayoutParams();
        ObjectAnimator pinEntryEditTextAnimatorTran =
                ObjectAnimator
                        .ofFloat(pinEntryEditText, "translationX", layoutParams.rightMargin / 2,
                                -layoutParams.rightMargin / 2, 0f,
                                -layoutParams.rightMargin / 3, 0f,
                                -layoutParams.rightMargin / 5, 0f);
        pinEntryEditTextAnimatorTran.setDuration(500);
        pinEntryEditTextAnimatorTran.setInterpolator(new LinearInterpolator());
        pinEntryEditTextAnimatorTran.start();
        // Added just after start, which still catches the end since the animation finishes on a
        // later frame. A non-empty pin is then cleared and the keyboard asked for again after the
        // delay.
        pinEntryEditTextAnimatorTran.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!TextUtils.isEmpty(pinEntryEditText.getText())) {
                    pinEntryEditText.setText("");
                    delayShowKeyboard();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is handed entirely to the presenter's handleBack; super is not called, so this
        // method does not close the screen itself.
        if (getPresenter() != null) {
            ((SettingPasswordPresenter) getPresenter()).handleBack();
        }
    }

    /**
     * 修改密码成功
     */
    @Override
    public void onFinish() {
        // The destroyed check keeps the dialog off a dead window. With needReLogin, a one-button
        // dialog with a success icon leads to onLoginCheckClick; otherwise the screen just closes.
        if (isDestoryed()) {
            return;
        }
        if (needReLogin) {
            CommonDialog commonDialog = new CommonDialog(this)
                    .setTitle(getResources().getString(R.string.setting_password_success_title))
                    .setOneButton()
                    .setConfirmText(getResources().getString(R.string.setting_password_success_confirm))
                    .setConfirmListener(this::onLoginCheckClick);
            ImageView v = new ImageView(this);
            v.setImageDrawable(getResources().getDrawable(R.drawable.kl_icon_register_set_success));
            commonDialog.setCustomView(v);
            commonDialog.show();
            // Width is set after show, as screen width minus 80dp; at 3x density a 1080 px screen
            // gives 1080 - 240 = 840 px.
            commonDialog.setWidth(DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 80f));
        } else {
            finish();
        }
    }

    private void onLoginCheckClick(View view) {
        //判断登录状态：游客跳到登录页，正常登录则退出登录
        HostAccount hostAccount = (HostAccount) ServiceLocator.getInstance().getAccountService();
        // LogoutHelper.loginWay is set before logout, which gets this page's name; only the guest
        // branch finishes this screen here.
        if (hostAccount != null && !TextUtils.isEmpty(hostAccount.getAccessToken())) {
            AppLog.logLiveCommon(TAG, "logout.........");
            LogoutHelper.loginWay = true;
            LogoutHelper.logout(getPageName());
        } else { //游客，直接跳登录
            LoginActivity.start(this);
            finish();
        }
    }

    /**
     * A subclass overriding this must still return a SettingPasswordPresenter, as every cast in
     * this class expects.
     */
    protected SettingPasswordPresenter newPresenter() {
        return new SettingPasswordPresenter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AreaCodeEvent event) {
        if (event != null) {
            this.areaCode = event.getCode();
            areaCodeTextView.setText(
                    String.format(getString(R.string.tv_add_area_code), areaCode));
            updatePhoneFilter();
            if (isValidPhone(phoneEditText.getText().toString())) {
                ((SettingPasswordPresenter) getPresenter()).setCountdownActive(true);
                setSmsButtonEnabled(true);
            } else {
                setSmsButtonEnabled(false);
            }
            updateNextButton(phoneEditText.getText().toString(),
                    pinEntryEditText.getText().toString());
        }
    }

    private boolean isChinaAreaCode() {
        // Only 86 selects the 11-digit rules; every other value, including 0 from a missing extra,
        // uses 7 to 15.
        return areaCode == 86;
    }

    private void updatePhoneFilter() {
        if (isChinaAreaCode()) {
            // Replaces the whole filter array with a single length cap.
            phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else {
            phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        }
    }

    private boolean isValidPhone(String phone) {
        // Same untrimmed rule as the phone part of updateNextButton: exactly 11 for 86, 7 to 15
        // otherwise, empty always invalid.
        if (isChinaAreaCode()) {
            return !TextUtils.isEmpty(phone) && phone.length() == 11;
        } else {
            return !TextUtils.isEmpty(phone) && phone.length() >= 7 && phone.length() <= 15;
        }
    }

    @Override
    protected boolean canShowMini() {
        // Tied to login state through LoginHelper.isLoggedIn.
        return LoginHelper.isLoggedIn();

    }

    @Override
    public String getPageName() {
        // Also passed to LogoutHelper.logout in onLoginCheckClick.
        return "Android_SettingPasswordActivity";
    }

    @Override
    protected int getScrollContentViewId() {
        return R.id.ll_container;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returns true; this activity holds the @Subscribe handler for AreaCodeEvent.
        return true;
    }
}
