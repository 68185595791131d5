/*
 * Runs the login screen, which offers four ways to sign in: an SMS code, phone plus password, a
 * quick login driven by QuickLoginManager and QLPresenter, and third-party authorization through
 * Weibo, QQ or WeChat. Each of these paths is blocked until the protocol checkbox is ticked.
 * Network work goes to LoginPresenter, and results come back through the LoginView and
 * QuickLoginView callbacks or through EventBus events (OAuth results and area-code picks). The
 * shared state includes areaCode, which sets the phone-length rules, and three per-platform
 * DataLogcenterM timing records that are opened on click and closed by reportLogcenter or
 * onOauthResult. A successful login sends the user on to profile completion or to the main screen,
 * then finishes the activity.
 */
package com.solrino.live.user.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataLogcenterM;
import com.solrino.base.cache.CacheCleaner;
import com.solrino.base.event.AreaCodeEvent;
import com.solrino.base.event.LoginSuccessEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.base.utils.DialogHelper;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.ProtocolHintPopup;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.density.FileUtils;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.library.utils.network.NetworkUtil;
import com.solrino.library.view.ClearEditText;
import com.solrino.live.R;
import com.solrino.live.app.AppManager;
import com.solrino.live.comment.LogoutHelper;
import com.solrino.live.comment.UrlOpener;
import com.solrino.live.main.MainActivity;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.live.thirdplatform.share.ShareManager;
import com.solrino.live.thirdplatform.share.bean.OpenAuthToken;
import com.solrino.live.thirdplatform.share.bean.ShareAuthParams;
import com.solrino.live.thirdplatform.share.bean.ShareUserInfo;
import com.solrino.live.thirdplatform.share.event.BusEvent;
import com.solrino.live.thirdplatform.share.sso.SsoAppChecker;
import com.solrino.live.user.login.account.LoginCallback;
import com.solrino.live.user.other.SettingPasswordActivity;
import com.solrino.live.view.PinEntryEditText;
import com.solrino.quicklogin.QLPresenter;
import com.solrino.quicklogin.QuickLoginManager;
import com.solrino.quicklogin.QuickLoginView;
import com.solrino.talker.user.complete.CompleteUserInfoActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录界面。
 */

