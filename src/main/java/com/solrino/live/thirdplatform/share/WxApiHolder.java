/*
 * Keeps one process-wide WeChat IWXAPI, created lazily with the application context and the first
 * app id it is given, then registered. getWxApi returns null until createWxApi has run.
 */
package com.solrino.live.thirdplatform.share;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.solrino.live.app.AppManager;

public class WxApiHolder {
    private static IWXAPI mWxApi;

    public static IWXAPI createWxApi(Context context, String wxAppId){
        if(mWxApi == null) {
            mWxApi = WXAPIFactory.createWXAPI(AppManager.getInstance().getContext(), wxAppId, true);
            mWxApi.registerApp(wxAppId);
        }
        return mWxApi;
    }

    public static IWXAPI getWxApi(){
        return mWxApi;
    }
}
