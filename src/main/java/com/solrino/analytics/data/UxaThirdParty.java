/*
 * Holds three lowercase platform identifiers as compile-time string constants.
 */
package com.solrino.analytics.data;

/**
 *  第三方合作方 标示
 */
public class UxaThirdParty {

    public static final String WECHAT = "wechat";
    public static final String WEIBO = "weibo";
    public static final String QQ = "qq";
}