public class LoginActivity extends BaseMVPActivity<LoginPresenter> implements
        View.OnClickListener, LoginView, QuickLoginFragment.ProtocolChecker,
        QuickLoginView, QuickLoginManager.Listener {
    /**
     * Public tag constant; logging inside this class uses logTag instead.
     */
    public static final String TAG = "Android_LoginActivity";
    //两次登录项间隔大于1000
    public static final int CLICK_INTERVAL_MS = 1000;
    /**
     * Dialing code of the selected region, defaulting to 86. It decides isChinaAreaCode, the phone
     * length rules in isPhoneValid and the input filters, and it is sent as a string with every
     * SMS and password login request.
     */
    private int areaCode = 86;

    /**
     * Tag passed to AppLog throughout this class; it resolves to the simple class name.
     */
    private final static String logTag = LoginActivity.class.getSimpleName();
    private View thirdLoginSwitch;
    private LinearLayout thirdLoginContainer;
    private View otherLoginContainer;
    private LinearLayout emsLayout;
    private TextView getSmsButton;
    private ClearEditText phoneEditText;
    private PinEntryEditText smsPinEditText;
    private View contentView;
    private View weixinButton;
    private View placeholderOne;
    private View placeholderTwo;
    private LinearLayout cellphoneLayout;
    private CheckBox protocolCheckBox;
    private Context context;
    /**
     * Timing record for a WeChat attempt: created on the first WeChat click, its start time is
     * stamped on every click, and it is closed by reportLogcenter or by the failure and cancel
     * branches of onOauthResult.
     */
    private DataLogcenterM wechatLogData;
    /**
     * Timing record for a Weibo attempt, with the same lifecycle as the WeChat record;
     * reportLogcenter reports nothing for Weibo until this exists.
     */
    private DataLogcenterM weiboLogData;
    /**
     * Set once the SMS code panel has slid in, so later get-code clicks do not replay the
     * animation.
     */
    private boolean animationPlayed;
    /**
     * Cleared before each fresh Weibo authorization and set by the first user event in
     * onOauthResult, so at most one user event is acted on per request.
     */
    private boolean oauthUserHandled;
    private LinearLayout servicePrivacyLayout;
    /**
     * Popup that points the user at the protocol checkbox; it is reused while showing and
     * dismissed in onDestroy and when the box gets checked.
     */
    private ProtocolHintPopup remindDialog;
    // 代表短信验证码的登录方式
    private final int loginTypeSmsValue = 2;
    // 代表密码登录的登录方式
    private final int loginTypePwdValue = 1;
    // 当前的登录方式
    private int loginType = loginTypeSmsValue;

    private View pwdLoginView;//密码登录页面
    private TextView forgetPwdButton;//忘记密码按钮
    private TextView codeLoginButton;//验证码登录按钮
    private TextView confirmPwdButton;//确认密码登录按钮
    private TextView areaCodeText;
    private TextView areaCodePwdText;
    private ClearEditText pwdEditText;//密码输入框
    private ClearEditText pwdPhoneEditText;//密码登录手机号码输入框
    private TextView usePwdLoginButton;//短信登录界面使用密码登录按钮
    private TextView usePwdLoginTopButton;//短信登录界面在顶部的使用密码登录按钮
    private TextView loginErrMsg;//错误提示信息
    private TextView protocolText;

    /**
     * Offset in dp handed to DialogHelper.shake when the protocol row is shaken.
     */
    private int shakeOffsetDp = 50;
    /**
     * Presenter for the quick-login flow, created in onCreateExecute and released and nulled in
     * onDestroy.
     */
    private QLPresenter quickLoginPresenter;
    /**
     * Quick-login fragment added in onGetCodeSuccess; ticking the protocol box calls its
     * onComplete while the quick-login container is visible.
     */
    private LoginCallback otherLoginFragment;

    /**
     * Delegates to createPresenterInstance so the presenter type can be swapped by overriding that
     * one method.
     */
    @Override
    protected LoginPresenter createPresenter() {
        return createPresenterInstance();
    }

    /**
     * Starts a plain login screen with no extras, so loginWayPwd stays false and the SMS layout is
     * shown first.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * 创建Activity时所作的工作。
     *
     * @param savedInstanceState 上次UI数据
     */
    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // Startup order matters here. loginWayPwd must be read before initPwdViews, which uses it
        // to choose the starting layout. initViews must run before bindPwdListeners and
        // initPresenter, because both touch views it looks up (the area-code label, the checkbox,
        // the get-code button).
        setContentView(R.layout.activity_login_register);

        context = this;
        Intent intent = getIntent();
        if (intent != null) {
            // The "login_way" extra opens the password layout directly; when it is absent, or when
            // there is no intent, the SMS layout is used.
            loginWayPwd = intent.getBooleanExtra("login_way", false);
        }

        initViews();
        initPwdViews();
        bindPwdListeners();
        initPresenter();

        // The quick-login presenter and the manager registration come before the prefetch below,
        // so this activity is already the listener when prefetch results arrive.
        quickLoginPresenter = new QLPresenter(this);
        QuickLoginManager.getInstance().register(this);

        phoneStatePermissionHandle();
    }

    @NeedPermission(requestCode = 7)
    void phoneStatePermissionHandle() {
        QuickLoginManager.getInstance().prefetch(LoginActivity.class.getSimpleName());
    }

    @Override
    protected void onDestroy() {
        // Releases the quick-login presenter and unregisters from the manager before the base
        // teardown, so no callback reaches a destroyed activity.
        if (quickLoginPresenter != null) {
            quickLoginPresenter.release();
            quickLoginPresenter = null;
        }
        QuickLoginManager.getInstance().unregister();
        super.onDestroy();
        // The protocol popup is dismissed after super.onDestroy and dropped, so no stale popup
        // outlives the screen.
        if (remindDialog != null) {
            remindDialog.dismiss();
            remindDialog = null;
        }
    }


    /**
     * Overridden to do nothing, so the base activity's back-to-home behaviour is suppressed on
     * this screen.
     */
    @Override
    protected void backToHome() {
        // no back to home
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request codes 11101 and 10102 go to the share-result handler; every other
        // request code is passed on as a possible SSO authorization result.
        if (requestCode == 11101 || requestCode == 10102) {
            ShareManager.handleShareResult(requestCode, resultCode, data);
        } else {
            ShareManager.handleSsoResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * Looks up the SMS-layout views, fills both area-code labels, starts the background animation,
     * sets up the protocol text and binds click and text listeners. The listeners need the lookups
     * above them.
     */
    private void initViews() {
        weixinButton = findViewById(R.id.iv_weixin);
        placeholderOne = findViewById(R.id.sp_placeholder_one);
        placeholderTwo = findViewById(R.id.sp_placeholder_two);
        smsPinEditText = findViewById(R.id.et_login_sms);
        getSmsButton = findViewById(R.id.tv_get_sms);
        phoneEditText = findViewById(R.id.cet_login_phone);
        // Starts at 11 characters because areaCode begins at 86; updateInputFilters changes this
        // to 15 when another region is chosen.
        phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        thirdLoginSwitch = findViewById(R.id.third_login_switch);
        thirdLoginContainer = findViewById(R.id.third_login_container);
        otherLoginContainer = findViewById(R.id.other_login_container);
        contentView = findViewById(R.id.cl_content_view);
        cellphoneLayout = findViewById(R.id.ll_cellphone);
        protocolCheckBox = findViewById(R.id.cb_protocol);
        emsLayout = findViewById(R.id.ll_ems_layout);
        servicePrivacyLayout = findViewById(R.id.ll_service_privacy);
        areaCodeText = findViewById(R.id.tv_area_code);
        areaCodePwdText = findViewById(R.id.tv_area_code_pwd);
        // Both labels share one format string; with the default code the format receives 86.
        String addAreaCode = String.format(getString(R.string.tv_add_area_code), areaCode);
        areaCodeText.setText(addAreaCode);
        areaCodePwdText.setText(addAreaCode);
        smsPanelShown = false;
        initLottieBackground();
        initProtocol();
        bindListeners();
    }

    /**
     * Looks up the password-layout views. The confirm button starts disabled and is enabled only
     * by textWatcher once both fields are valid.
     */
    private void initPwdViews() {
        pwdLoginView = findViewById(R.id.root_pwd_login_view);
        pwdPhoneEditText = findViewById(R.id.et_login_phone);
        pwdPhoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        pwdEditText = findViewById(R.id.et_login_pwd);
        loginErrMsg = findViewById(R.id.tv_login_err_msg);
        confirmPwdButton = findViewById(R.id.tv_confirm_pwd_login);
        codeLoginButton = findViewById(R.id.tv_code_login);
        forgetPwdButton = findViewById(R.id.tv_forget_pwd);
        confirmPwdButton.setEnabled(false);
        usePwdLoginButton = findViewById(R.id.tv_use_pwd_login);
        usePwdLoginTopButton = findViewById(R.id.tv_use_pwd_login_top);
        // When the screen was opened in password mode, the password panel is shown and the SMS
        // views are hidden from the start.
        if (loginWayPwd) {
            pwdLoginView.setVisibility(View.VISIBLE);
            setLoginViewsVisibility(View.GONE);
        }
    }

    /**
     * The get-code button starts disabled until the phone field holds a valid number; after that
     * the presenter is asked to check WeChat availability and a "show_login" event is recorded.
     */
    private void initPresenter() {
        setGetSmsButtonEnabled(false);
        getPresenter().checkWxInstalled();
        EventTracker.onEvent(this, "show_login");
    }

    private void initLottieBackground() {
        LottieAnimationView lottieAnimationView = findViewById(R.id.lottie_bg);
        // Renders the Lottie background in hardware mode.
        lottieAnimationView.setRenderMode(RenderMode.HARDWARE);//开启硬件加速
        lottieAnimationView.playAnimation();
    }

    /**
     * Binds the click handler for the third-party icons, the get-code button, the reveal switch
     * and the area-code label, plus the phone field's change callback and the PIN-entered
     * listener.
     */
    private void bindListeners() {
        weixinButton.setOnClickListener(this);
        findViewById(R.id.iv_weibo).setOnClickListener(this);
        findViewById(R.id.iv_qq).setOnClickListener(this);
        getSmsButton.setOnClickListener(this);
        thirdLoginSwitch.setOnClickListener(this);
        areaCodeText.setOnClickListener(this);
        bindCheckboxListener();
        phoneEditText.setCallBack(new ClearEditText.TextChangeCallback() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int lengthBefore, int lengthAfter) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int lengthBefore, int lengthAfter) {
                // Each edit re-checks validity against the current area code. For example, with
                // code 86 the 11th digit makes the button clickable, and deleting one digit greys
                // it again.
                if (isPhoneValid(charSequence.toString())) {
                    updateGetSmsButton(true);
                } else {
                    updateGetSmsButton(false);
                }
                // Editing the number while a resend countdown runs stops that countdown, passing
                // false, so a code sent to the old number does not keep the button locked.
                if (getPresenter().isCountingDown()) {
                    getPresenter().stopResendCountdown(false);
                }
            }
        });
        // Fires when the PIN field reports a complete entry, which starts the SMS login.
        smsPinEditText.setOnPinEnteredListener(input -> loginWithSms(input));
    }

    /**
     * Checks the code before the phone. For example, "123" shows the password-empty toast; "1234"
     * with a 10-digit number under code 86 shows the phone-empty toast; "1234" with 11 digits
     * sends loginByPhone with the area code as a string.
     */
    private void loginWithSms(CharSequence input) {
        String phone = phoneEditText.getText().toString();
        if (isSmsCodeValid(input.toString())) {
            if (isPhoneValid(phone)) {
                getPresenter().loginByPhone(phone, input.toString(), String.valueOf(areaCode));
            } else {
                showToast(getString(R.string.login_phone_empty));
            }
        } else {
            showToast(getString(R.string.login_password_empty));
        }
    }

    /**
     * Sets up the agreement text with operator 0, so only the base links and the tap-to-check span
     * are added.
     */
    private void initProtocol() {
        protocolText = findViewById(R.id.tv_service_privacy);
        setProtocolSpannable(protocolText, getString(R.string.agree_and_read_protocol), 0);
    }

    /**
     * Binds the password-layout buttons and both password-layout fields. The repeated
     * bindCheckboxListener call only replaces the checkbox listener with an equal one.
     */
    private void bindPwdListeners() {
        areaCodePwdText.setOnClickListener(this);
        forgetPwdButton.setOnClickListener(this);
        codeLoginButton.setOnClickListener(this);
        confirmPwdButton.setOnClickListener(this);
        usePwdLoginButton.setOnClickListener(this);
        usePwdLoginTopButton.setOnClickListener(this);
        bindFocusAndWatchers();
        bindCheckboxListener();
    }

    /**
     * Both password-layout fields share one focus listener and one text callback, so their state
     * is computed from both fields together.
     */
    private void bindFocusAndWatchers() {
        pwdEditText.setOnFocusChangeListener(focusChangeListener);
        pwdPhoneEditText.setOnFocusChangeListener(focusChangeListener);
        pwdEditText.setCallBack(textWatcher);
        pwdPhoneEditText.setCallBack(textWatcher);
    }

    /**
     * When either password-layout field gains focus, both clear icons are restored from the
     * remembered flags, so the icon shows for a non-empty field even after focus moves.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                pwdPhoneEditText.setClearIconVisible(phoneClearVisible);
                pwdEditText.setClearIconVisible(pwdClearVisible);
            }
        }
    };
    /**
     * Remembered clear-icon states, updated in textWatcher only for the field that has focus and
     * reset to false by resetInputs.
     */
    private boolean phoneClearVisible;
    private boolean pwdClearVisible;

    /**
     * Shared text callback for the phone and password fields of the password layout; it is fired
     * by edits in either one.
     */
    ClearEditText.TextChangeCallback textWatcher = new ClearEditText.TextChangeCallback() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int lengthBefore, int lengthAfter) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int lengthBefore, int lengthAfter) {
            // Confirm is enabled only when the phone passes isPhoneValid and the password has at
            // least 6 characters. For example, with code 86, an 11-digit number and "abc123"
            // enable it, while "abc12" disables it.
            boolean isPhoneValid = isPhoneValid(pwdPhoneEditText.getText().toString());
            if (isPhoneValid && isPasswordValid(pwdEditText.getText().toString())) {
                setConfirmButtonEnabled(true);
            } else {
                setConfirmButtonEnabled(false);
            }

            // charSequence is the text of whichever field changed, so only the focused field's
            // flag is updated from its own length.
            if (pwdPhoneEditText != null && pwdPhoneEditText.isFocused()) {
                phoneClearVisible = charSequence.toString().length() > 0;
            }
            if (pwdEditText != null && pwdEditText.isFocused()) {
                pwdClearVisible = charSequence.toString().length() > 0;
            }
        }
    };

    /**
     * Sole toggle for the confirm button after setup; onProtocolCheckedChanged reads this enabled
     * state to decide whether to submit.
     */
    private void setConfirmButtonEnabled(boolean enabled) {
        confirmPwdButton.setEnabled(enabled);
    }

    /**
     * Valid when non-empty and at least 6 characters; there is no upper limit and no check on
     * character types.
     */
    private boolean isPasswordValid(String pwd) {
        return !TextUtils.isEmpty(pwd)
                && pwd.length() >= 6;
    }

    /**
     * Used when leaving the password layout: both fields are emptied and the confirm button is
     * disabled, so switching back starts fresh.
     */
    private void resetInputs() {
        pwdPhoneEditText.setText("");
        pwdEditText.setText("");
        // The flags are cleared along with the icons; otherwise the focus listener would bring the
        // icons back on the next focus.
        pwdPhoneEditText.setClearIconVisible(false);
        pwdEditText.setClearIconVisible(false);
        phoneClearVisible = false;
        pwdClearVisible = false;
        // INVISIBLE rather than GONE, so the error line keeps its space and the layout does not
        // jump.
        loginErrMsg.setVisibility(View.INVISIBLE);
        confirmPwdButton.setEnabled(false);
    }

    /**
     * Shows or hides the four views that make up the SMS layout as a group; the password panel and
     * the quick-login container are switched separately by callers.
     */
    private void setLoginViewsVisibility(int visibility) {
        findViewById(R.id.iv_welcome).setVisibility(visibility);
        cellphoneLayout.setVisibility(visibility);
        usePwdLoginButton.setVisibility(visibility);
        emsLayout.setVisibility(visibility);
    }

    /**
     * Used once the code panel is open: the top button takes over and the bottom one turns
     * INVISIBLE, keeping its space.
     */
    private void showPwdLoginTopButton() {
        usePwdLoginTopButton.setVisibility(View.VISIBLE);
        usePwdLoginButton.setVisibility(View.INVISIBLE);
    }


    /**
     * Time of the last accepted click; it starts at 0, so the first click always passes.
     */
    private long lastClickTime = 0;

    /**
     * One debounce is shared by every button routed here. A click within CLICK_INTERVAL_MS of the
     * last accepted one is dropped without updating lastClickTime. For example, accepted clicks at
     * 4500 ms then 5000 ms give a 500 ms gap, so the second is dropped, while a click at 5600 ms
     * passes.
     */
    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime < CLICK_INTERVAL_MS) {
            return;
        }
        lastClickTime = currentTime;
        handleClick(v);

    }

    /**
     * 点击动作的响应方法。<br/>
     * 在本方法中，监听了点击第三方登录按钮的事件。<br/>
     *
     * @param v 被点击的按钮
     */
    private void handleClick(View v) {
        // Every action that starts a login or requests a code (the three platform icons, get code,
        // confirm password) first requires the protocol box; when it is unticked, the tip is shown
        // and nothing else happens.
        switch (v.getId()) {
            case R.id.iv_weibo:
                if (!isProtocolChecked()) {
                    showProtocolTip();
                    return;
                }
                // The record is created once, and its start time is re-stamped on every click, so
                // the reported duration runs from the latest click.
                if (weiboLogData == null) {
                    weiboLogData = new DataLogcenterM();
                    weiboLogData.setName("loginWithWebo");
                }
                weiboLogData.setTb(System.currentTimeMillis());
                // Previous Weibo SSO state is cleared before SSO is enabled and authorization
                // starts.
                LogoutHelper.clearWeiboSso();
                ShareAuthParams params = new ShareAuthParams();
                params.setWeiboAppKey("YOUR_WEIBO_APP_KEY");
                ShareManager.setSsoEnabled(true);
                // When the SSO checker already holds an authorized user, its token goes straight
                // to the presenter as a Weibo login; otherwise an authorization is started and its
                // result arrives in onOauthResult.
                if (SsoAppChecker.hasAuthorizedUser(this)) {
                    ShareUserInfo user = SsoAppChecker.getUserInfo(this);
                    AppLog.info(logTag, user.toString());
                    OpenAuthToken openAuthToken = user.getToken();
                    if (openAuthToken != null) {
                        getPresenter().loginByThirdParty(openAuthToken.getToken(), LoginPresenter.LoginType.LOGIN_TYPE_WB);
                    }
                } else {
                    // Reset just before authorizing, so the first user event of this request is
                    // accepted.
                    oauthUserHandled = false;
                    SsoAppChecker.authorizeWeibo(this, params);
                }
                EventTracker.onEvent(this, "click_login_weibo");
                break;
            case R.id.iv_qq:
                if (!isProtocolChecked()) {
                    showProtocolTip();
                    return;
                }
                if (qqLogData == null) {
                    qqLogData = new DataLogcenterM();
                    qqLogData.setName("loginWithQQ");
                }
                EventTracker.onEvent(this, "click_login_qq");
                qqLogData.setTb(System.currentTimeMillis());
                ShareAuthParams qqAuth = new ShareAuthParams();
                qqAuth.setQqAppId("YOUR_QQ_APP_ID");
                ShareManager.setSsoEnabled(true);
                // The QQ path mirrors the Weibo one: a stored authorized user logs in at once, and
                // otherwise authorization starts and its token comes back as a type-0 event in
                // onOauthResult.
                if (SsoAppChecker.hasAuthorizedUser(this)) {
                    ShareUserInfo user = SsoAppChecker.getUserInfo(this);
                    AppLog.info(logTag, user.toString());
                    OpenAuthToken openAuthToken = user.getToken();
                    if (openAuthToken != null) {
                        getPresenter().loginByThirdParty(openAuthToken.getToken(), LoginPresenter.LoginType.LOGIN_TYPE_QQ);
                    }
                } else {
                    SsoAppChecker.authorizeQq(this, qqAuth);
                }

                break;
            case R.id.iv_weixin:
                if (!isProtocolChecked()) {
                    showProtocolTip();
                    return;
                }
                // WeChat has no stored-user shortcut; it always authorizes, using the application
                // context from AppManager, and the code comes back as a type-4 event.
                if (wechatLogData == null) {
                    wechatLogData = new DataLogcenterM();
                    wechatLogData.setName("loginWithWechat");
                }
                wechatLogData.setTb(System.currentTimeMillis());
                EventTracker.onEvent(this, "click_login_weixin");
                ShareAuthParams authParams = new ShareAuthParams();
                authParams.setWechatAppId("YOUR_WECHAT_APP_ID");
                ShareManager.setSsoEnabled(true);
                SsoAppChecker.authorizeWechat(AppManager.getInstance().getContext(), authParams);
                break;
            // showKeyboard here runs the reveal animation of the third-party login row, and an
            // analytics event carrying this page's name is reported.
            case R.id.third_login_switch:
                showKeyboard();
                AnalyticsTracker.getInstance()
                        .newEvent("register", "click_other_ways_login")
                        .setEventType("1")
                        .setPageName(getUI().getPageName())
                        .report();
                break;

            // Both password-login buttons switch to the password panel. The mode flag is updated
            // so area-code changes re-filter the password phone field.
            case R.id.tv_use_pwd_login:
            case R.id.tv_use_pwd_login_top:

                loginType = loginTypePwdValue;
                setLoginViewsVisibility(View.GONE);
                pwdLoginView.setVisibility(View.VISIBLE);
                break;
            // Returns to SMS mode and shows the SMS layout again.
            case R.id.tv_code_login:
                loginType = loginTypeSmsValue;
                setLoginViewsVisibility(View.VISIBLE);
                pwdLoginView.setVisibility(View.GONE);

                // If the code panel had already opened, the bottom password button stays hidden,
                // since the top one is in use.
                if (smsPinEditText.getVisibility() == View.VISIBLE) {
                    usePwdLoginButton.setVisibility(View.GONE);
                }
                // Clears the password fields so they are empty next time.
                resetInputs();
                break;
            // Both area-code labels open the picker; the choice comes back as an AreaCodeEvent
            // handled in onEventMainThread.
            case R.id.tv_area_code:
            case R.id.tv_area_code_pwd:
                SelectAreaCodeActivity.start(this);
                break;
            case R.id.tv_get_sms:
                if (!isProtocolChecked()) {
                    showProtocolTip();
                    return;
                }

                onGetSmsClick();
                break;
            case R.id.tv_forget_pwd:
                SettingPasswordActivity.startWithTitle(this, getString(R.string.setting_password_title));
                break;
            // The fields are trimmed before sending. There is no re-validation here, since the
            // button is enabled only through textWatcher's checks.
            case R.id.tv_confirm_pwd_login:
                if (!isProtocolChecked()) {
                    showProtocolTip();
                    return;
                }
                String phoneStr = pwdPhoneEditText.getText().toString().trim();
                String pwdStr = pwdEditText.getText().toString().trim();
                getPresenter().loginByPassword(phoneStr, pwdStr, String.valueOf(areaCode));
                break;
            default:
                break;

        }
    }


    /**
     * An SMS code is accepted only at exactly 4 characters; null or empty fails first.
     */
    private boolean isSmsCodeValid(String smsCode) {
        return !TextUtils.isEmpty(smsCode)
                && smsCode.length() == 4;
    }

    /**
     * For code 86 the number must be exactly 11 characters; otherwise 7 to 15 inclusive. For
     * example, "12345678" passes under code 44 but fails under 86.
     */
    private boolean isPhoneValid(String string) {
        if (isChinaAreaCode()) {
            return string.length() == 11;
        } else {
            return string.length() >= 7 && string.length() <= 15;
        }
    }


    /**
     * Same effect as setGetSmsButtonEnabled. On disable only the colour changes, so any countdown
     * or error text on the button stays.
     */
    private void updateGetSmsButton(boolean canClick) {
        getSmsButton.setClickable(canClick);
        if (canClick) {
            getSmsButton.setTextColor(getResources().getColor(R.color.color_FF8383));
            getSmsButton.setText(getResources().getString(R.string.mobile_login_string_get_sms_identify));
        } else {
            getSmsButton.setTextColor(getResources().getColor(R.color.color_C7C7C7));
        }
    }

    /**
     * On enable the default prompt text comes back; on disable the text is left as is, which lets
     * onCheckResult place its message after disabling.
     */
    private void setGetSmsButtonEnabled(boolean enabled) {
        if (enabled) {
            getSmsButton.setClickable(true);
            getSmsButton.setTextColor(getResources().getColor(R.color.color_FF8383));
            getSmsButton.setText(getResources().getString(R.string.mobile_login_string_get_sms_identify));
        } else {
            getSmsButton.setClickable(false);
            getSmsButton.setTextColor(getResources().getColor(R.color.color_C7C7C7));
        }
    }

    /**
     * Ticking and unticking both go through onProtocolCheckedChanged.
     */
    private void bindCheckboxListener() {
        protocolCheckBox.setOnCheckedChangeListener(
                (buttonView, isChecked) -> onProtocolCheckedChanged(buttonView, isChecked)
        );
    }

    /**
     * Ties the checkbox to pending actions, so ticking it can finish a login that the box was
     * blocking.
     */
    private void onProtocolCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unticking while a code is typed clears the code and shows the tip again; unticking with
        // an empty code does nothing.
        if (!isChecked && !TextUtils.isEmpty(smsPinEditText.getText())) {//当取消勾选，清空已输入验证码
            smsPinEditText.setText("");
            showProtocolTip();
        }

        // On ticking, a showing tip is dismissed at once, and then at most one waiting action
        // runs, with the password panel taking priority over quick login.
        if (isChecked) {
            if (!isDestoryed() && remindDialog != null && remindDialog.isShowing()) {
                remindDialog.dismissNow();
            }
            // The confirm button is passed to DialogHelper.triggerClick only when the password
            // panel is visible and the inputs already made confirm enabled.
            if (pwdLoginView != null && pwdLoginView.getVisibility() == View.VISIBLE
                    && confirmPwdButton.isEnabled()) {
                DialogHelper.triggerClick(confirmPwdButton);
            } else if (otherLoginContainer != null && otherLoginContainer.getVisibility() == View.VISIBLE) {
                if (otherLoginFragment != null) {
                    otherLoginFragment.onComplete();
                }
            }
        }
    }

    /**
     * Result of a pre-check on the get-code button. On failure the button is disabled and shows
     * msg in place of the prompt.
     */
    @Override
    public void onCheckResult(boolean checkSuccess, String msg) {
        setGetSmsButtonEnabled(checkSuccess);
        if (!checkSuccess) {
            getSmsButton.setText(msg);
        }
    }

    @NeedPermission(requestCode = 6)
    @Override
    public void onGetSmsClick() {
        // Offline, nothing is sent and a network toast is shown; the panel animation, focus and
        // keyboard steps below still run in both cases.
        if (NetworkUtil.isConnected(this)) {
            EventTracker.onEvent(this, "click_verificationcode");
            setGetSmsButtonEnabled(false);
            String phoneStr = phoneEditText.getText().toString();

            // The button is disabled before the checks, so a failing number also leaves it greyed
            // until the phone field is edited again.
            if (StringUtils.isBlank(phoneStr)) {
                showToastText(getResources().getString(R.string.login_phone_empty));
            }
            // Uses the same length rules as isPhoneValid; a request is sent only when the length
            // fits the current area code.
            if (isChinaAreaCode()) {
                if (phoneStr.length() != 11) {
                    showToastText(getResources().getString(R.string.login_phone_empty));
                } else {
                    getPresenter().sendPhoneVerification(context, phoneStr, String.valueOf(areaCode));
                }
            } else {
                if (phoneStr.length() < 7 || phoneStr.length() > 15) {
                    showToastText(getResources().getString(R.string.login_phone_empty));
                } else {
                    getPresenter().sendPhoneVerification(context, phoneStr, String.valueOf(areaCode));
                }
            }
        } else {
            AppLog.info(logTag, "获取验证码时，网络未连接");
            showToast(R.string.publish_live_net_disconnect);
        }

        // The panel slides in only on the first get-code press; later presses just refocus the
        // code field.
        if (!animationPlayed) {
            animateSmsPanelIn();
            animationPlayed = true;
        }
        // The code field takes focus, and the keyboard is toggled after 350 ms, the same length as
        // the panel animation.
        smsPinEditText.requestFocus();
        postShowKeyboard();
    }

    private boolean smsPanelShown;

    /**
     * Shows the base class waiting dialog.
     */
    @Override
    public void showLoading() {
        showWaitingDialog();
    }

    /**
     * Despite its name, this records a code-sent success and starts a 60-unit resend countdown on
     * the presenter.
     */
    @Override
    public void hideLoading() {
        EventTracker.onEvent(this, "click_verificationcode_success");
        getPresenter().startResendCountdown(this, 60);
    }

    /**
     * Records a failed code request and stops the countdown with true.
     */
    @Override
    public void startCountdown() {
        EventTracker.onEventWithLabel(this, "click_verificationcode_failed", "failed");
        getPresenter().stopResendCountdown(true);
    }

    /**
     * Shakes the code field sideways: translationX goes 0, 25, 0, -15, 0 pixels over 500 ms with
     * overshoot.
     */
    @Override
    public void clearInput() {
        // Keyframes are raw pixels, not dp, so the shake looks smaller on dense screens.
        ObjectAnimator am = ObjectAnimator.ofFloat(smsPinEditText, "translationX", 0f, 25f, 0f, -15f, 0f)
                .setDuration(500);
        am.setInterpolator(new OvershootInterpolator());
        am.start();
    }

    /**
     * Opens the code panel: the code field fades in and moves down, while the phone row and
     * welcome image move up by the same amount.
     */
    private void animateSmsPanelIn() {
        View iv_import = findViewById(R.id.iv_welcome);
        // The offset is half of (52 dp + 15 dp) = 33.5 dp. At density 2 that is (104 + 30) / 2 =
        // 67 px.
        int buttonHeight = DensityUtils.dp2px(this, 52);
        int marginTop = DensityUtils.dp2px(this, 15);

        // The cast requires the code field's parent to be a LinearLayout; the field is made full
        // width and 52 dp tall before it is shown.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) smsPinEditText.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = buttonHeight;
        smsPinEditText.setLayoutParams(params);
        smsPanelShown = true;
        smsPinEditText.setVisibility(View.VISIBLE);
        showPwdLoginTopButton();
        if (smsPinEditText.getVisibility() != View.VISIBLE) {
            smsPinEditText.setVisibility(View.VISIBLE);
        }

        // The code field moves down by the offset while its alpha goes from 0 to 1.
        PropertyValuesHolder translationYVal = PropertyValuesHolder.ofFloat("translationY", 0f, (buttonHeight + marginTop) / 2f);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        ObjectAnimator showSmsView = ObjectAnimator.ofPropertyValuesHolder(smsPinEditText, translationYVal, alpha);

        // The phone row and welcome image move up by the same offset, so the group spreads
        // symmetrically.
        ObjectAnimator moveUpInputView = ObjectAnimator.ofFloat(cellphoneLayout, "translationY", 0f, -(buttonHeight + marginTop) / 2f);
        ObjectAnimator welcomeLabelMoveDown = ObjectAnimator.ofFloat(iv_import, "translationY", 0f, -(buttonHeight + marginTop) / 2f);

        // All three animations run together, linearly, over 350 ms.
        AnimatorSet smsViewAnimator = new AnimatorSet();
        smsViewAnimator.setInterpolator(new LinearInterpolator());
        smsViewAnimator.setDuration(350);
        smsViewAnimator.playTogether(showSmsView, moveUpInputView, welcomeLabelMoveDown);
        smsViewAnimator.start();

    }

    /**
     * Puts incoming code text into the code field; the end flag is ignored.
     */
    @Override
    public void onLoginSuccessInput(String content, boolean end) {
        smsPinEditText.setText(content);

    }

    /**
     * Hides the waiting dialog and reports a failure with uid 0, using "Android Login Failed" when
     * msg is empty. The error code fills reportLogcenter's login-type slot, so a record is written
     * only when that code is 1, 3 or 4.
     */
    @Override
    public void showErrorWithCode(String msg, int code) {
        dismissWaitingDialogIfShowing();
        reportLogcenter(0, false, code, TextUtils.isEmpty(msg) ? "Android Login Failed" : msg);
    }

    /**
     * Finishes every login path: it broadcasts success, stops SMS helpers, picks the next screen,
     * records analytics and cache state, then closes this screen.
     */
    @Override
    public void onLoginSuccess(DataLogin data, int logType) {
        // LoginSuccessEvent is posted first, before any null check on data.
        EventBusHelper.post(new LoginSuccessEvent());
        // With a presenter, the resend countdown stops (passing false) and the SMS observer is
        // unregistered.
        if (getPresenter() != null) {
            getPresenter().stopResendCountdown(false);
            getPresenter().unregisterSmsObserver();
        }
        if (null != data) {
            if (getPresenter() != null) {
                getPresenter().onLoginSuccess();
            }
            // Flag read from preferences with a default of false; it chooses between profile
            // completion and the main screen for returning users.
            boolean isCompleteInfoLocationDialog = (boolean) PrefsHelper.get(this, "hasShowCompleteInfoLocationDialog", false);

            // Routing: new users get flag "1" and the completion screen. Returning users with the
            // flag unset get "0" and the completion screen. Everyone else gets "0" and the main
            // screen.
            if (data.isNewUser()) {
                // The path joins "userflag" and the id with no separator; for id 123 it ends in
                // "/.uxdevice/userflag123".
                FileUtils.saveObject(Environment.getExternalStorageDirectory() + "/.uxdevice/userflag"
                        + String.valueOf(data.getId()), (Object) "1");

                // Stored in a preference whose key ends with the uid.
                PrefsHelper.put(AppManager.getInstance().getContext(), "is_show_level_guide_dialog" + data.getUid(), false);
                CompleteUserInfoActivity.launch(this, data.getUid());
            } else if (!isCompleteInfoLocationDialog) {

                FileUtils.saveObject(Environment.getExternalStorageDirectory() + "/.uxdevice/userflag"
                        + String.valueOf(data.getId()), (Object) "0");
                CompleteUserInfoActivity.launch(this, data.getUid());
            } else {
                // Returning users who already saw the location dialog go straight to the main
                // screen, with the loading option on.
                FileUtils.saveObject(Environment.getExternalStorageDirectory() + "/.uxdevice/userflag"
                        + String.valueOf(data.getId()), (Object) "0");
                MainActivity.startWithLoading(this, true);
            }
            // The "__register" event is recorded on every non-null login, new or returning, with
            // the uid as its only parameter.
            Map<String, String> eventMap = new HashMap<>();
            eventMap.put("userid", String.valueOf(data.getUid()));
            EventTracker.onEventWithParams(this, "__register", eventMap);
        }
        // When data is null, uid 0 is used for login tracking and reporting.
        CacheCleaner.onLoginSuccess(String.valueOf(data == null ? 0L : data.getUid()));
        // Success report with message "success". When logType is 1, 3 or 4 and that platform's
        // record exists, the result becomes "200-success".
        reportLogcenter(data == null ? 0L : data.getUid(), true, logType, "success");
        // Stores false under "visitor_recommend_exposure" after every login.
        PrefsHelper.put(this, "visitor_recommend_exposure", false);
        // A 1200 ms fade is started right before finish() is requested.
        fadeOutContent();
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Fades the main content from fully opaque to transparent over 1200 ms.
     */
    private void fadeOutContent() {
        ObjectAnimator fade = ObjectAnimator.ofFloat(contentView, "alpha", 1, 0f);
        fade.setDuration(1200);
        fade.start();
    }

    /**
     * Runs the reveal of the third-party login row: the switch fades out and the icon row fades
     * and slides in.
     */
    @Override
    public void showKeyboard() {
        // Does nothing if either view is missing.
        if (thirdLoginSwitch == null || thirdLoginContainer == null) {
            return;
        }
        // The row is made visible at alpha 0 before the animation, so it does not flash fully
        // opaque for one frame.
        thirdLoginContainer.setVisibility(View.VISIBLE);
        thirdLoginContainer.setAlpha(0);
        // "Alpha" and "TranslationY" resolve by reflection to setAlpha and setTranslationY. The
        // switch fades out over 100 ms and is set to GONE when that ends, so it stops taking taps.
        ObjectAnimator switchAlphaOut = ObjectAnimator.ofFloat(thirdLoginSwitch, "Alpha", 1, 0f);
        switchAlphaOut.setDuration(100);
        switchAlphaOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                thirdLoginSwitch.setVisibility(View.GONE);
            }
        });
        // Fade-in and slide-in both wait 100 ms, until the switch is gone, then run for 250 ms,
        // moving up from 18 dp to 0.
        ObjectAnimator transferInAlphaIn = ObjectAnimator.ofFloat(thirdLoginContainer, "Alpha", 0, 1);
        transferInAlphaIn.setStartDelay(100);
        transferInAlphaIn.setDuration(250);
        int translationY = DensityUtils.dp2px(this, 18);
        ObjectAnimator transferInTranslationIn = ObjectAnimator.ofFloat(thirdLoginContainer, "TranslationY", translationY, 0);
        transferInTranslationIn.setStartDelay(100);
        transferInTranslationIn.setDuration(250);
        AnimatorSet transferInSet = new AnimatorSet();
        transferInSet.playTogether(switchAlphaOut, transferInAlphaIn, transferInTranslationIn);
        transferInSet.start();
    }

    /**
     * login with wx may be disabled
     *
     * @param enabled enabled
     */
    @Override
    public void setLoginEnabled(boolean enabled) {
        // The WeChat icon and its two spacers are shown or hidden together; GONE collapses their
        // space so the other icons close the gap.
        if (enabled) {
            weixinButton.setVisibility(View.VISIBLE);
            placeholderOne.setVisibility(View.VISIBLE);
            placeholderTwo.setVisibility(View.VISIBLE);
        } else {
            weixinButton.setVisibility(View.GONE);
            placeholderOne.setVisibility(View.GONE);
            placeholderTwo.setVisibility(View.GONE);
        }

    }

    /**
     * Waits 350 ms so the code panel animation can finish before the keyboard appears.
     */
    private void postShowKeyboard() {
        try {
            // new Handler() with no looper binds to the calling thread's looper; callers here run
            // on the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputManager =
                            (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard state, so it hides the keyboard if it is
                    // already up.
                    inputManager
                            .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 350);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Once the quick-login prefetch succeeds, the code is requested right away.
     */
    @Override
    public void onPreGetCodeSuccess(int operator) {
        quickLoginPresenter.getCode();
    }

    /**
     * On success the SMS layout is hidden and the quick-login container takes its place.
     */
    @Override
    public void onGetCodeSuccess(int operator, String token) {
        dismissWaitingDialogIfShowing();
        emsLayout.setVisibility(View.GONE);
        cellphoneLayout.setVisibility(View.GONE);
        usePwdLoginButton.setVisibility(View.GONE);
        otherLoginContainer.setVisibility(View.VISIBLE);
        // In password mode no fragment is added, so the container is shown empty.
        if (!loginWayPwd) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            QuickLoginFragment fragment = QuickLoginFragment.newInstance(operator, token);
            fragment.setPresenter(quickLoginPresenter);
            // The fragment gets the shared presenter and this activity as its protocol checker, so
            // it uses the same checkbox.
            fragment.setProtocolChecker(this);
            transaction.add(R.id.other_login_container, fragment);
            transaction.commit();
            // Kept so that ticking the protocol box can call onComplete on this fragment.
            otherLoginFragment = fragment;
        }
        // Records quick-login availability with the operator number, code "200" and "success".
        LogReportManager.getInstance().addLog(LogEventFactory.canQuickLoginEvent(String.valueOf(operator), "200", "success"));
    }

    /**
     * Closes the waiting dialog, logs under module "QL" and records availability with the given
     * result code and message.
     */
    @Override
    public void onPreGetCodeFailure(int operator, String resultCode, String resultMsg, String logInfo) {
        dismissWaitingDialogIfShowing();
        AppLog.infoWithModule("QL", logTag, "onPreGetCodeFailure operator = " + operator + logInfo);

        LogReportManager.getInstance().addLog(LogEventFactory.canQuickLoginEvent(String.valueOf(operator), resultCode, resultMsg));
    }

    /**
     * Goes back from quick login to the SMS layout and rebuilds the protocol text with operator 0,
     * so the operator link is removed.
     */
    public void closeQuickLogin() {
        otherLoginContainer.setVisibility(View.GONE);
        setLoginViewsVisibility(View.VISIBLE);
        // Operator 0 means only the base links and the tap-to-check span.
        setProtocolSpannable(protocolText, getString(R.string.agree_and_read_protocol), 0);
    }

    /**
     * Appends the operator's agreement text to the base string. setProtocolSpannable links it only
     * when operator is 1, 2 or 3.
     */
    public void setProtocolText(int operator, int protocolTextId) {
        String protocolString = getString(R.string.agree_and_read_protocol);
        String operatorString = getString(protocolTextId);
        setProtocolSpannable(protocolText, protocolString + operatorString, operator);
    }

    /**
     * Factory behind createPresenter; overriding it swaps the presenter type.
     */
    protected LoginPresenter createPresenterInstance() {
        return new LoginPresenter();
    }

    /**
     * Login-type values that reportLogcenter switches on; any other value writes nothing.
     */
    private final static int LOG_QQ_LOGIN_TYPE = 4;
    private final static int LOG_WEIBO_LOGIN_TYPE = 1;
    private final static int LOG_WIXIN_LOGIN_TYPE = 3;
    /**
     * Timing record for a QQ attempt, created on the first QQ click.
     */
    private DataLogcenterM qqLogData;


    //loginType ( 1:微博登录，3:微信登录，4:qq登录)
    void reportLogcenter(long uid, boolean isSuccess, int loginType, String code) {
        // Closes the matching platform record with an end time and duration, plus a URL-encoded
        // result string. The uid is stored as a string.
        AppLog.info(logTag, "reportLogcenter  uid=" + uid + " isSuccess=" + isSuccess + " loginType=" + loginType + " msg=" + code);
        // A record is written only if its field exists, which means that platform's button was
        // clicked earlier on this screen.
        switch (loginType) {
            case LOG_WEIBO_LOGIN_TYPE:
                // Success results are "200-" plus code and failures are "300-" plus code,
                // URL-encoded. For example, "Android Login Failed" becomes
                // "300-Android+Login+Failed".
                if (isSuccess) {
                    if (weiboLogData != null) {
                        weiboLogData.setTe(System.currentTimeMillis());
                        // The duration is the end time minus the start time stamped at the last
                        // click; records are reused, so a later close on the same record
                        // overwrites these values.
                        weiboLogData.setDuration(weiboLogData.getTe() - weiboLogData.getTb());
                        try {
                            String success = "200-";
                            weiboLogData.setResult(URLEncoder.encode(success + code, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        weiboLogData.setUid(String.valueOf(uid));
                        LogReportManager.getInstance().addLog(weiboLogData);
                    }
                } else {
                    if (weiboLogData != null) {
                        weiboLogData.setTe(System.currentTimeMillis());
                        weiboLogData.setDuration(weiboLogData.getTe() - weiboLogData.getTb());
                        try {
                            String failed = "300-";
                            weiboLogData.setResult(URLEncoder.encode(failed + code, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        weiboLogData.setUid(String.valueOf(uid));
                        LogReportManager.getInstance().addLog(weiboLogData);
                    }
                }
                break;
            // QQ follows the same pattern; only its encoding-failure catch also logs the message.
            case LOG_QQ_LOGIN_TYPE:
                if (isSuccess) {
                    if (qqLogData != null) {
                        qqLogData.setTe(System.currentTimeMillis());
                        qqLogData.setDuration(qqLogData.getTe() - qqLogData.getTb());
                        try {
                            String success = "200-";
                            qqLogData.setResult(URLEncoder.encode(success + code, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        qqLogData.setUid(String.valueOf(uid));
                        LogReportManager.getInstance().addLog(qqLogData);
                    }
                } else {
                    if (qqLogData != null) {
                        qqLogData.setTe(System.currentTimeMillis());
                        qqLogData.setDuration(qqLogData.getTe() - qqLogData.getTb());
                        try {
                            String failed = "300-";
                            qqLogData.setResult(URLEncoder.encode(failed + code, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            AppLog.info(logTag, "reportLogcenter qq exception e=" + e.getMessage());
                        }
                        qqLogData.setUid(String.valueOf(uid));
                        LogReportManager.getInstance().addLog(qqLogData);
                    }
                }
                break;
            // WeChat follows the same pattern with its own record.
            case LOG_WIXIN_LOGIN_TYPE:
                if (isSuccess) {
                    if (wechatLogData != null) {
                        wechatLogData.setTe(System.currentTimeMillis());
                        wechatLogData.setDuration(wechatLogData.getTe() - wechatLogData.getTb());
                        try {
                            String success = "200-";
                            wechatLogData.setResult(URLEncoder.encode(success + code, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        wechatLogData.setUid(String.valueOf(uid));
                        LogReportManager.getInstance().addLog(wechatLogData);
                    }
                } else {
                    if (wechatLogData != null) {
                        wechatLogData.setTe(System.currentTimeMillis());
                        wechatLogData.setDuration(wechatLogData.getTe() - wechatLogData.getTb());
                        try {
                            String failed = "300-";
                            wechatLogData.setResult(URLEncoder.encode(failed + code, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        wechatLogData.setUid(String.valueOf(uid));
                        LogReportManager.getInstance().addLog(wechatLogData);
                    }
                }
                break;
            default:
                break;
        }

    }


    /**
     * 鉴权的返回数据。
     *
     * @param event 鉴权的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOauthResult(BusEvent event) {
        AppLog.info("onOauthResult", "----------");
        int platform = event.getPlatform();
        // The event type decides the branch: 0 is a token, 1 is a user, 2 is a failure, 3 is a
        // cancel and 4 is a WeChat code. Platform 1 uses the Weibo record, 2 the WeChat record and
        // 3 the QQ record.
        switch (event.getType()) {
            case 0:
                OpenAuthToken accessToken = event.getAuthToken();
                AppLog.info(logTag, "onOauthResult#BusEvent.TYPE_GET_TOKEN " + accessToken);
                // A token event starts a login only for platform 3, as a QQ login; a null token is
                // ignored.
                if (platform == 3 && getPresenter() != null) {
                    if (accessToken != null) {
                        getPresenter().loginByThirdParty(accessToken.getToken(),
                                LoginPresenter.LoginType.LOGIN_TYPE_QQ);
                    }
                }
                break;
            case 1:
                // Only the first user event is handled, so repeated user events from the SDK start
                // at most one Weibo login for each authorization request.
                if (oauthUserHandled) {
                    return;
                }
                // The flag is set before the platform check, so the first user event from any
                // platform uses up the single allowed handling.
                oauthUserHandled = true;
                ShareUserInfo authUser = event.getUser();
                AppLog.info(logTag, "onOauthResult#BusEvent.TYPE_GET_USER " + authUser);
                // For platform 1, the user's token starts a Weibo login.
                if (platform == 1 && getPresenter() != null) {
                    OpenAuthToken weiboAccessToken = authUser.getToken();
                    if (weiboAccessToken != null) {
                        getPresenter().loginByThirdParty(weiboAccessToken.getToken(), LoginPresenter.LoginType.LOGIN_TYPE_WB);
                    }
                }
                break;
            // Type 4 starts a WeChat login for any platform, as long as a token is present.
            case 4:
                if (getPresenter() != null) {
                    OpenAuthToken token = event.getAuthToken();
                    if (token != null) {
                        getPresenter().loginByThirdParty(token.getToken(),
                                LoginPresenter.LoginType.LOGIN_TYPE_WX);
                        AppLog.info(logTag, "weixin code received");
                    }
                }
                break;
            // Failures close the matching record with the exception's message, or a fixed text
            // when there is none. WeChat and QQ show a toast; Weibo only records a failure event.
            case 2:
                Exception e = event.getException();
                if (platform == 1) {
                    if (weiboLogData != null) {
                        weiboLogData.setTe(System.currentTimeMillis());
                        weiboLogData.setDuration(weiboLogData.getTe() - weiboLogData.getTb());
                        String erro = "2-webo outh failed";
                        if (event.getException() != null && !TextUtils.isEmpty(event.getException().getMessage())) {
                            erro = event.getException().getMessage();
                        }
                        weiboLogData.setResult(erro);
                        LogReportManager.getInstance().addLog(weiboLogData);
                    }
                    EventTracker.onEventWithLabel(this, "click_login_weibo_failed_0", "failed");
                } else if (platform == 2) {
                    showMessage(AppManager.getInstance().getStringRes(R.string.weixin_auth_fail));
                    if (wechatLogData != null) {
                        wechatLogData.setTe(System.currentTimeMillis());
                        wechatLogData.setDuration(wechatLogData.getTe() - wechatLogData.getTb());
                        String erro = "2-wechat outh failed";
                        if (event.getException() != null && !TextUtils.isEmpty(event.getException().getMessage())) {
                            erro = event.getException().getMessage();
                        }
                        wechatLogData.setResult(erro);
                        LogReportManager.getInstance().addLog(wechatLogData);
                    }
                    EventTracker.onEventWithValue(this, "click_login_weixin_failed_0", "failed");

                } else if (platform == 3) {
                    // QQ failures record no analytics event, unlike the Weibo and WeChat branches.
                    showMessage(AppManager.getInstance().getStringRes(R.string.qq_auth_fail));
                    if (qqLogData != null) {
                        qqLogData.setTe(System.currentTimeMillis());
                        qqLogData.setDuration(qqLogData.getTe() - qqLogData.getTb());
                        String erro = "2-qq outh failed";
                        if (event.getException() != null && !TextUtils.isEmpty(event.getException().getMessage())) {
                            erro = event.getException().getMessage();
                        }
                        qqLogData.setResult(erro);
                        LogReportManager.getInstance().addLog(qqLogData);
                    }
                }
                AppLog.info(logTag, "onOauthResult#BusEvent.TYPE_FAILURE " + e);
                break;
            // Cancels close the WeChat and QQ records with a cancel result and show the failure
            // toast. Weibo only records a cancel event and leaves its record open.
            case 3:
                AppLog.info(logTag, "onOauthResult#BusEvent.TYPE_CANCEL");
                if (platform == 2) {
                    showMessage(AppManager.getInstance().getStringRes(R.string.weixin_auth_fail));
                    if (wechatLogData != null) {
                        wechatLogData.setTe(System.currentTimeMillis());
                        wechatLogData.setDuration(wechatLogData.getTe() - wechatLogData.getTb());
                        wechatLogData.setResult("2-wechat outh cancel");
                        LogReportManager.getInstance().addLog(wechatLogData);
                    }
                    EventTracker.onEventWithValue(this, "click_login_weixin_failed_0", "cancle");
                } else if (platform == 3) {
                    showMessage(AppManager.getInstance().getStringRes(R.string.qq_auth_fail));
                    if (qqLogData != null) {
                        qqLogData.setTe(System.currentTimeMillis());
                        qqLogData.setDuration(qqLogData.getTe() - qqLogData.getTb());
                        qqLogData.setResult("2-qq outh cancel");
                        LogReportManager.getInstance().addLog(qqLogData);
                    }
                    EventTracker.onEventWithValue(this, "click_login_qq_failed_0", "cancle");
                } else if (platform == 1) {
                    EventTracker.onEventWithValue(this, "click_login_weibo_failed_0", "cancle");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns false when the checkbox has not been looked up, so gated actions are blocked.
     */
    @Override
    public boolean isProtocolChecked() {
        return protocolCheckBox != null ? protocolCheckBox.isChecked() : false;
    }

    /**
     * Shows or refreshes the protocol tip; skipped once the activity is destroyed.
     */
    @Override
    public void showProtocolTip() {
        if (isDestoryed()) {
            return;
        }
        // The keyboard is hidden first so the popup above the checkbox is not covered.
        ScreenUtils.hideSoftInput(this);
        // If the popup is already showing, it is reused: the row shakes again and its dismiss
        // timer restarts instead of a second popup stacking.
        if (remindDialog != null && remindDialog.isShowing()) {
            DialogHelper.shake(servicePrivacyLayout, shakeOffsetDp);
            remindDialog.resetDismissTimer();
        } else {
            // The popup is built with the application context and anchored above the checkbox.
            remindDialog = new ProtocolHintPopup(getApplicationContext(), R
                    .drawable.base_icon_login_check_frame_remind);
            remindDialog.showAbove(protocolCheckBox);
            DialogHelper.shake(servicePrivacyLayout, shakeOffsetDp);
        }
    }

    /**
     * True when the "login_way" extra asked for password mode. It picks the starting layout and
     * stops the quick-login fragment from being added.
     */
    private boolean loginWayPwd;

    /**
     * Applies an area code picked in SelectAreaCodeActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AreaCodeEvent event) {
        if (event != null) {
            // The code is stored before the positive check; labels and filters are updated only
            // for values above 0.
            areaCode = event.getAreaCode();
            if (areaCode > 0) {
                areaCodePwdText.setText(String.format(getString(R.string.tv_add_area_code), areaCode));
                areaCodeText.setText(String.format(getString(R.string.tv_add_area_code), areaCode));
                // Filters change first, so re-setting the text below runs it through the new
                // limit. Going from 15 to 11, a 13-digit number is cut to its first 11 digits.
                updateInputFilters();
                // Only the field for the current mode is re-set; in SMS mode that is the SMS phone
                // field.
                if (this.loginType == loginTypeSmsValue) {
                    phoneEditText.setText(phoneEditText.getText().toString());
                } else {
                    pwdPhoneEditText.setText(pwdPhoneEditText.getText().toString());
                }
            }
        }
    }

    /**
     * The only area code with the fixed 11-digit rule.
     */
    @Override
    public boolean isChinaAreaCode() {
        return areaCode == 86;
    }


    /**
     * Builds the agreement text with clickable ranges at fixed character offsets: 0–7 toggles the
     * checkbox, 10–14 and 17–21 open the two agreement pages, and 24 to the end opens the operator
     * page. Any wording change in the string resource must move these offsets. A string shorter
     * than 21 characters makes setSpan throw.
     */
    public void setProtocolSpannable(TextView textView, CharSequence spans, int operator) {
        SpannableString spannableString = new SpannableString(spans);

        // The first agreement link opens its page through UrlOpener.
        ClickableSpan userProtocol = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                UrlOpener.openUrl(LoginActivity.this, "https://www.service.example/Forapp/protocol_confignew.html");
            }
        };
        // Covers characters 10 to 13; INCLUSIVE_EXCLUSIVE makes text typed at the start join the
        // span.
        spannableString.setSpan(userProtocol, 10, 14, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan privacyProtocol = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                UrlOpener.openUrl(LoginActivity.this, "https://www.service.example/Forapp/privacy.html");
            }
        };
        // Characters 17 to 20 link the second agreement page.
        spannableString.setSpan(privacyProtocol, 17, 21, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The operator link is added only for operators 1 to 3 and covers everything from offset
        // 24, which is the text appended by setProtocolText.
        if (operator == 1 || operator == 2 || operator == 3) {
            ClickableSpan operatorProtocol = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    switch (operator) {
                        case 1:
                            UrlOpener.openUrl(LoginActivity.this, "https://wap.cmpassport.com/resources/html/contract.html");
                            break;
                        case 2:
                            UrlOpener.openUrl(LoginActivity.this, "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true");
                            break;
                        case 3:
                            UrlOpener.openUrl(LoginActivity.this, "https://e.189.cn/sdk/agreement/detail.do?hidetop=true");
                            break;
                        default:
                            break;
                    }
                }
            };
            // Runs to the current end, so it grows with however much operator text was appended.
            spannableString.setSpan(operatorProtocol, 24, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // Tapping the leading words toggles the checkbox, which also runs
        // onProtocolCheckedChanged; the underline is turned off for this span only.
        ClickableSpan checkProtocol = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                protocolCheckBox.setChecked(!protocolCheckBox.isChecked());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // Characters 0 to 6 act as the checkbox label.
        spannableString.setSpan(checkProtocol, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_E6FFFFFF));
        // One colour span covers the whole text, added after the clickable ranges.
        spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is required for the ClickableSpans to get taps; a transparent
        // highlight hides the press flash.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        textView.setText(spannableString);
    }

    /**
     * Shows a toast only for non-empty text; null and "" are ignored.
     */
    @Override
    public void showError(String error) {
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.show(error);
        }
    }

    /**
     * Replaces the whole filter array on both phone fields: 11 characters for code 86, 15
     * otherwise, matching the upper limits in isPhoneValid.
     */
    private void updateInputFilters() {
        if (isChinaAreaCode()) {
            phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            pwdPhoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else {
            phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            pwdPhoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        }
    }


    /**
     * Single-argument form that only shows a toast.
     */
    public void showMessage(String message) {
        showToastText(message);
    }

    /**
     * 短信里读到的验证码填进验证码框
     */
    @Override
    public void showMessage(String content, boolean clearText) {
        // Does nothing before the code field exists.
        if (smsPinEditText == null) {
            return;
        }
        // With clearText the field first passes through an empty value before the new content is
        // set.
        if (clearText) {
            smsPinEditText.setText("");
        }
        smsPinEditText.setText(content);
    }


    /**
     * All text toasts in this class go through here to the base showToast.
     */
    protected void showToastText(String text) {
        showToast(text);
    }

    /**
     * Left empty; countdown enabling has no effect on this screen.
     */
    @Override
    public void setCountdownEnabled(boolean enabled) {

    }

    /**
     * Left empty; notices are not shown here.
     */
    @Override
    public void showNotice(String msg) {

    }

    /**
     * Left empty; there is nothing to refresh.
     */
    @Override
    public void refreshView() {

    }

    /**
     * Page id "user_login" for this screen.
     */
    @Override
    public String getCurrentPageId() {
        return "user_login";
    }

    /**
     * Returns this activity as the view; its page name is used in the analytics event for the
     * third-party reveal.
     */
    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
}
