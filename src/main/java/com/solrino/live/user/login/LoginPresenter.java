/*
 * Drives the login screen: it sends phone verification codes with a resend countdown and SMS
 * auto-fill, and it performs phone-code, phone-password, third-party-token and secret-based
 * logins. Each login flow follows the same path: it checks the volatile loginInProgress flag,
 * shows a waiting dialog, AES-encrypts the sensitive fields with the configured secret key or a
 * fixed fallback key, sends the request, and in the callback hands the result to
 * LoginHelper.onLoginSuccess and the view before reporting analytics events. A main-looper Handler
 * carries two kinds of message: the 5-second login timeout and codes read from the SMS inbox.
 * After login, onLoginSuccess and bindJPush start IM, fetch push switches into preferences, and
 * bind the push registration id.
 */
package com.solrino.live.user.login;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.live.app.AppManager;
import com.solrino.base.bean.BaseHeader;
import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.bean.data.DataLogcenterM;
import com.solrino.base.bean.data.DataPushSwitch;
import com.solrino.base.bean.response.PushSwitchResponse;
import com.solrino.base.bean.response.ResponseLogin;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiException;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ApiService;
import com.solrino.base.network.RequestCall;
import com.solrino.base.network.api.ApiClient;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.permission.PermissionCheck;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.im.chat2.IMChatManager;
import com.solrino.im.chat2.IMLoginManager;
import com.solrino.library.thread.TaskExecutor;
import com.solrino.library.utils.AesUtils;
import retrofit2.Call;
import com.solrino.library.utils.network.NetworkUtil;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.live.R;
import com.solrino.live.app.AppManager;
import com.solrino.live.comment.LoginHelper;
import com.solrino.live.comment.SmsCodeObserver;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.live.thirdplatform.jpush.JPushManager;
import com.solrino.live.thirdplatform.share.WxApiHolder;
import com.solrino.live.thirdplatform.share.event.BusEvent;
import com.solrino.live.user.login.account.LoginInfoManager;

import java.util.HashMap;
import java.util.List;

/**
 * All view access goes through getUI(). Most network callbacks first check isActivityExist or
 * isActivityDestoryed, because a response can arrive after the screen has been torn down.
 */
public class LoginPresenter extends BasePresenter<LoginView> {
    private static final String TAG = LoginPresenter.class.getSimpleName();

    /**
     * These are the numeric login types passed to the view's onLoginSuccess and showErrorWithCode.
     * Phone, weibo, wechat and QQ use the same values as LoginType, and TYPE_QQ_LOGIN has the same
     * value 4 as TYPE_QQ.
     */
    public static final int TYPE_PHONE = 0;
    public static final int TYPE_WEIBO = 1;
    public static final int TYPE_WECHAT = 3;
    public static final int TYPE_QQ = 4;

    public static final int TYPE_QQ_LOGIN = 4;

    /**
     * loginByTuokeSecret passes TYPE_TUOKE_SECRET to the view as its login type on success and on
     * a missing txSign.
     */
    public static final int TYPE_TUOKE_SECRET = 5;
    public static final int TYPE_SMS_VERIFY = 6;

    /**
     * One flag is shared by the phone, password, third-party and secret logins, so only one of
     * them can run at a time. A second call returns silently while it is set. It is cleared only
     * inside each flow's callbacks or early-exit branches; the timeout message does not clear it.
     */
    private volatile boolean loginInProgress = false;
    /**
     * This is the Handler message code for the login timeout. It is kept apart from the 0 code
     * used for SMS codes so that removeMessages on one does not drop the other.
     */
    public static final int MSG_LOGIN_TIMEOUT = 999;

    /**
     * The resolver and the observer are assigned together by registerSmsObserver's background task
     * and cleared together by unregisterSmsObserver. Both must be non-null for an unregister to
     * happen.
     */
    private ContentResolver contentResolver;
    private SmsCodeObserver smsObserver;


    /**
     * Each constant's code is the number sent to the server by loginByType and handed to the view.
     * The values 0, 1, 3 and 4 match TYPE_PHONE, TYPE_WEIBO, TYPE_WECHAT and TYPE_QQ.
     */
    public enum LoginType {

        LOGIN_TYPE_PHONE(0), LOGIN_TYPE_WB(1), LOGIN_TYPE_WX(3), LOGIN_TYPE_QQ(4);

        public int code;

        LoginType(int code) {
            this.code = code;
        }

    }

    /**
     * A non-null resendTimer means a resend countdown is running. stopResendCountdown nulls it,
     * which lets startResendCountdown create a new one.
     */
    private CountDownTimer resendTimer;

    /**
     * The Handler is bound to the main looper, so the timeout handling and the SMS code display
     * run on the UI thread even though the SMS observer is registered from a worker task.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOGIN_TIMEOUT:
                    AppLog.logLiveCommon(TAG, "operation request timeout");
                    // On timeout the context is null, and the shown behaviour is ending the
                    // countdown, dismissing the dialog and toasting the disconnect text. The
                    // pending request and loginInProgress are left untouched.
                    onNetworkDisconnected(null);
                    break;
                case 0:
                    AppLog.logLiveCommon(TAG, "handler unRegister observer");
                    // The observer is removed before the code is shown, so it delivers at most one
                    // code per registerSmsObserver call.
                    unregisterSmsObserver();
                    handleAuthCode(msg.obj);
                    break;
            }
        }
    };

    /**
     * The jsonText is attached only when it is non-empty, and every pending message with the same
     * what is removed before the new one is posted. Calling this twice therefore restarts the
     * delay instead of stacking two timeouts.
     */
    private void scheduleTimeout(int what, String jsonText, int timeoutMills) {
        Message msg = uiHandler.obtainMessage(what);
        if (!TextUtils.isEmpty(jsonText)) {
            msg.obj = jsonText;
        }
        //clean all pending timeout message;
        uiHandler.removeMessages(what);

        //send the new delayed message
        uiHandler.sendMessageDelayed(msg, timeoutMills);
    }

