/*
 * Binds a phone number to the signed-in account in two steps: requestSmsCode asks the server to
 * text a code to the encrypted phone, and bindPhone sends the phone with that code. startCountdown
 * runs the resend timer; the view's onSendCodeResult receives (false, "Ns") on each tick and
 * (true, null) once sending is allowed again. The timer is stopped on restart, when a send fails,
 * when binding succeeds, and when the view is destroyed. resendEnabled is only stored and read
 * through its accessors.
 */
package com.solrino.live.user.phone;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ApiService;
import com.solrino.base.network.RequestCall;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.api.ApiClient;
import com.solrino.library.utils.AesUtils;
import com.solrino.live.comment.LoginHelper;
import com.solrino.live.user.login.account.LoginInfoManager;

import retrofit2.Call;

/**
 * 绑定手机号: 发送验证码 (带倒计时), 用验证码绑定当前账号.
 */
public class BindPhonePresenter extends BasePresenter<BindPhoneView> {

    /**
     * 已登录用户校验手机号的验证码类型
     */
    private static final int BIZ_TYPE_BIND = 2;

    /**
     * This presenter never changes it itself; the view sets and reads it.
     */
    private boolean resendEnabled;
    private CountDownTimer countDownTimer;

    public boolean isResendEnabled() {
        return resendEnabled;
    }

    public void setResendEnabled(boolean resendEnabled) {
        this.resendEnabled = resendEnabled;
    }

    public void startCountdown(Context context, int seconds) {
        stopCountdown();
        // Long arithmetic, so 60 seconds becomes 60000 ms, with a tick every second.
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isActivityExist()) {
                    // Truncated, so 42500 ms left shows "42s".
                    getUI().onSendCodeResult(false, (millisUntilFinished / 1000) + "s");
                }
            }

            @Override
            public void onFinish() {
                if (isActivityExist()) {
                    // The field still holds the finished timer until stopCountdown runs next.
                    getUI().onSendCodeResult(true, null);
                    getUI().enableResend();
                }
            }
        };
        countDownTimer.start();
    }

    private void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void requestSmsCode(Context context, String phone, String areaCode) {
        long uid = LoginInfoManager.getInstance().getUid();
        // A uid of 0 is sent as null.
        ApiRequests.getInstance().submitRecord(encrypt(phone), uid == 0 ? null : uid, BIZ_TYPE_BIND, areaCode,
                getUI().getPageName(), new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData responseNoData) {
                        if (isActivityExist()) {
                            // Success only reveals the code input; this method does not start the
                            // countdown.
                            getUI().showSmsInput();
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        // The timer is stopped even if the activity is gone, then the button is
                        // restored and the error is shown.
                        stopCountdown();
                        if (isActivityExist()) {
                            getUI().onSendCodeResult(true, null);
                            getUI().showError(throwable.getMessage());
                        }
                    }
                });
    }

    public void bindPhone(String phone, String code, String areaCode) {
        // If the phone or the code is empty, nothing is sent and no message is shown.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            return;
        }
        ApiService service = ApiClient.createService(ApiService.class);
        if (service == null) {
            return;
        }
        getUI().showLoading(true);
        // Here the uid is passed as a raw long, including 0, unlike in requestSmsCode.
        Call<ResponseNoData> call = service.bindCellphoneWithCode(LoginInfoManager.getInstance().getUid(),
                encrypt(phone), code, getUI().getPageName());
        new RequestCall<>(call, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData responseNoData) {
                stopCountdown();
                // User info is refreshed even if the activity is gone, so the new binding reaches
                // the stored login data.
                LoginHelper.refreshUserInfo();
                if (isActivityExist()) {
                    getUI().showLoading(false);
                    getUI().onBindSuccess();
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (isActivityExist()) {
                    getUI().showLoading(false);
                    getUI().showError(throwable.getMessage());
                    // The entered code is cleared so the user must type it again.
                    getUI().clearSmsInput();
                }
            }
        }).enqueue();
    }

    /**
     * 手机号与登录时一样加密后发送
     */
    private static String encrypt(String phone) {
        DataCommonConfiguration commonConfiguration = LoginInfoManager.getInstance().getCommonConfiguration();
        String secretKey;
        // Uses the configured secret key when one is present, and otherwise the fixed built-in key
        // string.
        if (commonConfiguration != null && !TextUtils.isEmpty(commonConfiguration.getSecretKey())) {
            secretKey = commonConfiguration.getSecretKey();
        } else {
            secretKey = "YOUR_ENCRYPT_KEY";
        }
        return AesUtils.encryptBase64(phone, secretKey);
    }

    @Override
    public void onUIDestory() {
        // The timer is stopped before the base teardown so no tick reaches a destroyed view.
        stopCountdown();
        super.onUIDestory();
    }
}
