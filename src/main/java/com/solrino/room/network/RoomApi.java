package com.solrino.room.network;

import com.solrino.room.network.response.ResponseBarrageText;
import com.solrino.room.network.response.ResponseGroupTagList;
import com.solrino.room.network.response.ResponseLiveBlackBeanList;
import com.solrino.room.network.response.ResponsePKGiftRankList;
import com.solrino.room.network.response.ResponsePKResult;
import com.solrino.room.network.response.ResponseUserNobleInfo;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit API 接口定义类
 */
public interface RoomApi {
    /**
     * 获取直播间黑名单
     *
     * @param sceneType   场景类型，1个人，2群
     * @param roomId      房间id
     */
    @GET("room/black/timeline")
    Call<ResponseLiveBlackBeanList> getBlackTimeline(@Query("sceneType") long sceneType,
              @Query("roomId") long roomId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize
            , @Query("cursor") String cursor, @Header("request-page") String requestPage);

    /**
     * 群聊天获取黑名单
     *
     * @param sceneType   场景类型，1个人，2群
     * @param groupId     群ID
     * @param roomId      对应房间ID
     */
    @GET("room/black/timeline")
    Call<ResponseLiveBlackBeanList> getBlackTimelineByGroup(@Query("sceneType") long sceneType, @Query("groupId") long groupId,
              @Query("roomId") long roomId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize
            , @Query("cursor") String cursor, @Header("request-page") String requestPage);

    /**
     * 获取群标签
     */
    @GET("tag/app/bind/get")
    Call<ResponseGroupTagList> getGroupTagList(@Header("request-page") String requestPage);

    /**
     * 请求PK结果
     */
    @GET("room/pk/queryPkResult")
    Call<ResponsePKResult> getPkResult(@Header("request-page") String requestPage, @Query("anchorId") long anchorId, @Query("pkId") long pkId);

    /**
     * 获取PK送礼物排行榜，支持分页获取
     */
    @GET("room/pk/getPkRankList")
    Call<ResponsePKGiftRankList> getPkRankList(@Header("request-page") String requestPage, @Query("anchorId") long anchorId, @Query("pkId") long pkId, @Query("pageNo") int pageNo, @Query("pageSize") long pageSize);

    /**
     * 扣除弹幕道具
     */
    @FormUrlEncoded
    @POST("backpack/prop/deduct")
    Call<ResponseBarrageText> deductProp(@Field("goodsId") long goodsId, @Field("roomId") long roomId, @Header("request-page") String requestPage);

    /**
     * 获取用户贵族信息
     */
    @GET("user/queryNobleInfo")
    Call<ResponseUserNobleInfo> getUserNobleInfo(@Header("request-page") String requestPage, @Query("uid") long uid);


    /**
     * 上报本次观看的点赞数（离开直播间时）
     */
    @FormUrlEncoded
    @POST("room/praise")
    Call<ResponseBody> uploadPraise(@Field("roomId") long roomId, @Field("count") int count, @Header("request-page") String requestPage);
}
