/*
 * Runs WeChat sign-in in steps. authorize sends an auth request through the WeChat API and stores
 * the caller's AuthCallback. onAuthResponse turns the reply into a code, cancel or error.
 * requestAccessToken exchanges the code for an OpenAuthToken, and fetchUserInfo loads the profile
 * for that token. The two HTTP steps run on TaskExecutor threads and report through the same
 * stored callback, so they must run after a successful onAuthResponse, which leaves it set.
 */
package com.solrino.live.thirdplatform.share.sso.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.solrino.library.thread.TaskExecutor;
import com.solrino.live.thirdplatform.share.WxApiHolder;
import com.solrino.live.thirdplatform.share.bean.OpenAuthToken;
import com.solrino.live.thirdplatform.share.bean.ShareAuthParams;
import com.solrino.live.thirdplatform.share.bean.ShareUserInfo;
import com.solrino.live.thirdplatform.share.sso.SsoAppChecker;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desp: 微信登陆授权.
 */
public class WechatAuthHelper {


    /**
     * Static, so a second authorize call before the first finishes replaces the callback that all
     * later replies and HTTP results go to.
     */
    private static AuthCallback callback;

    /**
     * Desp: 微信授权.
     */
    public static void authorize(Context context, AuthCallback cb, ShareAuthParams params) {
        callback = cb;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = params.getScope();
        IWXAPI api = WxApiHolder.createWxApi(context, params.getAppId());
        api.sendReq(req);
    }


    /**
     * Does nothing if no authorize is pending; after a cancel or error the listener is cleared,
     * so only one reply is delivered.
     */
    public static void onAuthResponse(SendAuth.Resp resp) {
        if (callback != null) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    String code = resp.code;
                    callback.onCodeReceived(code);
                    return;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    callback.onCancel();
                    break;
                // Other error codes are reported the same way as a denied authorization.
                default:
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    String errMsg = resp.errCode + "_" + resp.errStr;
                    callback.onError(new Exception(errMsg));
                    break;
            }
            // The token and user-info requests below read this field, so it is kept after a
            // success and cleared only once a cancel or error has arrived.
            callback = null;
        }
    }

    /**
     * Desp: 请求获取授权token.
     */
    public static void requestAccessToken(final String code, final String urlFormat) {
        TaskExecutor.getInstance().submitWithPriority(new Runnable() {
            @Override
            public void run() {
                try {
                    // urlFormat must hold one format placeholder, which receives the authorization
                    // code.
                    URL url = new URL(String.format(urlFormat, code));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    String result = readStream(new BufferedInputStream(conn.getInputStream()));
                    try {
                        JSONObject json = new JSONObject(result);
                        // If any of the three keys is missing, JSONException is raised and
                        // reported through onError instead of onTokenReceived; the last argument
                        // is 30*24*60*60 = 2,592,000, the number of seconds in 30 days.
                        OpenAuthToken token = new OpenAuthToken(
                                json.getString("openid"),
                                json.getString("access_token"),
                                json.getString("refresh_token"),
                                30 * 24 * 60 * 60);
                        callback.onTokenReceived(token);
                    } catch (JSONException e) {
                        callback.onError(e);
                    }
                } catch (Exception e) {
                    // URL, connection and read failures reach the callback here, as does an
                    // IllegalFormatException from a urlFormat that does not match its argument.
                    callback.onError(e);
                }
            }
        }, 1);
    }

    /**
     * Desp: 请求获取用户信息..
     */
    public static void fetchUserInfo(final Context context, final String urlFormat, final OpenAuthToken token) {
        // When SsoAppChecker reports the app as not installed, the method returns without starting
        // a request or calling the callback.
        boolean isWxInstalled = SsoAppChecker.isSsoAppInstalled(context);
        if (!isWxInstalled) {
            return;
        }

        TaskExecutor.getInstance().submitWithPriority(new Runnable() {
            @Override
            public void run() {
                try {
                    // The format's placeholders are filled in order: the access token first, the
                    // open id second.
                    URL url = new URL(String.format(urlFormat, token.getToken(), token.getOpenId()));
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    String result = readStream(new BufferedInputStream(con.getInputStream()));
                    try {
                        JSONObject json = new JSONObject(result);
                        String nickname = json.getString("nickname");
                        int gender = json.getInt("sex");
                        String photo = json.getString("headimgurl");
                        ShareUserInfo user = new ShareUserInfo(2, nickname, photo, gender, token);
                        callback.onUserInfoReceived(user);
                    } catch (JSONException e) {
                        callback.onError(e);
                    }
                } catch (Exception e) {
                    callback.onError(e);
                }
            }
        }, 1);

    }


    private static String readStream(InputStream is) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        // Reads one byte at a time until read returns -1 at end of stream; toString then decodes
        // the collected bytes with the platform default charset.
        for (int i = is.read(); i != -1; i = is.read()) {
            bo.write(i);
        }
        return bo.toString();
    }

}