    /**
     * This removes the pending message, so a response that arrives before the delay runs out
     * suppresses the disconnect toast.
     */
    private void cancelTimeout(int what) {
        uiHandler.removeMessages(what);
    }

    @Override
    public void onUICreate(Bundle bundle) {
        super.onUICreate(bundle);
    }


    @Override
    public void onUIDestory() {
        super.onUIDestory();
        // Passing null removes every pending message and runnable on the handler. This includes
        // the login timeout and any SMS code not yet handled, so none of them can touch the view
        // after destruction.
        uiHandler.removeCallbacksAndMessages(null);
        // Passing false cancels the timer without calling onCheckResult on a view that is going
        // away.
        stopResendCountdown(false);
    }

    void checkWxInstalled() {
        // Only the not-installed case changes the view. When WeChat is present the login control
        // is left as it is, not re-enabled.
        boolean isWeiXinAppInstalled = WxApiHolder.createWxApi(getContext(), "YOUR_WX_APP_ID").isWXAppInstalled();
        if (!isWeiXinAppInstalled) {
            getUI().setLoginEnabled(false);
        }
    }

    /**
     * Only a code of exactly four characters is shown. For example, "5821" reaches showMessage,
     * while "58213" or "582" is silently dropped.
     */
    private void handleAuthCode(Object obj) {
        if (obj == null) {
            return;
        }
        String verifyCode = String.valueOf(obj);
        if (verifyCode.length() == 4) {
            AppLog.logLiveCommon(TAG, "authCode received");
            getUI().showMessage(verifyCode, true);
        }
    }

    /**
     * This ends the countdown with isEnd true, so the resend control is re-enabled before the
     * toast.
     */
    public void onNetworkDisconnected(final Context context) {
        stopResendCountdown(true);
        String tips = ResourceUtils.getString(context, R.string.publish_live_net_disconnect);
        if (getUI() != null) {
            getUI().dismissWaitingDialogIfShowing();
            getUI().showToast(tips);
        }
    }

