/*
 * Sends live room reports whose results are not used. uploadPraise reads the access token, builds
 * or reuses a RoomApi for that token, and enqueues the call asynchronously. It only logs the HTTP
 * code or the failure.
 */
package com.solrino.room.core.manager;

import android.text.TextUtils;

import com.solrino.base.log.AppLog;
import com.solrino.base.network.NetworkClient;
import com.solrino.base.user.ServiceLocator;
import com.solrino.room.network.RoomApi;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 直播间内不需要结果的上报请求.
 */
public class LiveRoomRequestManager {

    private static final String TAG = "LiveRoomRequestManager";

    private static volatile LiveRoomRequestManager sInstance;

    /**
     * Cached across calls and replaced only when a new token requires it.
     */
    private RoomApi roomApi;

    private LiveRoomRequestManager() {
    }

    public static LiveRoomRequestManager getInstance() {
        if (sInstance == null) {
            synchronized (LiveRoomRequestManager.class) {
                if (sInstance == null) {
                    sInstance = new LiveRoomRequestManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Rebuilds the service when none exists or NetworkClient reports a changed token. It sets the
     * auth token on every call, even when the cached service is reused.
     */
    private RoomApi getRoomApi(String token) {
        if (roomApi == null || NetworkClient.isTokenChanged(token)) {
            roomApi = NetworkClient.createService(RoomApi.class, token);
        }
        NetworkClient.setAuthToken(token);
        return roomApi;
    }

    /**
     * 上报点赞数；未登录或点赞数不大于0时不上报.
     */
    public void uploadPraise(long roomId, int praiseCount, String requestPage) {
        String token = ServiceLocator.getInstance().getAccountService().getAccessToken();
        // For example, a praiseCount of 0 or an empty token from a logged-out user sends nothing.
        if (TextUtils.isEmpty(token) || praiseCount <= 0) {
            return;
        }
        RoomApi api = getRoomApi(token);
        if (api == null) {
            return;
        }
        api.uploadPraise(roomId, praiseCount, requestPage).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit calls onResponse for any HTTP reply, non-2xx included, so only the code
                // is logged and the body is never read.
                AppLog.logLiveCommon(TAG, "uploadPraise code = " + response.code());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AppLog.logLiveCommon(TAG, "uploadPraise failed: " + t);
            }
        });
    }
}
