/*
 * Callbacks that a phone-binding flow drives on its screen: showing the phone and code, the resend
 * countdown, button state and errors, and the outcomes of sending, verifying and binding.
 */
package com.solrino.live.user.other;

import com.solrino.base.BaseView;

public interface AccountBindView extends BaseView {
    void showPhone(String phone);

    void showCountdown(long timeRemaining);

    void showCode(String code);

    void setButtonEnabled(boolean isEnabled);

    void showError(String error);

    void onSmsSendSuccess();

    void onBindSuccess();

    void showPhoneState(String phone, boolean isBinded);

    void onCodeSent();

    void onFinish();

    void onVerified();

    void showBindResult(boolean isSuccess, String phone);
}