    /**
     * 倒数计时
     */
    public void startResendCountdown(final Context context, int leftSeconds) {
        // A call made while a timer exists is ignored, so the leftSeconds of a second call has no
        // effect until stopResendCountdown runs.
        if (resendTimer == null) {
            // leftSeconds is scaled to milliseconds with a one-second tick. For example, 60 gives
            // a 60000 ms timer that updates the label about once per second.
            resendTimer = new CountDownTimer(leftSeconds * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 59400 ms remaining shows as 59.
                    long sec = millisUntilFinished / 1000;
                    String countDownText = String.format(context.getResources().getString(
                            R.string.mobile_login_resend_identify_msg), sec);
                    if (isActivityExist()) {
                        getUI().onCheckResult(false, countDownText);
                    }
                }

                @Override
                public void onFinish() {
                    String countDownText = String.format(context.getResources().getString(
                            R.string.mobile_login_resend_identify_msg), 0);
                    if (isActivityExist()) {
                        getUI().onCheckResult(false, countDownText);
                        // The timer nulls itself and re-enables resending only when the activity
                        // still exists. Otherwise the finished timer object stays in resendTimer
                        // until onUIDestory stops it.
                        stopResendCountdown(true);
                    }
                }
            };

            resendTimer.start();
        }
    }

    /**
     * 停止倒数计时
     *
     * @param isEnd
     */
    public void stopResendCountdown(boolean isEnd) {
        // The timer is cancelled and nulled before the view is told, so isCountingDown already
        // returns false when onCheckResult(true, "") runs.
        if (null != resendTimer) {
            resendTimer.cancel();
            resendTimer = null;
        }

        // isEnd separates a natural or error-driven end, which updates the view, from a silent
        // teardown.
        if (isEnd && isActivityExist()) {
            getUI().onCheckResult(true, "");
        }
    }

    /**
     * This reports whether a timer object exists, not whether time remains.
     */
    public boolean isCountingDown() {
        return resendTimer != null;
    }

    /**
     * Nothing happens without the READ_SMS permission. In that case codes must be typed by hand
     * and no message with what 0 arrives.
     */
    private void registerSmsObserver(final Context context) {
        boolean isAllowGranted = PermissionCheck.hasSelfPermissions(context,
                Manifest.permission.READ_SMS);
        if (isAllowGranted) {
            // Registration runs on the executor. The fields are assigned from that worker, so
            // unregisterSmsObserver sees nothing to remove until the task has run.
            TaskExecutor.getInstance().submit3(new Runnable() {
                @Override
                public void run() {
                    // The observer receives uiHandler so that codes it reads are posted back to
                    // the main thread.
                    smsObserver = new SmsCodeObserver(context, uiHandler, 2);
                    contentResolver = context.getContentResolver();
                    contentResolver.registerContentObserver(Uri.parse("content://sms"), true,
                            smsObserver);
                }
            });

        }
    }

    // unregister sms observer
    public void unregisterSmsObserver() {
        // Both fields are nulled after unregistering, so repeated calls, such as from the handler
        // and from the view, are harmless no-ops.
        if (contentResolver != null && smsObserver != null) {
            contentResolver.unregisterContentObserver(smsObserver);
            contentResolver = null;
            smsObserver = null;
        }
    }

    /**
     * 发送验证码
     *
     * @param context
     * @param mobile
     */
    public void sendPhoneVerification(Context context, final String mobile, final String imgcode) {
        // The observer is registered before the request so that an SMS arriving quickly is not
        // missed.
        registerSmsObserver(context);
        String encryptStr;
        String secretKey;
        try {
            DataCommonConfiguration commonConfiguration = LoginInfoManager.getInstance().getCommonConfiguration();
            // The key from the common configuration is used when it is present and non-empty.
            // Otherwise a fixed literal key is used. The same selection is repeated in each method
            // that encrypts.
            if (commonConfiguration != null && !TextUtils.isEmpty(commonConfiguration.getSecretKey())) {
                secretKey = commonConfiguration.getSecretKey();
            } else {
                secretKey = "YOUR_ENCRYPT_KEY";
            }
            encryptStr = AesUtils.encryptBase64(mobile, secretKey);

        } catch (Exception e) {
            // If encryption throws, the exception is sent to the crash reporter and an empty
            // string is sent as the number instead of the plain one.
            CrashReport.postCatchedException(e);
            encryptStr = "";
        }
        // The number is sent only in encrypted form, together with the image code and a fixed
        // source label.
        ApiRequests.getInstance().submitRecord(encryptStr, null, 0, imgcode, "Android_LoginActivity", new ResponseCallback() {
            @Override
            public void completed(Object model) {
                handleSendCodeResponse((ResponseNoData) model);
            }

            @Override
            public void failure(Throwable throwable) {
                // On failure the view is still switched into its countdown state, so the user
                // waits before retrying just as after a success.
                if (isActivityExist()) {
                    getUI().setCountdownEnabled(false);
                    getUI().startCountdown();
                }
                // Only ApiException failures carry a server code, so other failures, such as
                // transport errors, produce no send-code analytics event.
                if (throwable instanceof ApiException) {
                    reportSendCodeEvent(mobile, ((ApiException) throwable).getCode(),
                            throwable.getMessage());
                }
            }

            // The view state is updated only while the activity exists, but the analytics event is
            // always reported with the response header's code and message.
            public void handleSendCodeResponse(ResponseNoData noData) {
                if (isActivityExist()) {
                    getUI().setCountdownEnabled(false);
                    getUI().hideLoading();

                }
                reportSendCodeEvent(mobile, noData.getBaseHeader().getCode(), noData.getBaseHeader().getMsg());

            }
        });
    }

    /**
     * The raw number is encrypted again here with the same key selection, so the analytics payload
     * carries only the encrypted cellPhone value, or an empty string if encryption failed.
     */
    private void reportSendCodeEvent(String mobile, int code, String msg) {
        HashMap<String, String> inputParams = new HashMap<>();
        String encryptStr;
        String secretKey;
        try {
            DataCommonConfiguration commonConfiguration = LoginInfoManager.getInstance().getCommonConfiguration();
            if (commonConfiguration != null && !TextUtils.isEmpty(commonConfiguration.getSecretKey())) {
                secretKey = commonConfiguration.getSecretKey();
            } else {
                secretKey = "YOUR_ENCRYPT_KEY";
            }
            encryptStr = AesUtils.encryptBase64(mobile, secretKey);

        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            encryptStr = "";
        }
        inputParams.put("cellPhone", encryptStr);

        // This records the send-code attempt under the register category, with the server's code
        // and message attached as the error fields. For a success, the code and message are
        // whatever the header returned.
        AnalyticsTracker.getInstance()
                .newEvent("register", "click_send_erification_code")
                .setEventType("1")
                .setNowPageName("user_login")
                .setErrorCodeInt(code)
                .setErrorMessage(msg)
                .setInputParams(inputParams)
                .report();
    }

    /**
     * 通过手机号验证码登录 [mobileNumber]手机号 [verificationCode]验证码
     *
     * @param mobileNumber
     * @param verificationCode
     */
    public void loginByPhone(final String mobileNumber, final String verificationCode, String pageName) {
        // Validation runs before the in-progress check, so its toasts can appear even while a
        // login is already running. The success event is logged before that check for the same
        // reason.
        if (!validateLoginInfo(mobileNumber, verificationCode)) return;
        EventTracker.onEvent(AppManager.getInstance().getContext(), "input_verificationcode_success");
        if (loginInProgress) {
            return;
        }
        // The flag is set before the dialog and the timeout, and every exit path in the callback
        // below clears it again.
        loginInProgress = true;

        getUI().showWaitingDialog(R.string.loging);
        // If no response arrives within 5000 ms, the handler shows the disconnect toast. The
        // request itself keeps running, and a later response still completes the login.
        scheduleTimeout(MSG_LOGIN_TIMEOUT, null, 5000);

        // startTime is captured here so that the log center entries can record the total duration
        // as endTime minus startTime.
        final long startTime = System.currentTimeMillis();

        String newNum;
        try {
            DataCommonConfiguration commonConfiguration = LoginInfoManager.getInstance().getCommonConfiguration();
            String secretKey;
            if (commonConfiguration != null && !TextUtils.isEmpty(commonConfiguration.getSecretKey())) {
                secretKey = commonConfiguration.getSecretKey();
            } else {
                secretKey = "YOUR_ENCRYPT_KEY";
            }
            newNum = AesUtils.encryptBase64(mobileNumber, secretKey);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            newNum = "";
        }
        // The effectively-final copy lets the callbacks log the same encrypted number that was
        // sent.
        final String encryptStr = newNum;
        // The user-supplied pageName and the view's own page name are both passed to the request.
        ApiRequests.getInstance().login(newNum, verificationCode, pageName, getUI().getPageName(), new ResponseCallback() {

            @Override
            public void completed(Object model) {
                handleLoginResponse((ResponseLogin) model);
            }

            @Override
            public void failure(Throwable throwable) {
                // On failure, a log center entry is written with a "300-" prefixed message and uid
                // 0.
                final long endTime = System.currentTimeMillis();
                LogReportManager.getInstance().addLog(
                        LogEventFactory.phoneLoginEvent(startTime, encryptStr,
                                verificationCode,
                                endTime,
                                endTime - startTime,
                                ("300-" + throwable.getMessage()), 0L));

                EventTracker.onEventWithLabel(AppManager.getInstance().getContext(), "click_llogin_tel_failed", "failed");
                // The flag is cleared before the destroyed check, so a login can start again even
                // when no view is left to update.
                loginInProgress = false;
                if (isActivityDestoryed()) {
                    return;
                }

                throwable.printStackTrace();
                getUI().showErrorWithCode("user/cellPhoneLogin fail 1", TYPE_PHONE);
                // The timeout is cancelled only while the view exists. After destruction,
                // onUIDestory has already removed it.
                cancelTimeout(MSG_LOGIN_TIMEOUT);
                getUI().clearInput();
                if (throwable instanceof ApiException) {
                    reportVerifyCodeEvent(verificationCode, ((ApiException) throwable).getCode(), throwable.getMessage(), null);
                }
            }

            // This reports 1001, 1002 and 1003 as codes this callback deals with itself. The same
            // three codes get their own quiet branch in handleLoginResponse.
            @Override
            public boolean isDealErrorCode(int code, String errorMessage) {
                return code == 1001 || code == 1002 || code == 1003;
            }

            public void handleLoginResponse(ResponseLogin returnValue) {
                // Here the flag is cleared and the method returns without cancelling the timeout
                // or reporting analytics.
                if (isActivityDestoryed() || returnValue == null || returnValue.getBaseHeader() == null) {
                    loginInProgress = false;
                    return;
                }
                BaseHeader baseHeader = returnValue.getBaseHeader();
                DataLogin dataLogin = returnValue.getData();
                // A log center entry with a "200-" prefixed message and the user's uid is written
                // whenever data is present, even if the code is not 200.
                if (null != dataLogin) {
                    final long endTime = System.currentTimeMillis();
                    DataLogcenterM dataLogcenterM = LogEventFactory.phoneLoginEvent(startTime,
                            encryptStr,
                            verificationCode,
                            endTime,
                            endTime - startTime,
                            ("200-" + baseHeader.getMsg()), dataLogin.getUid());
                    LogReportManager.getInstance().addLog(dataLogcenterM);
                }

                int code = baseHeader.getCode();
                // Success requires both code 200 and a data body. A 200 response with no data
                // falls through to the generic error branch.
                if (code == 200 && dataLogin != null) {
                    EventTracker.onEvent(AppManager.getInstance().getContext(), "click_llogin_tel_success");
                    // An empty txSign is treated as a failed login even though the server returned
                    // 200. The method returns early, so the timeout is not cancelled and no
                    // verify-code analytics is sent.
                    if (TextUtils.isEmpty(dataLogin.getTxSign())) {
                        getUI().showErrorWithCode("txsign = null", TYPE_PHONE);
                        loginInProgress = false;
                        showToast(R.string.login_failure);
                        return;
                    }
                    // The x-auth-token header from this response is passed with the login data to
                    // LoginHelper.onLoginSuccess.
                    String xAuthToken = headers.get("x-auth-token");
                    LoginHelper.onLoginSuccess(dataLogin, xAuthToken);
                    // The value "5" is stored as the current login-type page parameter for the
                    // phone flows. The third-party flow stores 1, 2 or 3 under the same key.
                    PrefsHelper.putValue(AppManager.getInstance().getContext(), "nowPageParamLoginType", "5");

                    AppLog.logLiveCommon("SdkLogin", "LoginPresenter#login loginSDK");
                    EventTracker.onEvent(getContext(), "request_tcsdklogin");
                    getUI().dismissWaitingDialogIfShowing();
                    getUI().onLoginSuccess(dataLogin, TYPE_PHONE);
                    loginInProgress = false;
                } else if (code == 1001 || code == 1002 || code == 1003) {
                    getUI().dismissWaitingDialogIfShowing();
                    getUI().clearInput();
                    loginInProgress = false;
                } else {
                    AppLog.logLiveCommon(TAG, ": 登录接口调用成功，但返回无内容");
                    EventTracker.onEventWithLabel(AppManager.getInstance().getContext(), "click_llogin_tel_failed", "failed");
                    getUI().showErrorWithCode(baseHeader.getMsg(), TYPE_PHONE);
                    AppLog.logLiveCommon(TAG, ": 登录失败错误信息：" + baseHeader.getMsg());
                    loginInProgress = false;
                }
                // The timeout is cancelled after all three branches, so a late timeout toast
                // cannot follow a handled response.
                cancelTimeout(MSG_LOGIN_TIMEOUT);

                // This is reported for every handled response, including the code and message.
                // Passing dataLogin lets the event record is_new and uid when present.
                reportVerifyCodeEvent(verificationCode, baseHeader.getCode(), baseHeader.getMsg(), dataLogin);
            }
        });
    }

    /**
     * 通过手机号密码登录 [mobileNumber]手机号 [password]密码, 手机号与密码都加密发送
     */
    public void loginByPassword(final String mobileNumber, final String password, String source) {
        // Unlike loginByPhone, this flow checks neither network connectivity nor input length. It
        // rejects only blank fields, and it shows the phone-empty text for either one.
        if (isActivityDestoryed()) {
            return;
        }
        if (StringUtils.isBlank(mobileNumber) || StringUtils.isBlank(password)) {
            getUI().showToast(AppManager.getInstance().getContext().getString(R.string.login_phone_empty));
            return;
        }
        if (loginInProgress) {
            return;
        }
        loginInProgress = true;
        getUI().showWaitingDialog(R.string.loging);
        // This uses the same 5-second timeout as loginByPhone, and both callbacks below cancel it.
        scheduleTimeout(MSG_LOGIN_TIMEOUT, null, 5000);

        String encryptMobile;
        String encryptPassword;
        try {
            DataCommonConfiguration commonConfiguration = LoginInfoManager.getInstance().getCommonConfiguration();
            String secretKey;
            if (commonConfiguration != null && !TextUtils.isEmpty(commonConfiguration.getSecretKey())) {
                secretKey = commonConfiguration.getSecretKey();
            } else {
                secretKey = "YOUR_ENCRYPT_KEY";
            }
            encryptMobile = AesUtils.encryptBase64(mobileNumber, secretKey);
            encryptPassword = AesUtils.encryptBase64(password, secretKey);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            encryptMobile = "";
            encryptPassword = "";
        }
        // A null service means no request can be made, so the flag, the timeout and the dialog are
        // all reset before returning.
        ApiService service = ApiClient.createService(ApiService.class);
        if (service == null) {
            loginInProgress = false;
            cancelTimeout(MSG_LOGIN_TIMEOUT);
            getUI().dismissWaitingDialogIfShowing();
            return;
        }
        // Both the mobile number and the password travel encrypted, or as empty strings if
        // encryption failed.
        Call<ResponseLogin> call = service.loginByPassword(getUI().getPageName(), encryptMobile, encryptPassword, source);
        new RequestCall<>(call, new ResponseCallback<ResponseLogin>() {
            @Override
            public void completed(ResponseLogin returnValue) {
                // The flag and the timeout are reset before the destroyed check, so they are
                // cleared even when the view is gone.
                loginInProgress = false;
                cancelTimeout(MSG_LOGIN_TIMEOUT);
                if (isActivityDestoryed()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
                // A null response or null data is shown only as a generic failure toast. The
                // server's header message is not shown in this flow.
                DataLogin dataLogin = returnValue == null ? null : returnValue.getData();
                if (dataLogin == null) {
                    showToast(R.string.login_failure);
                    return;
                }
                // Unlike loginByPhone, no txSign check is made before the login is recorded.
                LoginHelper.onLoginSuccess(dataLogin, headers.get("x-auth-token"));
                PrefsHelper.putValue(AppManager.getInstance().getContext(), "nowPageParamLoginType", "5");
                getUI().onLoginSuccess(dataLogin, TYPE_PHONE);
            }

            @Override
            public void failure(Throwable throwable) {
                // Failure resets the same state as completion before touching the view.
                loginInProgress = false;
                cancelTimeout(MSG_LOGIN_TIMEOUT);
                if (isActivityDestoryed()) {
                    return;
                }
                getUI().showErrorWithCode("user/login/password fail", TYPE_PHONE);
                // An ApiException shows the server's message. Any other failure falls back to the
                // generic login-failure text.
                getUI().showToast(throwable instanceof ApiException ? throwable.getMessage()
                        : getString(R.string.login_failure));
            }
        }).enqueue();
    }

    /**
     * 验证手机号和验证码合法性
     *
     * @param mobileNumber
     * @param verificationCode
     * @return
     */
    public boolean validateLoginInfo(String mobileNumber, String verificationCode) {
        // This returns false without messages when the view is destroyed. Only a missing network
        // or a blank number toasts; a short number or code is just logged.
        if (isActivityDestoryed()) {
            return false;
        }
        if (!NetworkUtil.isConnected(AppManager.getInstance().getContext())) {
            String notConnectNetwork = AppManager.getInstance().getContext()
                    .getString(R.string.publish_live_net_disconnect);
            getUI().showToast(notConnectNetwork);
            return false;
        }

        if (StringUtils.isBlank(mobileNumber)) {
            String notNull = AppManager.getInstance().getContext()
                    .getString(R.string.login_phone_empty);
            getUI().showToast(notNull);
            AppLog.logLiveCommon(TAG, "validateLoginInfo：校验登录信息错误，手机号是空的");
            return false;
        } else if (mobileNumber.length() < 11) {
            AppLog.logLiveCommon(TAG, "validateLoginInfo：校验登录信息错误，手机号小于11位");
            return false;
        }
        // The code needs at least four characters. For example, "123" is rejected and "1234" or
        // "123456" passes.
        if (StringUtils.isBlank(verificationCode) || verificationCode.length() < 4) {
            AppLog.logLiveCommon(TAG, "validateLoginInfo：校验登录信息错误，验证码错误");
            return false;
        }

        return true;
    }

    /**
     * This sends the verify-code event with the server result, then always sends the
     * lead-conversion event through reportTuokeLogin.
     */
    private void reportVerifyCodeEvent(String verificationCode, int code,
                                       String msg, DataLogin login) {
        HashMap<String, String> inputParams = new HashMap<>();
        // String.valueOf turns a null code into the text "null" instead of throwing.
        inputParams.put("verification_code", String.valueOf(verificationCode));
        AnalyticsTracker.EventBuilder eventBuilder = AnalyticsTracker.getInstance()
                .newEvent("register", "input_verification_code")
                .setEventType("6")
                .setNowPageName("user_login")
                .setInputParams(inputParams)
                .setErrorCodeInt(code)
                .setErrorMessage(msg);
        // is_new is attached only when login data came back, which happens on a successful or
        // data-carrying response.
        if (login != null) {
            HashMap<String, String> resultParams = new HashMap<>();
            resultParams.put("is_new", String.valueOf(login.getIsNewUser()));
            eventBuilder.setExtensionParams(resultParams);
        }
        eventBuilder.report();

        reportTuokeLogin(login);
    }

    /**
     * A non-null login maps to result "1" with its uid, and a null login maps to result "2"
     * without a uid. The same parameters go to both analytics channels.
     */
    private void reportTuokeLogin(DataLogin login) {
        HashMap<String, String> relationParams = new HashMap<String, String>();
        if (login != null) {
            relationParams.put("uid", login.getUid() + "");
            relationParams.put("result", 1 + "");
        } else {
            relationParams.put("result", 2 + "");
        }

        AnalyticsTracker.getInstance()
                .newEvent("register", "click_tuoke_verifycode_login")
                .setEventType("6")
                .setNowPageName("user_login")
                .setRelationParams(relationParams)
                .report();

        EventTracker.onEventWithParams(getContext(),
                "click_tuoke_verifycode_login",
                relationParams);
    }

    /**
     * 第三方登录
     *
     * @param accessToken
     * @param type
     */
    public void loginByThirdParty(String accessToken, final LoginType type) {
        // This flow checks the shared flag before the destroyed check. It does not schedule the
        // 5-second timeout, so only the callbacks close the dialog.
        if (loginInProgress) {
            return;
        }

        if (isActivityDestoryed()) {
            return;
        }
        AppLog.logLiveCommon(TAG, "type:" + type.code + " thirdPartLogin start");

        loginInProgress = true;
        getUI().showWaitingDialog(R.string.loging);
        final long startTime = System.currentTimeMillis();

        // With an empty token no request is made, so the flag is cleared and the waiting dialog
        // closed.
        if (!TextUtils.isEmpty(accessToken)) {
            ApiRequests.getInstance().loginByType(accessToken, type.code, getUI().getPageName(),
                    new ResponseCallback() {

                        @Override
                        public void completed(Object model) {
                            handleThirdPartyResponse((ResponseLogin) model);
                        }

                        @Override
                        public void failure(Throwable throwable) {
                            loginInProgress = false;
                            AppLog.logLiveCommonThrowable(TAG,
                                    "type:" + type.code
                                            + " thirdPartLogin fail end 3",
                                    throwable);
                            // Each failure path also fires the per-platform failure event through
                            // onThirdPartyAuthResult.
                            onThirdPartyAuthResult(type);

                            // A destroyed view still gets the flag reset and the failure event,
                            // but no error display and no result analytics.
                            if (getUI() == null || getUI().isDestoryed()) {
                                return;
                            }
                            throwable.printStackTrace();
                            // type.code is passed as the view's login type, so the view sees 1, 3
                            // or 4 for weibo, wechat or QQ.
                            getUI().showErrorWithCode(throwable.getMessage(), type.code);
                            if (throwable instanceof ApiException) {
                                reportThirdPartyResult(type, ((ApiException) throwable).getCode(), throwable.getMessage(), null);
                            }
                        }

                        // Both branches below clear loginInProgress, and the early return covers a
                        // view that disappeared while the request was in flight.
                        public void handleThirdPartyResponse(ResponseLogin responseLogin) {
                            if (getUI() == null || getUI().isDestoryed()) {
                                loginInProgress = false;
                                AppLog.logLiveCommon(TAG,
                                        "type:" + type.code
                                                + " thirdPartLogin fail end 0");
                                onThirdPartyAuthResult(type);
                                return;
                            }

                            // isSuccess decides the branch. The header message is shown when
                            // present, and otherwise a fixed failure text is shown.
                            if (responseLogin == null || !responseLogin.isSuccess()) {
                                if (responseLogin != null && responseLogin.getBaseHeader() != null) {
                                    getUI().showErrorWithCode(responseLogin.getBaseHeader().getMsg(), type.code);
                                } else {
                                    getUI().showErrorWithCode("user/microblogLogin fail 0", type.code);
                                }
                                loginInProgress = false;
                                AppLog.logLiveCommon(TAG,
                                        "type:" + type.code
                                                + " thirdPartLogin fail end 2");
                                onThirdPartyAuthResult(type);
                            } else {
                                // The x-auth-token header is read from this response before the
                                // success events are logged.
                                String xAuthToken = headers.get("x-auth-token");
                                AppLog.logLiveCommon("SdkLogin", "LoginPrenter#thirdPartLogin loginSDK");
                                // Phone has no success event here because this method is entered
                                // only for token-based types in practice. The final
                                // request_tcsdklogin event fires for every type.
                                if (type.code == LoginType.LOGIN_TYPE_WX.code) {
                                    EventTracker.onEvent(getContext(), "click_login_weixin_success");
                                } else if (type.code == LoginType.LOGIN_TYPE_QQ.code) {
                                    EventTracker.onEvent(getContext(), "click_login_qq_success");
                                } else if (type.code == LoginType.LOGIN_TYPE_WB.code) {
                                    EventTracker.onEvent(getContext(), "click_login_weibo_success");
                                }
                                EventTracker.onEvent(getContext(), "request_tcsdklogin");

                                // The flag is cleared before LoginHelper.onLoginSuccess, so a
                                // follow-up login is not blocked by any later step.
                                loginInProgress = false;
                                LoginHelper.onLoginSuccess(responseLogin.getData(), xAuthToken);
                                getUI().dismissWaitingDialogIfShowing();
                                getUI().onLoginSuccess(responseLogin.getData(), type.code);
                            }
                            // Reached on both branches; skipped when the response or its header
                            // is missing.
                            if (responseLogin != null && responseLogin.getBaseHeader() != null) {
                                reportThirdPartyResult(type, responseLogin.getBaseHeader().getCode(), responseLogin.getBaseHeader().getMsg(),
                                        responseLogin.getData());
                            }
                        }
                    });
        } else {
            loginInProgress = false;
            getUI().dismissWaitingDialogIfShowing();
        }
    }

    /**
     * A LOGIN_TYPE_PHONE value matches no branch and records nothing.
     */
    private void onThirdPartyAuthResult(LoginType loginType) {
        if (loginType == LoginType.LOGIN_TYPE_WB) {
            EventTracker.onEventWithLabel(getContext(), "click_login_weibo_failed_1", "failed");
        } else if (loginType == LoginType.LOGIN_TYPE_WX) {
            EventTracker.onEventWithLabel(getContext(), "click_login_weixin_failed_1", "failed");
        } else if (loginType == LoginType.LOGIN_TYPE_QQ) {
            EventTracker.onEventWithLabel(getContext(), "click_login_qq_failed_1", "failed");
        }
    }

    /**
     * The local event code and login-type label come from the platform: wechat maps to "2", QQ to
     * "1" and weibo to "3". Any other type leaves both null.
     */
    private void reportThirdPartyResult(LoginType type, int code, String msg, DataLogin dataLogin) {
        String localEventCode = null;
        String loginType = null;
        if (type.code == LoginType.LOGIN_TYPE_WX.code) {
            localEventCode = "click_weixin_login";
            loginType = "2";
        } else if (type.code == LoginType.LOGIN_TYPE_QQ.code) {
            localEventCode = "click_QQ_login";
            loginType = "1";
        } else if (type.code == LoginType.LOGIN_TYPE_WB.code) {
            localEventCode = "click_weibo_login";
            loginType = "3";
        }
        AnalyticsTracker.EventBuilder eventBuilder = AnalyticsTracker.getInstance()
                .newEvent("register", localEventCode)
                .setEventType("1")
                .setNowPageName(getUI().getCurrentPageId())
                .setErrorCodeInt(code)
                .setErrorMessage(msg);

        if (dataLogin != null) {
            HashMap<String, String> resultParams = new HashMap<>();
            resultParams.put("is_new_user", String.valueOf(dataLogin.getIsNewUser()));
            eventBuilder.setExtensionParams(resultParams);
        }
        eventBuilder.report();

        // When loginType is null, reportOtherWaysLogin skips the preference write and the "login"
        // parameter.
        reportOtherWaysLogin(dataLogin, loginType);
    }

    /**
     * The "result" parameter is "1" with a uid when login data exists and "2" otherwise, matching
     * reportTuokeLogin's convention.
     */
    private void reportOtherWaysLogin(DataLogin dataLogin, String loginType) {
        HashMap<String, String> relationParams = new HashMap<String, String>();
        if (dataLogin != null) {
            relationParams.put("uid", dataLogin.getUid() + "");
            relationParams.put("result", 1 + "");
        } else {
            relationParams.put("result", 2 + "");
        }

        // The label is stored under the same preference key that the phone flows set to "5", so
        // the last successful or reported method wins.
        if (!TextUtils.isEmpty(loginType)) {
            PrefsHelper.putValue(AppManager.getInstance().getContext(), "nowPageParamLoginType", loginType);
            relationParams.put("login", loginType);
        }

        AnalyticsTracker.getInstance()
                .newEvent("register", "click_tuoke_otherways_login")
                .setEventType("1")
                .setNowPageName("user_login")
                .setRelationParams(relationParams)
                .report();

        EventTracker.onEventWithParams(getContext(),
                "click_tuoke_otherways_login",
                relationParams);
    }

    /**
     * Platform numbers map as follows: 3 is qq, 2 is wechat and 1 is weibo. Any other number
     * leaves the label null.
     */
    public void onShareResult(BusEvent shareResult) {
        int sharePlatform = shareResult.getPlatform();
        String sharePlatformStr = null;
        if (sharePlatform == 3) {
            sharePlatformStr = "qq";
        } else if (sharePlatform == 2) {
            sharePlatformStr = "wechat";
        } else if (sharePlatform == 1) {
            sharePlatformStr = "weibo";
        }

        int shareState = shareResult.getType();

        String description = null;
        int code = 0;
        // States 0, 1 and 4 count as success with code 200. State 2 is an auth failure with code 2
        // and state 3 a cancel with code 3. Any other state reports code 0 with a null
        // description.
        switch (shareState) {
            case 0:
            case 1:
                code = 200;
                description = "success";
                break;
            case 2:
                code = 2;
                description = sharePlatformStr + " auth failed";
                break;
            case 3:
                code = 3;
                description = sharePlatformStr + " auth cancel";
                break;
            case 4:
                code = 200;
                description = "success";
                break;
        }

        // The platform label is sent as the third_login choose parameter beside the mapped code
        // and description.
        HashMap<String, String> chooseParams = new HashMap<>();
        chooseParams.put("third_login", sharePlatformStr);
        AnalyticsTracker.getInstance()
                .newEvent("register", "third_shouquan_result")
                .setEventType("1")
                .setNowPageName("user_login")
                .setChooseParams(chooseParams)
                .setErrorCodeInt(code)
                .setErrorMessage(description)
                .report();
    }

    /**
     * 绑定极光推送和用户关系
     */
    public void bindJPush() {
        // The current registration id is sent as user field 1. Neither success nor failure changes
        // any state, and both are only logged.
        String regisId = JPushManager.getRegistrationId();

        ApiRequests.getInstance().updateUserField(1, regisId, getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object model) {
                onBindSuccess((ResponseNoData) model);
            }

            @Override
            public void failure(Throwable throwable) {
                AppLog.logLiveCommon("LoginPresenter", "bind jPush failure");
            }

            // Returning true for every code marks all server error codes as handled by this
            // callback.
            @Override
            public boolean isDealErrorCode(int code, String errorMessage) {
                return true;
            }

            public void onBindSuccess(ResponseNoData responseNoData) {
                AppLog.logLiveCommon("LoginPresenter", "bind jPush success");
            }
        });
    }

    /**
     * 初始化 IM 并拉取推送开关
     */
    public void onLoginSuccess() {
        // IM is initialised and logged in only when initAndStopLive returns true. The push
        // switches are fetched in either case.
        if (IMLoginManager.initAndStopLive(getContext())) {
            IMChatManager.getInstance().initIM(getContext());
            IMChatManager.getInstance().loginIM(true);
        }

        fetchPushSwitch();
    }

    /**
     * The switches are fetched only while the view exists, because the request needs its page
     * name. A failure is ignored, and the stored preferences keep their previous values.
     */
    private void fetchPushSwitch() {
        if (isActivityDestoryed()) {
            return;
        }
        ApiRequests.getInstance().getPushSwitch(getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object model) {
                handlePushSwitchResponse((PushSwitchResponse) model);
            }

            @Override
            public void failure(Throwable throwable) {

            }

            public void handlePushSwitchResponse(PushSwitchResponse switchResponse) {
                // Three account-level switches are copied into preferences under fixed keys for
                // other screens to read.
                if (switchResponse != null && switchResponse.getData() != null) {
                    Context context = AppManager.getInstance().getContext();
                    DataPushSwitch data = switchResponse.getData();
                    PrefsHelper.putValue(context, "PrefsFollowLetterSwitchKey", data.getFollowLetterSwitch());
                    PrefsHelper.putValue(context, "follow_letter_switch_leave",
                            data.getFollowLetterSwitchLevel());
                    PrefsHelper.putValue(context, "show_level_privilege", data.getLevelTabSwitch());
                    // The loop keeps only the element at index 4, so the private-letter switch is
                    // read from the fifth entry. For example, a list of 3 items leaves the bean
                    // null and nothing is stored.
                    List<DataPushSwitch.InteractListBean> interactListBeans = data.getInteractList();
                    if (interactListBeans != null && interactListBeans.size() != 0) {
                        DataPushSwitch.InteractListBean interactListBean = null;
                        for (int i = 0; i < interactListBeans.size(); i++) {
                            if (i == 4) {
                                interactListBean = interactListBeans.get(4);
                            }
                        }
                        if (interactListBean != null) {
                            AppLog.logLiveCommon(TAG, "queryPrivateLettersSwitch state = " + interactListBean.isStatus());
                            // The flag is written both to IMChatManager's static field for
                            // immediate use and to preferences for later launches.
                            IMChatManager.personalMsgOpen = interactListBean.isStatus();
                            PrefsHelper.putValue(context, "is_personal_msg_open", interactListBean.isStatus());
                        }
                    }
                }
            }
        });
    }

    /**
     * This flow takes its configuration from the account service instead of LoginInfoManager,
     * shows its own loading text and schedules no timeout.
     */
    public void loginByTuokeSecret(String tuokeId, String secrectText, String appId) {
        if (loginInProgress) {
            return;
        }
        loginInProgress = true;
        getUI().showWaitingDialog(R.string.mobile_login_string_is_loading_msg);
        DataCommonConfiguration commonConfiguration = ServiceLocator.getInstance().getAccountService().getConfigService();
        String secretKey;
        if (commonConfiguration != null && !TextUtils.isEmpty(commonConfiguration.getSecretKey())) {
            secretKey = commonConfiguration.getSecretKey();
        } else {
            secretKey = "YOUR_ENCRYPT_KEY";
        }
        // If encryption throws, whichever argument was not yet replaced is sent as passed in, and
        // the exception is only printed.
        try {
            secrectText = AesUtils.encryptBase64(secrectText, secretKey);
            tuokeId = AesUtils.encryptBase64(tuokeId, secretKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The source label is fixed, and the id, the secret and appId are passed as the other
        // three strings.
        ApiRequests.getInstance().loginWithFourStrings("Android_LoginActivity", tuokeId, secrectText, appId, new ResponseCallback() {
            @Override
            public void completed(Object model) {
                handleTuokeSecretResponse((ResponseLogin) model);
            }

            @Override
            public void failure(Throwable throwable) {
                loginInProgress = false;
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
            }

            // Every server error message is shown to the view, and true is returned for every
            // code.
            @Override
            public boolean isDealErrorCode(int code, String errorMessage) {
                getUI().showError(errorMessage);
                return true;
            }

            public void handleTuokeSecretResponse(ResponseLogin returnValue) {
                // The flag is cleared before any check, so even a null response or a missing view
                // frees the next login.
                loginInProgress = false;
                HashMap<String, String> relationParams = new HashMap<String, String>();

                // Returning here leaves the waiting dialog open, because dismissal happens only on
                // the line after this check.
                if (!isActivityExist() || returnValue == null) {
                    return;
                }

                getUI().dismissWaitingDialogIfShowing();
                if (returnValue.isSuccess()) {
                    if (returnValue.getData() != null) {
                        DataLogin dataLogin = returnValue.getData();
                        // An empty txSign counts as failure: result "2" is recorded with the uid,
                        // and the login is not recorded.
                        if (TextUtils.isEmpty(dataLogin.getTxSign())) {
                            relationParams.put("result", 2 + "");
                            relationParams.put("uid", dataLogin.getUid() + "");
                            EventTracker.onEventWithParams(getContext(), "click_tuoke_secret_login", relationParams);
                            getUI().showErrorWithCode("txsign = null", TYPE_TUOKE_SECRET);
                            showToast(R.string.login_failure);
                            return;
                        }
                        relationParams.put("result", 1 + "");
                        relationParams.put("uid", dataLogin.getUid() + "");
                        EventTracker.onEventWithParams(getContext(), "click_tuoke_secret_login", relationParams);

                        // The x-auth-token header is passed to LoginHelper.onLoginSuccess
                        // alongside the login data, following the phone flow's pattern.
                        String xAuthToken = headers.get("x-auth-token");
                        LoginHelper.onLoginSuccess(dataLogin, xAuthToken);
                        getUI().onLoginSuccess(dataLogin, TYPE_TUOKE_SECRET);
                    } else {
                        // A successful response with no data and a failed response are handled the
                        // same way: the header message is shown when a header exists.
                        BaseHeader respHeader = returnValue.getBaseHeader();
                        if (respHeader != null) {
                            getUI().showError(respHeader.getMsg());
                        }
                    }
                } else {
                    BaseHeader respHeader = returnValue.getBaseHeader();
                    if (respHeader != null) {
                        getUI().showError(respHeader.getMsg());
                    }
                }
            }
        });
    }
}
