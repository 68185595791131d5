/*
 * Groups string constants: one key naming the current page's login type with its allowed values,
 * two page type values, and two keys for flags marking whether the protocol and location dialogs
 * have been shown.
 */
package com.solrino.live.app.constants;

/**
 * 登录相关SharedPreferences key常量
 */
public class LoginPrefKeys {

    public static final String KEY_PAGE_LOGIN_TYPE = "nowPageParamLoginType";
    public static final String LOGIN_TYPE_ONE = "1";
    public static final String LOGIN_TYPE_TWO = "2";
    public static final String LOGIN_TYPE_THREE = "3";
    public static final String LOGIN_TYPE_FIVE = "5";
    public static final String LOGIN_TYPE_LOGIN = "login";

    public static final String PAGE_TYPE_ONE = "1";
    public static final String PAGE_TYPE_TWO = "2";

    public static final String KEY_PROTOCOL_DIALOG_SHOWN = "hasShowProtocolDialog";
    public static final String KEY_LOCATION_DIALOG_SHOWN = "hasShowCompleteInfoLocationDialog";
}
