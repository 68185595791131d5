/*
 * Creates a new API object through WxApiHolder.createWxApi on each call and asks it whether its
 * app is installed.
 */
package com.solrino.live.comment;

import android.content.Context;

import com.solrino.live.thirdplatform.share.WxApiHolder;

public class WechatInstallChecker {
    public static boolean isWechatInstalled(Context context) {
        return WxApiHolder.createWxApi(context, "YOUR_WECHAT_APP_ID").isWXAppInstalled();
    }
}
