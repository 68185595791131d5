/*
 * Runs the set-password flow in order. sendSmsCode requests a code for the encrypted phone,
 * startCountdown runs a timer that ticks once a second and is shown by the view, verifyCode checks
 * the code and passes the resulting token and uid to the view, and submitPassword sends the new
 * password with that token. countDownTimer is the shared state: when it is non-null a countdown is
 * running, and that decides what handleBack does. Each network and timer callback checks
 * isActivityExist before it touches the view.
 */
package com.solrino.live.user.other;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.bean.data.DataPassword;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponsePassword;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ApiService;
import com.solrino.base.network.RequestCall;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.api.ApiClient;
import com.solrino.library.utils.AesUtils;
import com.solrino.live.user.login.account.LoginInfoManager;

import retrofit2.Call;

/**
 * 设置密码: 给手机号发验证码 (带倒计时), 校验验证码得到 token 和 uid, 再用 token 设置密码.
 */
public class SettingPasswordPresenter extends BasePresenter<AccountBindView> {

    /**
     * 校验手机号的验证码类型
     */
    private static final int BIZ_TYPE_VERIFY = 2;

    /**
     * Null whenever no countdown is running. onFinish and stopCountdown both reset it, so
     * isCountingDown reflects the real state.
     */
    private CountDownTimer countDownTimer;

    public void sendSmsCode(long uid, String phone, String areaCode) {
        if (!isActivityExist()) {
            return;
        }
        // The view gets setButtonEnabled(true) before the request and setButtonEnabled(false) in
        // either callback, so each send is bracketed by that pair of calls.
        getUI().setButtonEnabled(true);
        ApiRequests.getInstance().submitRecord(encrypt(phone), uid == 0 ? null : uid, BIZ_TYPE_VERIFY, areaCode,
                getUI().getPageName(), new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData responseNoData) {
                        if (isActivityExist()) {
                            getUI().setButtonEnabled(false);
                            getUI().onSmsSendSuccess();
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isActivityExist()) {
                            getUI().setButtonEnabled(false);
                            // On failure the view also gets onBindSuccess, and the exception
                            // message is shown through showPhone only when it is not empty.
                            getUI().onBindSuccess();
                            if (!TextUtils.isEmpty(throwable.getMessage())) {
                                getUI().showPhone(throwable.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * The context is not used; this call only delegates to sendSmsCode.
     */
    public void sendSmsCodeWithContext(long uid, Context context, String phone, String areaCode) {
        sendSmsCode(uid, phone, areaCode);
    }

    public void startCountdown(Context context, int seconds) {
        // Any previous timer is cancelled first so that two timers never drive the same label.
        stopCountdown();
        // Multiplying by 1000L keeps the arithmetic in long. For example, 60 seconds gives 60000
        // ms, with a tick every 1000 ms.
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isActivityExist()) {
                    // Integer division truncates the value, so 42500 ms remaining shows "42s".
                    getUI().showBindResult(false, (millisUntilFinished / 1000) + "s");
                }
            }

            @Override
            public void onFinish() {
                // Cleared before the view is updated, so isCountingDown is already false in any
                // logic the view runs from here.
                countDownTimer = null;
                if (isActivityExist()) {
                    getUI().showBindResult(true, null);
                }
            }
        };
        countDownTimer.start();
    }

    public boolean isCountingDown() {
        return countDownTimer != null;
    }

    /**
     * 停止倒计时; resetButton 为 true 时恢复"获取验证码"按钮
     */
    public void setCountdownActive(boolean resetButton) {
        // Stops the countdown without waiting for it to finish; the button is restored only when
        // resetButton is true.
        stopCountdown();
        if (resetButton && isActivityExist()) {
            getUI().showBindResult(true, null);
        }
    }

    /**
     * Expects the phone already encrypted by the caller, whereas sendSmsCode encrypts it itself.
     */
    public void verifyCode(String encryptedPhone, String code, Long uid, String areaCode) {
        ApiService service = ApiClient.createService(ApiService.class);
        if (service == null || !isActivityExist()) {
            return;
        }
        // Both callbacks dismiss this dialog, after the activity check.
        getUI().showWaitingDialog();
        Call<ResponsePassword> call = service.checkCode(getUI().getPageName(), encryptedPhone, code,
                uid, areaCode);
        new RequestCall<>(call, new ResponseCallback<ResponsePassword>() {
            @Override
            public void completed(ResponsePassword response) {
                if (!isActivityExist()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
                DataPassword data = response == null ? null : response.getData();
                // Success needs a non-null response, a success flag, non-null data, and a positive
                // check result; anything else goes to the error branch.
                if (response != null && response.isSuccess() && data != null && data.isCheckResult()) {
                    // The countdown is stopped once the code is accepted, so handleBack then
                    // closes the page directly.
                    stopCountdown();
                    // The token goes to the view through showError and the uid through
                    // showCountdown; these are the values submitPassword later needs.
                    getUI().showError(data.getToken());
                    getUI().showCountdown(data.getUid());
                } else {
                    // Uses the message from the response header, or the fixed Chinese text when
                    // that message is missing or empty.
                    String msg = response == null || response.getBaseHeader() == null ? null
                            : response.getBaseHeader().getMsg();
                    getUI().showCode(TextUtils.isEmpty(msg) ? "验证码错误" : msg);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                    getUI().showCode(TextUtils.isEmpty(throwable.getMessage()) ? "验证码错误" : throwable.getMessage());
                }
            }
        }).enqueue();
    }

    /**
     * Every argument is passed through unchanged; the phone is not encrypted here.
     */
    public void submitPassword(String password, String confirmPassword, long uid, String phone, String token) {
        ApiService service = ApiClient.createService(ApiService.class);
        if (service == null || !isActivityExist()) {
            return;
        }
        getUI().showWaitingDialog();
        Call<ResponseNoData> call = service.setPassword(getUI().getPageName(), password, confirmPassword,
                uid, phone, token);
        new RequestCall<>(call, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                    // Any completed response ends with onFinish; its success flag is not checked.
                    getUI().onFinish();
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                    if (!TextUtils.isEmpty(throwable.getMessage())) {
                        getUI().showPhone(throwable.getMessage());
                    }
                }
            }
        }).enqueue();
    }

    /**
     * 放弃本次设置: 停止倒计时
     */
    public void discard() {
        // Only the timer is stopped; no request is cancelled.
        stopCountdown();
    }

    /**
     * 返回键: 验证码已发出、倒计时中时先确认是否离开, 否则直接关闭
     */
    public void handleBack() {
        if (!isActivityExist()) {
            return;
        }
        // A running countdown means a code was recently sent, so the view is asked to confirm
        // before leaving; otherwise it is told to close.
        if (isCountingDown()) {
            getUI().onCodeSent();
        } else {
            getUI().onVerified();
        }
    }

    private void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 手机号与登录时一样加密后发送
     */
    private static String encrypt(String phone) {
        // Uses the same AES-Base64 scheme with the key from the common configuration.
        DataCommonConfiguration commonConfiguration = LoginInfoManager.getInstance().getCommonConfiguration();
        String secretKey = commonConfiguration == null || TextUtils.isEmpty(commonConfiguration.getSecretKey())
                ? "" : commonConfiguration.getSecretKey();
        return AesUtils.encryptBase64(phone, secretKey);
    }

    @Override
    public void onUIDestory() {
        // The timer is stopped before the base class tears down the view, so no tick arrives after
        // the page is destroyed.
        stopCountdown();
        super.onUIDestory();
    }
}
