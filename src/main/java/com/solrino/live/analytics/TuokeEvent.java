/*
 * Holds the string codes sent for analytics click events: the login buttons, a massage click, the
 * VIP rights page opening and the VIP open button.
 */
package com.solrino.live.analytics;

/**
 * The two VIP codes carry an Um_Event prefix that the login and massage codes do not have.
 */
public class TuokeEvent {
    //1. secret 登录按钮事件编码
    public static final String SECRET_LOGIN_EVENT = "click_tuoke_secret_login";
    //2. 一键登录按钮事件编码
    public static final String ONEKEY_LOGIN_EVENT = "click_tuoke_onekey_login";
    //3. 获取验证码登录按钮事件编码
    public static final String VERIFYCODE_LOGIN_EVENT = "click_tuoke_verifycode_login";
    //4. 其他登录方式按钮事件编码
    public static final String OTHERWAYS_LOGIN_EVENT = "click_tuoke_otherways_login";
    //5. massage 事件编码
    public static final String MASSAGE_EVENT = "click_tuoke_massage";

    /** 6.VIP权益界面打开事件编码 */
    public static final String VIP_RIGHT_SHOW_EVENT = "Um_Event_click_vip_right_show";

    /** 7.vip开通(点击开通会员按钮)事件编码 */
    public static final String VIP_OPEN_BUTTON_EVENT = "Um_Event_click_vip_open_button";

}
