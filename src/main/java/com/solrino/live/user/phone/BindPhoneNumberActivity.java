/*
 * Screen for binding a phone number: the user picks an area code, types a number and requests an
 * SMS code, and the bind request fires by itself once a valid number and a four-digit code are
 * both present. Validity depends on the area code: 86 needs exactly 11 digits, and any other code
 * needs 7 to 15. Requesting a code goes through n(), which hands an AspectJ join point to
 * PermissionAspect; only when the aspect proceeds does GetSmsCodeInvoker call onGetSmsClicked to
 * start the countdown and the request on BindPhonePresenter. A QLPresenter is also started at
 * creation, and through the QuickLoginView callbacks it can replace the form with a quick-bind
 * fragment.
 */
package com.solrino.live.user.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.tencent.bugly.crashreport.CrashReport;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.event.AreaCodeEvent;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.permission.PermissionAspect;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.ToastUtils;
import com.solrino.gsylibrarysource.utils.NetworkUtils;
import com.solrino.library.utils.AesUtils;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.library.view.ClearEditText;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.live.R;
import com.solrino.live.user.login.SelectAreaCodeActivity;
import com.solrino.live.user.login.account.LoginInfoManager;
import com.solrino.live.view.PinEntryEditText;
import com.solrino.quicklogin.QLPresenter;
import com.solrino.quicklogin.QuickLoginView;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定手机号
 */
