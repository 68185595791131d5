/*
 * Single shared entry point for room-info requests. It builds the RoomInfoApi service once through
 * ApiClient and keeps it on the single instance. getRoomInfo wraps each Retrofit call with the
 * caller's ApiCallback in a RequestCall and returns whatever execute() gives back.
 */
package com.solrino.room.network;

import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.network.RequestCall;
import com.solrino.base.network.api.ApiCallback;
import com.solrino.base.network.api.ApiClient;

import retrofit2.Call;

/**
 * 直播间网络请求 - 管理类
 */
public class RoomInfoManager {
    private RoomInfoApi roomInfoApi;

    public static RoomInfoManager getInstance() {
        return RoomInfoManager.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        public static final RoomInfoManager INSTANCE = new RoomInfoManager();
    }

    /**
     * Created through ApiClient on the first request and reused for every later one.
     */
    private RoomInfoApi getRoomInfoApi() {
        if (null == roomInfoApi) {
            roomInfoApi = ApiClient.createService(RoomInfoApi.class);
        }

        return roomInfoApi;
    }

    /**
     * 获取直播房间信息
     */
    public RequestCall<ResponseLiveRoomInfo> getRoomInfo(long roomId, String requestPage, ApiCallback<ResponseLiveRoomInfo> callback) {
        // If no service could be obtained, nothing is sent and null is returned, so callers must
        // handle a null RequestCall.
        RoomInfoApi roomApi = getRoomInfoApi();
        if (null == roomApi) {
            return null;
        }
        Call<ResponseLiveRoomInfo> apiCall = getRoomInfoApi().getRoomInfo(roomId, requestPage);
        RequestCall<ResponseLiveRoomInfo> requestCall = new RequestCall<>(apiCall, callback);
        return requestCall.execute();
    }
}
