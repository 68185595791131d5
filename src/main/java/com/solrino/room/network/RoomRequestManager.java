/*
 * Builds and starts authenticated room requests. Every public method first reads the current
 * access token from the account service and returns null when it is empty. Otherwise it gets the
 * RoomApi service bound to that token and passes the Retrofit call, with the caller's
 * ResponseCallback, to RequestCall.execute(). The RoomApi instance is cached on the single manager
 * and rebuilt only when NetworkClient reports that the token changed. Callers get back the
 * RequestCall that execute() returns, or null when there is no token.
 */
package com.solrino.room.network;

import android.text.TextUtils;

import com.solrino.base.network.NetworkClient;
import com.solrino.base.network.RequestCall;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.room.network.response.ResponseBarrageText;
import com.solrino.room.network.response.ResponseGroupTagList;
import com.solrino.room.network.response.ResponseLiveBlackBeanList;
import com.solrino.room.network.response.ResponsePKGiftRankList;
import com.solrino.room.network.response.ResponsePKResult;
import com.solrino.room.network.response.ResponseUserNobleInfo;

import retrofit2.Call;

/**
 * 直播间网络请求 - 管理类
 */
public class RoomRequestManager {
    private static RoomRequestManager instance;
    private RoomApi roomApi;


    /**
     * Creates the single instance on the first call; the lock is taken only while instance is
     * still null, so later calls return without synchronizing.
     */
    public static RoomRequestManager getInstance() {
        if (instance == null) {
            synchronized (RoomRequestManager.class) {
                if (instance == null) {
                    instance = new RoomRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reuses the cached service unless none exists yet or NetworkClient.isTokenChanged(token) is
     * true, in which case a new service is created for this token.
     */
    private RoomApi getRoomApi(String token) {
        if (roomApi == null || NetworkClient.isTokenChanged(token)) {
            roomApi = NetworkClient.createService(RoomApi.class, token);
        }
        // Runs on every call, including when the cached service is reused, so NetworkClient is
        // always handed the token this request was built with.
        NetworkClient.setAuthToken(token);
        return roomApi;
    }

    /**
     * 获取群组标签列表
     */
    public RequestCall<ResponseGroupTagList> getGroupTagList(String requestPage, ResponseCallback<ResponseGroupTagList> listener) {
        // TextUtils.isEmpty treats both null and "" as empty; in either case no request is sent
        // and null is returned, which callers must check before using the result.
        String token = ServiceLocator.getInstance().getAccountService().getAccessToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Call<ResponseGroupTagList> apiCall = getRoomApi(token).getGroupTagList(requestPage);
        RequestCall<ResponseGroupTagList> requestCall = new RequestCall<>(apiCall, listener);
        return requestCall.execute();
    }

    /**
     * 获取直播间黑名单列表
     */
    public RequestCall<ResponseLiveBlackBeanList> getBlackList(long sceneType, long groupId, long roomId, int pageNo, int pageSize, String cursor, String requestPage, ResponseCallback<ResponseLiveBlackBeanList> listener) {
        String token = ServiceLocator.getInstance().getAccountService().getAccessToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }

        Call<ResponseLiveBlackBeanList> call;

        // 场景类型 2 为群，且有群ID时按群查询
        if (sceneType == 2 && groupId > 0) {
            call = getRoomApi(token).getBlackTimelineByGroup(sceneType, groupId, roomId, pageNo, pageSize, cursor, requestPage);
        } else {
            // Any other case queries by room only and does not send groupId, for example sceneType
            // 1, or sceneType 2 with groupId 0.
            call = getRoomApi(token).getBlackTimeline(sceneType, roomId, pageNo, pageSize, cursor, requestPage);
        }

        RequestCall<ResponseLiveBlackBeanList> requestCall = new RequestCall<>(call, listener);
        return requestCall.execute();
    }

    /**
     * 获取PK结果
     */
    public RequestCall<ResponsePKResult> getPkResult(String requestPage, long pkId, long anchorId, ResponseCallback<ResponsePKResult> listener) {
        String token = ServiceLocator.getInstance().getAccountService().getAccessToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        // This method takes (pkId, anchorId) but RoomApi.getPkResult takes anchorId first, so they
        // are passed in swapped order here; both are long, so a wrong order would still compile.
        Call<ResponsePKResult> apiCall = getRoomApi(token).getPkResult(requestPage, anchorId, pkId);
        RequestCall<ResponsePKResult> requestCall = new RequestCall<>(apiCall, listener);
        return requestCall.execute();
    }

    /**
     * 获取PK礼物排行榜
     */
    public RequestCall<ResponsePKGiftRankList> getPkGiftRankList(String requestPage, long pkId, long anchorId,
                                                                 int pageNo, int pageSize,
                                                                 ResponseCallback<ResponsePKGiftRankList> listener) {
        String token = ServiceLocator.getInstance().getAccountService().getAccessToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        // The same pkId/anchorId swap as in getPkResult applies, and the int pageSize widens to
        // the long that RoomApi.getPkRankList declares.
        Call<ResponsePKGiftRankList> apiCall = getRoomApi(token).getPkRankList(requestPage, anchorId, pkId, pageNo, pageSize);
        RequestCall<ResponsePKGiftRankList> requestCall = new RequestCall<>(apiCall, listener);
        return requestCall.execute();
    }


    /**
     * 扣除弹幕道具
     */
    public RequestCall<ResponseBarrageText> deductProp(long goodsId, long roomId, String requestPage, ResponseCallback<ResponseBarrageText> listener) {
        String token = ServiceLocator.getInstance().getAccountService().getAccessToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        // goodsId and roomId are sent as form fields in a POST body, not as query parameters.
        Call<ResponseBarrageText> apiCall = getRoomApi(token).deductProp(goodsId, roomId, requestPage);
        RequestCall<ResponseBarrageText> requestCall = new RequestCall<>(apiCall, listener);
        return requestCall.execute();
    }


    /**
     * 获取用户贵族信息
     */
    public RequestCall<ResponseUserNobleInfo> getUserNobleInfo(String requestPage, long userId, ResponseCallback<ResponseUserNobleInfo> listener) {
        String token = ServiceLocator.getInstance().getAccountService().getAccessToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        // userId is sent to the server as the uid query parameter.
        Call<ResponseUserNobleInfo> apiCall = getRoomApi(token).getUserNobleInfo(requestPage, userId);
        RequestCall<ResponseUserNobleInfo> requestCall = new RequestCall<>(apiCall, listener);
        return requestCall.execute();
    }

}
