/*
 * Interface a presenter uses to drive the phone-binding screen: it reads whether the page is in
 * register mode, sets the send-code button state, fills or clears the code field, shows loading
 * and errors, and can switch to a quick-bind fragment.
 */
package com.solrino.live.user.phone;

import com.solrino.base.BaseView;

/**
 * 绑定手机号页面供 BindPhonePresenter 调用的界面接口
 */
public interface BindPhoneView extends BaseView {

    boolean isRegisterMode();

    /**
     * success 为 true 时恢复"获取验证码"按钮, 否则按钮不可点并显示 message (倒计时)
     */
    void onSendCodeResult(boolean success, String message);

    void fillSmsCode(String code, boolean onlyForDev);

    void showSmsInput();

    void enableResend();

    void onBindSuccess();

    void clearSmsInput();

    void showLoading(boolean isLoading);

    void showError(String message);

    void showLoadingDialog();

    void showQuickBindFragment(int companyType, String logoUrl);
}
