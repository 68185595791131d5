/*
 * Shows a dialog that cannot be closed with Back, in which the user enters a phone number and an
 * SMS code so the server can attest the phone for the logged-in account. Text callbacks on both
 * fields and the area-code event recompute which buttons are enabled, with a length rule of
 * exactly 11 when the area code is 86 and 7 to 15 otherwise. Tapping the SMS button starts a
 * resend countdown and sends the AES-encrypted number with the area code and sessionId. Submitting
 * checks the number again and posts it with the code; on success it stores per-user flags,
 * notifies the listener, marks the login user as bound and closes. The event-bus subscription
 * lasts from show() to onStop().
 */
package com.solrino.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.AppManager;
import com.solrino.base.R;
import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.bean.response.ResponseAttestation;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.event.AreaCodeEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.AesUtils;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.library.view.ClearEditText;
import com.solrino.live.network.entity.data.DataLogin;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 手机号认证弹窗
 *
 */
public class AuthDialog extends Dialog implements View.OnClickListener {
    /**
     * The listener may be left null; it is called only after a successful attestation response
     * that arrives while the dialog is still showing.
     */
    public void setAuthListener(AuthSuccessListener authListener) {
        this.authListener = authListener;
    }

    /**
     * 认证监听器
     */
    private AuthSuccessListener authListener;

    /**
     * Invoked before the dialog dismisses itself, after the level and auth flags have been written
     * to preferences.
     */
    public interface AuthSuccessListener{
        /**
         * 认证成功的回调
         */
        void onPhoneAuthSuccess();
    }
    private static String TAG = "PhoneAuthDialog";


    /**
     * The construction context, used for string resources and checked so the area-code selector
     * opens only when it is an Activity.
     */
    private Context context;
    private View rootView;
    private ClearEditText phoneEdit;
    private TextView areaCodeView;//地区代码选择

    //短信验证码
    private ClearEditText smsEdit;
    private TextView smsButton;//发送验证码按钮

    private TextView loginButton;

    /**
     * 发送验证码倒计时
     */
    private CountDownTimer smsCountDown;

    /**
     * Passed unchanged with both the SMS request and the attestation request, so set it before
     * either button can be tapped; otherwise the field is still null when passed.
     */
    private String sessionId;


    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    /**
     * 是否在倒计时
     */
    private boolean countingDown;



    /**
     * 是否使用商品认证布局
     */
    private boolean forProduct;
    /**
     * 验证代码输入最小长度
     */
    private static final int MIN_SMS_LENGTH = 4;

    /**
     * Dialing prefix without the plus sign: 86 selects the 11-digit rule in isMainlandArea and
     * isPhoneValid, and any other value selects the 7 to 15 rule. It is replaced when an
     * AreaCodeEvent arrives.
     */
    private int areaCode = 86;

    /**
     * forProduct keeps its default of false here, so the standard authentication layout is used.
     */
    public AuthDialog(Context context) {
        super(context, R.style.customDialog);
        this.context = context;
    }

    /**
     * @param forProduct 是否使用商品认证布局
     */
    public AuthDialog(Context context, boolean forProduct) {
        super(context, R.style.customDialog);
        this.forProduct = forProduct;
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be inflated first, because setContentView takes the rootView that initViews
        // creates.
        initViews(getContext());
        setContentView(rootView);
    }

