/*
 * Declares the Retrofit endpoint that fetches one live room's details by room id, sending the
 * calling page name in the request-page header.
 */
package com.solrino.room.network;

import com.solrino.base.bean.response.ResponseLiveRoomInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface RoomInfoApi {
    /**
     * 获取房间信息
     */
    @GET("room/queryById")
    Call<ResponseLiveRoomInfo> getRoomInfo(@Query("roomId") long roomId, @Header("request-page") String requestPage);
}
