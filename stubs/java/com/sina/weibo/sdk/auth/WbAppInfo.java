/*
 * Stand-in for the Sina Weibo SDK (old v4 API) installed-app description (WbAppInfo).
 */
package com.sina.weibo.sdk.auth;

public class WbAppInfo {
    private String packageName;

    public String getPackageName() {
        return packageName;
    }
}
