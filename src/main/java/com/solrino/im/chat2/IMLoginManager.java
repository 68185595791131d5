/*
 * Sets up the IM SDK client for the logged-in account and keeps its token current. Both init
 * methods read the account's login data and require a non-empty self IM token. They build a
 * UserModel from nickname, uid and token, and pass it to UXSDKClient with the app key, a host from
 * getHost, the app channel and the device id; initAndStopLive first stops the live SDK.
 * refreshImToken fetches fresh login info, writes the new token into the locally held login data
 * and runs init again. Every method is static, and the class keeps no state beyond two constant
 * tags.
 */
package com.solrino.im.chat2;

import android.content.Context;
import android.text.TextUtils;

import com.solrino.base.AppManager;
import com.solrino.base.bean.response.ResponseLogin;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.DeviceUtils;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.device.DeviceIdManager;
import com.solrino.im.callback.ActionCallback;
import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.models.UserModel;
import com.solrino.imsdk.im.UXSDKClient;
import com.solrino.live.network.entity.data.DataLogin;

public class IMLoginManager {

    private static final String TAG = "IMLoginManager";

    /**
     * Tag sent with the login-info request that refreshImToken makes.
     */
    private static final String REQUEST_TAG = "Android_" + TAG;

    /**
     * Returns false without touching the SDK when there is no login data or the self IM token is
     * empty; otherwise initializes UXSDKClient and returns true.
     */
    public static boolean init(Context context) {

        DataLogin loginData = ServiceLocator.getInstance().getAccountService().getLoginData();

        if (loginData == null) {
            return false;
        }

        UserModel userModel = new UserModel();
        userModel.setNickname(loginData.getNickname());
        userModel.setUid(loginData.getUid());
        // The UserModel is already filled at this point, but it is dropped when the token is
        // empty.
        if (TextUtils.isEmpty(loginData.getSelfImToken())) {
            AppLog.logLiveCommon(TAG, "self im token is empty ,sdk init fail");
            return false;
        }
        userModel.setAccess_token(loginData.getSelfImToken());
        UXSDKClient manager = UXSDKClient.getInstance();

        String imeiNum = DeviceIdManager.getDeviceId();

        // The host depends on the debug-environment config and the change_to_debug_host
        // preference, as chosen in getHost.
        manager.init(context, userModel,
                AppManager.getInstance().getConfig().getAppKey(),
                getHost(), DeviceUtils.getAppChannel(context), imeiNum);
        AppLog.logLiveCommon(TAG, "self im token exist sdk init success, deviceId is " + imeiNum);

        return true;
    }

    /**
     * Same checks and results as init, except that the live SDK is stopped just before the IM SDK
     * is initialized.
     */
    public static boolean initAndStopLive(Context context) {

        DataLogin loginData = ServiceLocator.getInstance().getAccountService().getLoginData();

        if (loginData == null) {
            return false;
        }

        UserModel userModel = new UserModel();
        userModel.setNickname(loginData.getNickname());
        userModel.setUid(loginData.getUid());
        if (TextUtils.isEmpty(loginData.getSelfImToken())) {
            AppLog.logLiveCommon(TAG, "self im token is empty ,sdk init fail");
            return false;
        }
        userModel.setAccess_token(loginData.getSelfImToken());
        UXSDKClient manager = UXSDKClient.getInstance();
        // Reached only after the login data and token checks pass, so a false return leaves the
        // live SDK running.
        WBIMLiveClient.getInstance().stopLiveSdk();
        String imeiNum = DeviceIdManager.getDeviceId();

        manager.init(context, userModel,
                AppManager.getInstance().getConfig().getAppKey(),
                getHost(), DeviceUtils.getAppChannel(context), imeiNum);
        AppLog.logLiveCommon(TAG, "self im token exist sdk init success, deviceId is " + imeiNum);

        return true;
    }


    /**
     * 更新im token
     */
    public static void refreshImToken(final ActionCallback callback) {

        // The callback is not always called: a null response, or missing local login data, ends
        // the handler without a callback.
        ApiRequests.getInstance().getLoginInfo(REQUEST_TAG, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                handleResponse((ResponseLogin) object);
            }

            private void handleResponse(ResponseLogin response) {
                if (response == null) {
                    return;
                }
                DataLogin loginData = response.getData();
                if (loginData != null) {

                    String token = loginData.getSelfImToken();

                    //从本地获取用户数据，直接修改和更新
                    DataLogin localUser = ServiceLocator.getInstance().getAccountService().getLoginData();
                    if (localUser == null) {
                        return;
                    }
                    localUser.setSelfImToken(token);
                    // Runs init again with the application context, because no context is passed
                    // in. onSuccess follows whatever init returns, so an empty new token still
                    // ends in onSuccess.
                    init(AppManager.getInstance().getContext());
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    // This is the one failure the completed path reports: a response that arrived
                    // but carried no data.
                    if (callback != null) {
                        callback.onFailure("token data is empty");
                    }
                }

            }

            @Override
            public void failure(Throwable error) {
                // Passes on the throwable's message, which can be null.
                if (callback != null) {
                    callback.onFailure(error.getMessage());
                }
            }
        });
    }

    /**
     * Picks the chat server host from two fixed values.
     */
    private static String getHost() {
        // Read with a default of false, so an unset preference keeps each environment's normal
        // host.
        boolean change_to_debug_host =
                (boolean) PrefsHelper
                        .getValue(AppManager.getInstance().getContext(), "change_to_debug_host",
                                false);
        // 1: 线上环境, 2: 测试环境
        int envType;
        if (AppManager.getInstance().getConfig().isDebugEnv()) {
            envType = 2;
        } else {
            envType = 1;
        }
        // The preference swaps the host within each environment. In production the named host is
        // used by default and the numeric address when the preference is on. In the test
        // environment it is the other way round.
        if (envType == 1) {
            if (change_to_debug_host) {
                return "203.0.113.10";
            } else {
                return "chat.service.example";
            }

        }
        if (envType == 2) {
            if (change_to_debug_host) {
                return "chat.service.example";
            } else {
                return "203.0.113.10";
            }

        }


        return "203.0.113.10";
    }


}