    /**
     * Both layouts must contain the same view ids, since the same lookups run for either one. The
     * SMS button gets its click listener only from setSmsButtonEnabled(true), so it does nothing
     * until a valid number has been typed.
     */
    private void initViews(Context context) {
        if (forProduct) {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_auth_card_for_product_layout, null);
        } else {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_authentication_card_layout, null);
        }
        setCancelable(false);
        phoneEdit = (ClearEditText) rootView.findViewById(R.id.cet_login_phone);
        // Called right after phoneEdit is found because the filter is set on it; with the default
        // area code 86 input is capped at 11 characters.
        updateInputFilters();
        smsEdit = (ClearEditText) rootView.findViewById(R.id.sms_ed);
        smsButton = (TextView) rootView.findViewById(R.id.tv_get_sms);
        loginButton = (TextView) rootView.findViewById(R.id.tv_logout);
        areaCodeView = (TextView) rootView.findViewById(R.id.tv_area_code);
        areaCodeView.setText("+" + areaCode);
        areaCodeView.setOnClickListener(this);
        rootView.findViewById(R.id.card_close).setOnClickListener(this);
        loginButton.setOnClickListener(this);

        phoneEdit.setCallBack(new ClearEditText.TextChangeCallback() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, final int start, final int before, final int count) {
                if (isMainlandArea()) {
                    if (s.toString().length() > 11) {
                        phoneEdit.getEditableText().insert(0, s.subSequence(0, 11));
                    }

                    // Under +86, reaching exactly 11 characters moves focus to the code field so
                    // the user can go on typing the code.
                    if (s.toString().length() == 11) {
                        smsEdit.setFocusable(true);
                        smsEdit.setFocusableInTouchMode(true);
                        smsEdit.requestFocus();
                    }
                } else {//国外的手机号长度不一样,需要根据区号限定输入手机号长度
                    if (s.toString().length() > 15) {
                        phoneEdit.getEditableText().insert(0, s.subSequence(0, 15));
                    }
                }
                // Any edit to the number stops the running resend countdown; the SMS button state
                // is then recomputed for the new number.
                cancelCountDown();

                // Reads the field again instead of using s, so the value reflects any edit made
                // above.
                String phone = phoneEdit.getText().toString();
                updateSmsButton(phone);
                updateLoginButton(phone, smsEdit.getText().toString());
            }
        });

        smsEdit.setCallBack(new ClearEditText.TextChangeCallback() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the submit button depends on the code; the SMS button state is left
                // unchanged.
                String phone = phoneEdit.getText().toString();
                updateLoginButton(phone, s.toString());

            }
        });
    }

    /**
     * 更新发送验证码按钮
     */
    private void updateSmsButton(String phone) {
        if (isPhoneValid(phone)) {
            setSmsButtonEnabled(true);
        } else {
            setSmsButtonEnabled(false);
        }
    }

    /**
     * 根据手机号和短信验证码更新登录按钮
     */
    private void updateLoginButton(String mPhone, String mcode) {
        // Enabled only when the code has at least MIN_SMS_LENGTH characters and the number passes
        // isPhoneValid; for example, code "123" with a valid number stays disabled, and "1234"
        // enables it.
        if (TextUtils.isEmpty(mcode) || mcode.length() < MIN_SMS_LENGTH) {
            loginButton.setEnabled(false);
            loginButton.setClickable(false);
            return;
        }

        if (isPhoneValid(mPhone)) {
            loginButton.setEnabled(true);
            loginButton.setClickable(true);
            return;
        }
        loginButton.setEnabled(false);
        loginButton.setClickable(false);
    }

    /**
     * 设置发送验证码按钮状态
     * @param enabled 是否启用
     */
    private void setSmsButtonEnabled(boolean enabled) {
        // Enabling restores the get-code text and red color and attaches the click listener.
        // Disabling only greys the text and blocks clicks, so any countdown text stays visible.
        if (enabled) {
            smsButton.setClickable(true);
            smsButton.setText(context.getResources().getString(R.string.get_sms_txt));
            smsButton.setTextColor(getContext().getResources().getColor(R.color.color_FB5D51));
            smsButton.setText(context.getResources().getString(R.string.get_sms_txt));
            smsButton.setOnClickListener(this);
        } else {
            smsButton.setClickable(false);
            smsButton.setTextColor(getContext().getResources().getColor(R.color.color_C7C7C7));
        }
    }



    /**
     * Returns null until onCreate has run initViews.
     */
    public View getRootView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.card_close) {
            cancelCountDown();
            dismiss();
        } else if (id == R.id.tv_get_sms) {//获取手机验证码
            // Disabled before the request so that repeated taps cannot send again while the
            // 60-second countdown runs.
            setSmsButtonEnabled(false);
            startCountDown(getContext(), 60);
            String digest = phoneEdit.getText().toString();
            String encryptDigest = "";
            // The number is AES-encrypted with the secret key from the common configuration and
            // Base64-encoded; if this throws, the error is logged and encryptDigest keeps its
            // initial value.
            try {
                DataCommonConfiguration configuration = ServiceLocator.getInstance().getAccountService().getCommonConfiguration();
                String secretKey = "";
                if (null != configuration&&!TextUtils.isEmpty(configuration.getSecretKey())) {
                    secretKey = configuration.getSecretKey();
                }
                encryptDigest = AesUtils.encryptBase64(digest, secretKey);
            } catch (Exception e) {
                AppLog.error(TAG, e);
            }

            AppLog.debug(TAG, "onClick: 点击发送验证码 encryptPhone: " + encryptDigest + " mAreaCode: " + areaCode);

            // A user id of 0 is treated as no user and passed as null.
            long userId = 0L;
            if (ServiceLocator.getInstance() != null && ServiceLocator.getInstance().getAccountService() != null) {
                userId = ServiceLocator.getInstance().getAccountService().getUserId();
            }
            // Both callbacks are empty, so the outcome of the request does not change the dialog;
            // the countdown keeps running either way.
            ApiRequests.getInstance().submitRecord(encryptDigest,
                    userId == 0L ? null : Long.valueOf(userId),
                    2, String.valueOf(areaCode), sessionId, new ResponseCallback<ResponseNoData>() {
                @Override
                public void completed(ResponseNoData data) {
                }

                @Override
                public void failure(Throwable throwable) {
                }
            });

        }

        // Submit checks the number again with the same lengths as isPhoneValid, showing the
        // phone-empty message for a blank or wrong-length number; for example, under +44 a 6-digit
        // number is rejected and a 10-digit one is submitted. The code itself is not checked here.
        if (id == R.id.tv_logout) {
            String phone = phoneEdit.getText().toString();
            String mcode = smsEdit.getText().toString();
            if (StringUtils.isBlank(phone)) {
                ToastUtils.showToast(ResourceUtils.getString(R.string.login_phone_empty));
            } else {
                if (isMainlandArea()) {//只在登录+86时，手机号限定长度为11
                    if (phone.length() == 11) {
                        startRegister(phone, mcode);

                    } else {
                        ToastUtils.showToast(ResourceUtils.getString(R.string.login_phone_empty));
                    }
                } else {
                    if (phone.length() < 7 || phone.length() > 15) {//国际版的手机号长度一般限定为7-15位
                        ToastUtils.showToast(ResourceUtils.getString(R.string.login_phone_empty));
                    } else {
                        startRegister(phone, mcode);
                    }
                }
            }
        }

        // The chosen code is applied by onEventMainThread when an AreaCodeEvent is posted; with a
        // non-Activity context nothing opens.
        if (id == R.id.tv_area_code) {//点击国家或区号选择弹窗
            if (context instanceof Activity){
                ServiceLocator.getInstance().getExtraService().showAreaCodeSelector(context);
            }
        }
    }


    /**
     * Encrypts the number the same way as the SMS request and posts it with the raw code, area
     * code and sessionId. The success path runs only while the dialog is showing, so a response
     * after close does nothing. It stores the user level (when present) and an auth flag under
     * keys suffixed with the user id, then notifies the listener, sets the bind flag on the login
     * user and dismisses.
     */
    private void startRegister(String phoneNo, String smsNo) {
        AppLog.debug(TAG, "startRegister: phoneNo: " + phoneNo + " mAreaCode: " + areaCode);

        String encryptPhone = "";
        try {
            DataCommonConfiguration configuration = ServiceLocator.getInstance().getAccountService().getCommonConfiguration();
            String secretKey = "";
            if (null != configuration&&!TextUtils.isEmpty(configuration.getSecretKey())) {
                secretKey = configuration.getSecretKey();
            }
            encryptPhone = AesUtils.encryptBase64(phoneNo, secretKey);
        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
        ApiRequests.getInstance().submitAttestation(2,encryptPhone, smsNo, String.valueOf(areaCode), sessionId, new ResponseCallback<ResponseAttestation>() {
            @Override
            public void completed(ResponseAttestation arg1) {
                if (isShowing()) {
                    if (arg1 != null && arg1.isSuccess()) {
                        if (arg1.getData() != null && arg1.getData().getUserResp()!=null){
                            PrefsHelper.putValue(AppManager.getInstance().getContext(),"user_level"+ServiceLocator.getInstance().getAccountService().getUserId(),Integer.valueOf(arg1.getData().getUserResp().getLevel()));
                        }
                        PrefsHelper.putValue(AppManager.getInstance().getContext(),"is_authed"+ServiceLocator.getInstance().getAccountService().getUserId(),Boolean.valueOf(true));
                        ToastUtils.showToast(ResourceUtils.getString(R.string.phone_auth_success));
                        if (null !=authListener){
                            authListener.onPhoneAuthSuccess();
                        }
                        DataLogin loginUser = ServiceLocator.getInstance().getAccountService().getLoginUser();
                        loginUser.setIsHasBind(1);
                        ServiceLocator.getInstance().getLoginService().updateLoginUser(loginUser);
                        dismiss();
                    }
                }
            }

            @Override
            public void failure(Throwable arg1) {

            }
        });

    }


    /**
     * 发送验证码后的重发倒计时
     * @param context
     * @param seconds 倒计时秒数
     */
    public void startCountDown(final Context context, int seconds) {
        // Does nothing while smsCountDown is non-null, so a second call cannot start a parallel
        // timer; cancelCountDown sets the field to null so a new one can start. Each tick shows
        // whole seconds by truncation, for example 59,400 ms shows 59.
        if (smsCountDown == null) {
            countingDown = true;
            smsCountDown = new CountDownTimer(seconds * 1000, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long displaySeconds = millisUntilFinished / 1000;
                    String msg = ResourceUtils.formatString(R.string.mobile_login_resend_identify_msg, displaySeconds);
                    smsButton.setText(msg);
                }

                @Override
                public void onFinish() {
                    String msg = ResourceUtils.formatString(R.string.mobile_login_resend_identify_msg, 0);
                    smsButton.setText(msg);
                    // Half a second after showing 0, restores the clickable red get-code button;
                    // the click listener attached earlier by setSmsButtonEnabled is still in
                    // place.
                    smsButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            smsButton.setClickable(true);
                            smsButton.setTextColor(getContext().getResources().getColor(R.color.color_FB5D51));
                            smsButton.setText(ResourceUtils.getString(R.string.get_sms_txt));
                        }
                    }, 500L);
                    countingDown = false;
                }
            };
            smsCountDown.start();
        }

    }

    /**
     * Stops and discards the timer so startCountDown can create a new one; the button text is left
     * as it is.
     */
    private void cancelCountDown() {
        if (smsCountDown != null) {
            smsCountDown.cancel();
            smsCountDown = null;
        }
    }

    /**
     * Runs on the main thread because it updates views. It applies the new code, swaps the length
     * filter and rechecks both buttons under the new rule. For example, an 8-digit number that is
     * valid after switching from +86 to +1 also cancels any countdown so the SMS button can be
     * used at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AreaCodeEvent event) {
        if (event != null) {
            areaCode = event.getAreaCode();
            areaCodeView.setText("+" + areaCode);
            updateInputFilters();

            updateLoginButton(phoneEdit.getText().toString(), smsEdit.getText().toString());

            if (isPhoneValid(phoneEdit.getText().toString())) {
                cancelCountDown();
                setSmsButtonEnabled(true);
            } else {
                setSmsButtonEnabled(false);
            }
        }
    }

    private void updateInputFilters() {
        if (isMainlandArea()) {
            phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else {
            phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        }
    }

    @Override
    public void show() {
        // Registering here pairs with the unregister in onStop, so area-code events reach the
        // dialog only while it is shown.
        super.show();
        EventBusHelper.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusHelper.unregister(this);
    }



    private boolean isMainlandArea() {
        return areaCode == 86;
    }

    /**
     * Only the length is checked, not the characters: exactly 11 under 86, otherwise 7 to 15
     * inclusive; for example, 15 characters pass for +44 and 16 fail.
     */
    private boolean isPhoneValid(String phone) {
        if (isMainlandArea()) {
            return !TextUtils.isEmpty(phone) && phone.length() == 11;
        }
        return !TextUtils.isEmpty(phone) && phone.length() >= 7 && phone.length() <= 15;
    }
}
