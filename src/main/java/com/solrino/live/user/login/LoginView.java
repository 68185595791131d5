package com.solrino.live.user.login;

import com.solrino.base.BaseView;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * Login screen view contract used by the login presenter.
 */
interface LoginView extends BaseView {

    /**
     * 显示loading
     */
    void showLoading();

    /**
     * 登录成功
     *
     * @param user  用户信息
     */
    void onLoginSuccess(DataLogin user, int state);

    /**
     * 显示错误
     *
     * @param content 错误信息
     */
    void showError(String content);

    /**
     * 具体错误码 Toast 单独处理
     */
    void showErrorWithCode(String content, int code);

    /**
     * 显示提示
     *
     * @param content   提示内容
     * @param clearText true,edit清空,false不需清空editText
     */
    void showMessage(String content, boolean clearText);

    /**
     * 设置按钮是否能点击
     *
     * @param enable button是否能点击
     */
    void setLoginEnabled(boolean enable);

    /**
     * 同意协议结果
     *
     * @param isChecked true选中,false未选中
     * @param content   提示内容
     */
    void onCheckResult(boolean isChecked, String content);

    /**
     * 隐藏loading
     */
    void hideLoading();

    /**
     * 设置获取验证码按钮是否能点击
     *
     * @param enable 是否可点击
     */
    void setCountdownEnabled(boolean enable);

    /**
     * 开始倒计时
     */
    void startCountdown();

    /**
     * 清空输入框
     */
    void clearInput();

    /**
     * 展示键盘
     */
    void showKeyboard();

    /**
     * 协议是否被选中
     *
     * @return 选中状态
     */
    boolean isProtocolChecked();

    /**
     * 点击获取验证码
     */
    void onGetSmsClick();

    /**
     * 短信验证码自动填入
     *
     * @param content 验证码
     * @param end     是否填完
     */
    void onLoginSuccessInput(String content, boolean end);

    /**
     * 当前区号是否为中国大陆(86)
     */
    boolean isChinaAreaCode();

    /**
     * 显示通知
     */
    void showNotice(String msg);

    /**
     * 刷新界面
     */
    void refreshView();
}