public class BindPhoneNumberActivity extends BaseMVPActivity
        implements BindPhoneView, QuickLoginView {

    public static final String PAGE_TAG = "BindPhoneNumberActivity";
    public static final String ANDROID_PAGE_TAG = "Android_BindPhoneNumberActivity";
    private static final int pinLength = 4;

    private ClearEditText phoneInput;
    private PinEntryEditText smsCodeInput;
    private TextView getSmsView;
    private TextView areaCodeText;
    private ImageView backButton;
    private View cellphoneLayout, quickBindContainer;
    private ProgressBar loadingBar;
    private TextView errorText;
    private boolean isRegister; // 此页面是否用在注册页
    // 标记是否有手机号输入,若用户未输入手机号,EditText获取焦点将不显示“x”
    private boolean hasPhoneText;
    private QLPresenter quickLoginPresenter;
    /**
     * Current dialing code, 86 by default; it drives every length rule through isChinaMainland,
     * and only an AreaCodeEvent changes it.
     */
    private int areaCode = 86;

    @Override
    protected Presenter createPresenter() {
        return createBindPresenter();
    }

    /**
     * The register flag always goes into the intent, and when the caller is a UxaPageProvider its
     * page id is added under key_source_page.
     */
    public static void start(Context context, boolean isRegister) {
        Intent intent = new Intent(context, BindPhoneNumberActivity.class);
        intent.putExtra("isRegister", isRegister);
        if (context instanceof UxaPageProvider) {
            intent.putExtra("key_source_page",
                    ((UxaPageProvider) context).getUxaPageId());
        }
        context.startActivity(intent);
    }

    /**
     * 绑定手机号成功后finish当前页，返回上一页。
     */
    public static void startForResult(Activity activity, int requestCode, boolean isRegister) {
        Intent intent = new Intent(activity, BindPhoneNumberActivity.class);
        intent.putExtra("isRegister", isRegister);
        if (activity instanceof UxaPageProvider) {
            intent.putExtra("key_source_page", ((UxaPageProvider) activity).getUxaPageId());
        }
        // The caller receives RESULT_OK through onBindSuccess, which sets it just before the page
        // finishes.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // Views are looked up first because the extras, listeners and initial state use them;
        // quick login starts last, after the layout with its fragment container exists.
        setContentView(R.layout.activity_bind_phone_number);
        initViews();
        readIntentExtras();
        bindListeners();
        initState();
        initQuickLogin();
    }

    private void initQuickLogin(){
        // The activity passes itself as the QuickLoginView; showQuickBindFragment and
        // onPreGetCodeFailure below are the callbacks it implements for that view.
        quickLoginPresenter = new QLPresenter(this);
        quickLoginPresenter.getCode();
    }

    private void initViews() {
        areaCodeText = (TextView) findViewById(R.id.tv_area_code);
        // The label is formatted from the areaCode field, so it shows 86 until an AreaCodeEvent
        // changes it.
        areaCodeText.setText(String.format(getString(R.string.tv_add_area_code), areaCode));
        phoneInput = (ClearEditText) findViewById(R.id.cet_login_phone);
        // Caps the field at 11 characters for area code 86 and at 15 for any other code.
        updateInputFilter();
        getSmsView = (TextView) findViewById(R.id.tv_get_sms);
        smsCodeInput = (PinEntryEditText) findViewById(R.id.cet_login_sms);
        backButton = (ImageView) findViewById(R.id.iv_back);
        loadingBar = (ProgressBar) findViewById(R.id.pb_get_sms_loading);
        errorText = (TextView) findViewById(R.id.tv_ems_input_error);
        quickBindContainer = findViewById(R.id.quick_bind_container);
        cellphoneLayout = findViewById(R.id.ll_cellphone);

        backButton.setOnClickListener(this::onBackClick);
        areaCodeText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A new code is applied only when an AreaCodeEvent arrives in onEventMainThread.
                SelectAreaCodeActivity.start(BindPhoneNumberActivity.this);
            }
        });
    }

    private void onBackClick(View view) {
        finishIfAlive();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing intent or a missing extra leaves the page in non-register mode.
            isRegister = intent.getBooleanExtra("isRegister", false);
        }
    }

    @Override
    public boolean isRegisterMode() {
        return isRegister;
    }

    private void initState() {
        // With empty inputs the send button starts disabled, and tryBindPhone returns without
        // calling the presenter because the code is empty.
        updateSendButton("");
        tryBindPhone("", "", "");
    }

    protected BindPhonePresenter createBindPresenter() {
        return new BindPhonePresenter();
    }

    @Override
    public void onSendCodeResult(boolean success, String message) {
        // A failed send keeps the button unclickable and grey and puts the server message in place
        // of its label; a success restores the get-code label.
        setSendButtonEnabled(success);
        if (!success) {
            getSmsView.setText(message);
        }
    }

    @Override
    public void fillSmsCode(String code, boolean onlyForDev) {
        smsCodeInput.setText(code);
    }

    @Override
    public void showSmsInput() {
        smsCodeInput.setVisibility(View.VISIBLE);
    }

    /**
     * Only sets the presenter flag; the phone text callback clears it again as soon as the number
     * is edited.
     */
    @Override
    public void enableResend() {
        ((BindPhonePresenter) getPresenter()).setResendEnabled(true);
    }

    @Override
    public void onBindSuccess() {
        // RESULT_OK is set before finishing so that callers that used startForResult see the
        // successful bind.
        setResult(RESULT_OK);
        finishIfAlive();
    }

    @Override
    public void clearSmsInput() {
        smsCodeInput.setText("");
    }


    private void setSendButtonEnabled(boolean enabled) {
        // The enabled state uses color_FF8383 and resets the label to the get-code text; the
        // disabled state greys the text with color_C7C7C7 but keeps whatever label is showing,
        // such as a failure message.
        if (enabled) {
            getSmsView.setClickable(true);
            getSmsView.setTextColor(getResources().getColor(R.color.color_FF8383));
            getSmsView.setText(getResources().getString(R.string.mobile_login_string_get_sms_identify));

        } else {
            getSmsView.setClickable(false);
            getSmsView.setTextColor(getResources().getColor(R.color.color_C7C7C7));
        }
    }

    private void updateSendButton(String phone) {
        if (isValidPhone(phone)) {
            setSendButtonEnabled(true);
        } else {
            setSendButtonEnabled(false);
        }
    }

    private void tryBindPhone(String phone, String code, String areaCode) {
        // Binding starts only when the code has exactly four characters and the number length fits
        // the area code. For example, 86 with 11 digits binds, and 44 with 10 digits binds because
        // 10 lies within 7 to 15, while 86 with 10 digits does nothing. The presenter is given the
        // field texts as read at call time.
        if (!TextUtils.isEmpty(code) && code.length() == 4
                && !TextUtils.isEmpty(phone)) {
            if (isChinaMainland()) {
                if (phone.length() == 11) {
                    ((BindPhonePresenter) getPresenter()).bindPhone(phoneInput.getText().toString(),
                            smsCodeInput.getText().toString(), areaCode);
                }
            } else if (phone.length() >= 7 && phone.length() <= 15) {
                ((BindPhonePresenter) getPresenter()).bindPhone(phoneInput.getText().toString(),
                        smsCodeInput.getText().toString(), areaCode);
            }
        }
    }

    private void bindListeners() {
        getSmsView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String phone = phoneInput.getText().toString();
                // The tap is reported to analytics first; n() then routes through the permission
                // aspect before onGetSmsClicked runs.
                sendVerifyCode(phone);
                n();
            }
        });
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the clear icon appears only if the field already holds text, which the
                // text callback tracks in hasPhoneText.
                if (hasFocus) {
                    if (hasPhoneText) {
                        phoneInput.setClearIconVisible(true);
                    } else {
                        phoneInput.setClearIconVisible(false);
                    }
                }
            }
        });
        phoneInput.setCallBack(new ClearEditText.TextChangeCallback() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit hides any previous error message.
                errorText.setVisibility(View.GONE);
                hasPhoneText = s.toString().length() > 0;
                if (isChinaMainland()) {
                    if (s.toString().length() > 11) {
                        phoneInput.getEditableText().insert(0, s.subSequence(0, 11));
                    }
                    // The clear icon turns on once the length becomes valid for the area code: 11
                    // for 86, and 7 to 15 otherwise.
                    if (s.toString().length() == 11) {
                        phoneInput.setClearIconVisible(true);
                    }
                } else {
                    if (s.toString().length() > 15) {
                        phoneInput.getEditableText().insert(0, s.subSequence(0, 15));
                    }
                    if (s.toString().length() >= 7 && s.toString().length() <= 15) {
                        phoneInput.setClearIconVisible(true);
                    }
                }
                String phone = phoneInput.getText().toString();
                // Editing the number withdraws any resend permission that enableResend granted.
                if (((BindPhonePresenter) getPresenter()).isResendEnabled()) {
                    ((BindPhonePresenter) getPresenter()).setResendEnabled(false);
                }
                String code = smsCodeInput.getText().toString();
                updateSendButton(phone);
                // The send button is re-evaluated and binding is attempted on every edit, so a
                // number completed after the code was entered still triggers the bind.
                tryBindPhone(phone, code, String.valueOf(areaCode));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        smsCodeInput.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
            @Override
            public void onPinEntered(CharSequence sequence) {
                String phone = phoneInput.getText().toString();
                // Fires when the PIN field reports a complete code; the phone field is read again
                // here so the current number is the one checked.
                tryBindPhone(phone, sequence.toString(), String.valueOf(areaCode));
            }
        });
    }

    /**
     * Static join point describing the code-request method; the static initializer builds it once
     * and every call to n() reuses it.
     */
    private static JoinPoint.StaticPart permissionJoinPoint;
    /**
     * Cached NeedPermission annotation of n(), found by reflection on first use.
     */
    private static Annotation needPermissionAnnotation;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // The Factory records this class and its source name so that the static part can describe
        // the method signature given to the aspect.
        Factory factory = new Factory("BindPhoneNumberActivity.java", BindPhoneNumberActivity.class);

        permissionJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("2", "getSmsCode", "com.solrino.live.user.phone.BindPhoneNumberActivity",
                        "", "", "", "void"), 386);
    }

    /**
     * Runs only when the permission aspect proceeds. The send button is disabled before any check.
     * With no network, a blank number or a number of the wrong length, a toast is shown and no
     * request is made. A valid number starts a countdown of 60 on the presenter and then requests
     * the code, with the area code passed as text.
     */
    final static void onGetSmsClicked(final BindPhoneNumberActivity activity, final JoinPoint joinPoint) {
        activity.errorText.setVisibility(View.GONE);
        if (NetworkUtils.isNetworkConnected(activity)) {
            EventTracker.onEvent(activity, "click_verificationcode");
            activity.setSendButtonEnabled(false);
            String phone = activity.phoneInput.getText().toString();
            if (StringUtils.isBlank(phone)) {
                ToastUtils.showToast(activity.getResources().getString(R.string.login_phone_empty));
            } else {
                if (activity.isChinaMainland()) {
                    if (phone.length() < 11) {
                        ToastUtils.showToast(activity.getResources().getString(R.string.login_phone_empty));
                    } else {
                        ((BindPhonePresenter) activity.getPresenter()).startCountdown(activity, 60);
                        ((BindPhonePresenter) activity.getPresenter()).requestSmsCode(activity, phone, String.valueOf(activity.areaCode));
                    }
                } else {
                    if (phone.length() >= 7 && phone.length() <= 15) {
                        ((BindPhonePresenter) activity.getPresenter()).startCountdown(activity, 60);
                        ((BindPhonePresenter) activity.getPresenter()).requestSmsCode(activity, phone, String.valueOf(activity.areaCode));
                    } else {
                        ToastUtils.showToast(activity.getResources().getString(R.string.login_phone_empty));
                    }
                }
            }
        } else {
            ToastUtils.showToast(activity.getResources().getString(R.string.publish_live_net_disconnect));
        }

        // Whatever the outcome above, the PIN field is made visible and focused, and the keyboard
        // is toggled after a delay.
        if (activity.smsCodeInput.getVisibility() != View.VISIBLE) {
            activity.smsCodeInput.setVisibility(View.VISIBLE);
        }
        activity.smsCodeInput.requestFocus();
        activity.showKeyboardDelayed();

    }

    // 由权限切面检查通过后执行 onGetSmsClicked
    @NeedPermission(requestCode = 6)
    private void n() {
        // Builds a join point for this call, stores the activity and that join point as the
        // closure state of GetSmsCodeInvoker, and lets PermissionAspect.cutPermission decide
        // whether to proceed into onGetSmsClicked.
        try {
            JoinPoint joinPoint = Factory.makeJP(permissionJoinPoint, this, this);
            PermissionAspect permissionAspect = PermissionAspect.aspectOf();
            Object[] closureState = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new GetSmsCodeInvoker(closureState).linkClosureAndJoinPoint(69648);
            Annotation annotation = needPermissionAnnotation;
            // Reflection runs only once; later calls reuse the annotation held in the static
            // field.
            if (annotation == null) {
                annotation = BindPhoneNumberActivity.class.getDeclaredMethod("n").getAnnotation(NeedPermission.class);
                needPermissionAnnotation = annotation;
            }
            permissionAspect.cutPermission(proceedingJoinPoint, (NeedPermission) annotation);
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, is rethrown unchanged through sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    private void showKeyboardDelayed() {
        try {
            // Toggles the soft keyboard 350 ms later, posted through a Handler on the thread that
            // created it, here the click's main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 350);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void finishIfAlive() {
        // Guards finish() so that a back tap and onBindSuccess can both call this without the
        // activity finishing twice or finishing after it is destroyed.
        if (!isFinishing() && !isActivityDestoryed()) {
            finish();
        }
    }

    @Override
    public void showLoading(boolean isLoading) {
        if (loadingBar != null) {
            loadingBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showError(String message) {
        // A null message is ignored; otherwise the error is shown and the PIN is cleared, so a new
        // code must be typed.
        if (errorText != null && message != null) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(message);
            smsCodeInput.setText("");
        }
    }

    @Override
    protected void backToHome() {

    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning true asks the base activity to bind the event bus, which the AreaCodeEvent
        // subscriber below relies on.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The quick-login presenter is released and the field is nulled, so it is not used again
        // after destruction.
        if (null != quickLoginPresenter) {
            quickLoginPresenter.release();
            quickLoginPresenter = null;
        }
    }

    /**
     * 输入手机号页面
     */
    public void showPhoneBindPage() {
        quickBindContainer.setVisibility(View.GONE);
        cellphoneLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingDialog() {
        showWaitingDialog();
    }

    /**
     * 展示快速绑定引导页面
     */
    @Override
    public void showQuickBindFragment(int companyType, String logoUrl) {
        // Any waiting dialog is dismissed first, then the phone form is hidden in favour of the
        // fragment container.
        dismissWaitingDialogIfShowing();
        quickBindContainer.setVisibility(View.VISIBLE);
        cellphoneLayout.setVisibility(View.GONE);
        // Replaces the phone form with the quick-bind fragment. The fragment is given the same
        // presenter that fetched the carrier code.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The register flag is passed on so that the fragment runs in the same mode as the page.
        QuickBindFragment quickBindFragment = QuickBindFragment.newInstance(companyType, logoUrl,isRegister);
        quickBindFragment.setPresenter(quickLoginPresenter);
        transaction.add(R.id.quick_bind_container, quickBindFragment);
        transaction.commit();
        //上报可以显示
        LogReportManager.getInstance().addLog(LogEventFactory.canQuickLoginEvent(String.valueOf(companyType), "200", "success"));
    }

    @Override
    public void onPreGetCodeFailure(int companyType,String code, String reason, String supplier) {
        dismissWaitingDialogIfShowing();
        // Only logs and reports the failure with its code and reason; both layouts are left as
        // they are.
        AppLog.logTaggedMessage("QL", PAGE_TAG, "onPreGetCodeFailure operator = " + companyType + supplier);
        LogReportManager.getInstance().addLog(LogEventFactory.canQuickLoginEvent(String.valueOf(companyType), code, reason));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AreaCodeEvent areaCodeEvent) {
        if (areaCodeEvent != null) {
            // Applies the new code to the label, the length filter and the send button, and
            // re-checks the current text under the new rule. For example, a 12-digit number that
            // was sendable under 44 disables sending after a switch to 86.
            areaCode = areaCodeEvent.getAreaCode();
            areaCodeText.setText(String.format(getString(R.string.tv_add_area_code), areaCode));
            updateInputFilter();
            if (isValidPhone(phoneInput.getText().toString())) {
                setSendButtonEnabled(true);
            } else {
                setSendButtonEnabled(false);
            }
        }
    }

    private void updateInputFilter() {
        if (isChinaMainland()) {
            // LengthFilter limits only what is typed or pasted after it is set.
            phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else {
            phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        }
    }

    private boolean isChinaMainland() {
        // Area code 86 selects the 11-digit rule everywhere in this class.
        return areaCode == 86;
    }

    private boolean isValidPhone(String phone) {
        if (isChinaMainland()) {
            return !TextUtils.isEmpty(phone) && phone.length() == 11;
        }

        return !TextUtils.isEmpty(phone) && phone.length() >= 7 && phone.length() <= 15;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page-show event is reported on every resume, not only on first creation.
        reportPageShow();
    }

    private void reportPageShow() {
        AnalyticsTracker.getInstance().newEvent("default", "user_verify_show_v1")
                .setEventType("7")
                .setNowPageName(getCurrentPageId())
                .setSourcePageName(getSourcePageId())
                .report();
    }

    @Override
    public String getCurrentPageId() {
        return "user_verify";
    }

    /**
     * Reports the send-code tap. The number is AES-encrypted and Base64-encoded with the
     * configured secret key when that key is non-empty, otherwise with the key literal below. The
     * cellphone parameter is the area code, a space and the ciphertext. If encryption throws, the
     * exception goes to the crash reporter and the parameter keeps only the area code and the
     * space.
     */
    private void sendVerifyCode(String phone) {
        AnalyticsTracker.EventBuilder eventBuilder =
                AnalyticsTracker.getInstance().newEvent("register", "click_send_verify_code");
        Map<String, String> inputParams = new HashMap<>();
        String resultPhone = "";
        try {
            String secretKey = "YOUR_16_CHAR_KEY";
            DataCommonConfiguration configuration = LoginInfoManager.getInstance().getCommonConfiguration();
            if(configuration != null && !TextUtils.isEmpty(configuration.getSecretKey())){
                secretKey = configuration.getSecretKey();
            }

            resultPhone = AesUtils.encryptBase64(phone, secretKey);

        } catch (Exception e){
            CrashReport.postCatchedException(e);
        }
        inputParams.put("cellphone", String.valueOf(areaCode + " " +resultPhone));
        eventBuilder.setNowPageName(getCurrentPageId())
                .setSourcePageName(getSourcePageId())
                .setEventType("1")
                .setInputParams(inputParams)
                .report();
    }

    /**
     * The unchecked cast to the type variable is erased, so the Throwable leaves without being
     * declared; the RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
