/*
 * Declares the Retrofit endpoints for orders, sharing, check-in and gift packs, honors and medals,
 * watch history, search, collections, purchases and works, noble tiers, avatar frames, password
 * and nickname checks, and youth mode. Retrofit builds the implementation at runtime. Each method
 * returns an unsent Call, so nothing reaches the network until the caller runs execute() or
 * enqueue() on it, and one Call runs only once. Every method takes a page string that is sent as
 * the request-page header. Paths have no leading slash, so they resolve under the path of the base
 * URL.
 */
package com.solrino.person.network;

import com.solrino.base.bean.data.DataHistoryDelete;
import com.solrino.base.bean.response.BaseResponse;
import com.solrino.base.bean.response.ResponseCollection;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.bean.response.ResponsePassword;
import com.solrino.base.bean.response.ResponsePersonShareContent;
import com.solrino.base.bean.response.ResponsePlayHistory;
import com.solrino.base.bean.response.ResponseSignEverydayInfo;
import com.solrino.base.bean.response.ResponseUserMedalList;
import com.solrino.base.bean.response.ResponseUserTagList;
import com.solrino.person.network.data.DataMedalDecorRequest;
import com.solrino.person.network.response.DailyRewardsResponse;
import com.solrino.person.network.response.ResponseDataAvatarDecor;
import com.solrino.person.network.response.ResponseDataMedalDecor;
import com.solrino.person.network.response.ResponseHonorList;
import com.solrino.person.network.response.ResponseHotSearchAndTag;
import com.solrino.person.network.response.ResponseMemberNoblePrivilege;
import com.solrino.person.network.response.ResponseNobleOpenedInfo;
import com.solrino.person.network.response.ResponseNobleTab;
import com.solrino.person.network.response.ResponsePurchase;
import com.solrino.person.network.response.ResponseSearchResult;
import com.solrino.person.network.response.ResponseSearchTab;
import com.solrino.person.network.response.ResponseWork;
import com.solrino.person.network.response.ResponseYouth;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit checks a method's annotations when that method is first called, unless eager validation
 * is on, so a malformed declaration fails at runtime rather than at compile time.
 */
public interface PersonApi {

    @FormUrlEncoded
    @POST("order/create")
    Call<ResponseOrder> createOrder(
            @Field("goodsId") long goodsId,
            @Field("orderType") int orderType,
            @Field("roomId") long roomId,
            @Header("request-page") String page
    );

    /**
     * The server sees the query name sharedUid, not the Java parameter name, so renaming uid
     * changes nothing on the wire.
     */
    @GET("user/person/share")
    Call<ResponsePersonShareContent> getPersonShareContent(
            @Query("sharedUid") long uid,
            @Header("request-page") String page
    );

    @GET("tag/describe/list")
    Call<ResponseUserTagList> getUserTagList(
            @Header("request-page") String page
    );

    //领取签到礼包
    @GET("user/gift/pack/get")
    Call<DailyRewardsResponse> getDailyRewards(
            @Header("request-page") String page,
            @Query("giftPackType") int id);

    /**
     * The Java parameter pageNum is sent as pageNo, the same paging key the other list calls use.
     */
    @GET("user/honor/list")
    Call<ResponseHonorList> getHonorList(
            @Header("request-page") String page,
            @Query("pageNo") int pageNum,
            @Query("pageSize") int pageSize
    );

    /**
     * Retrofit drops null query values, so a null bizType sends the request with no bizType key at
     * all; the int paging values are always sent.
     */
    @GET("user/watch/history/list")
    Call<ResponsePlayHistory> getWatchHistory(
            @Query("bizType") String bizType,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Header("request-page") String page
    );

    /**
     * Retrofit URL-encodes keyWord, so callers pass the raw search text; text that is already
     * encoded would be encoded a second time.
     */
    @GET("search/page/content")
    Call<ResponseSearchResult> searchContent(
            @Header("request-page") String page,
            @Query("type") int type,
            @Query("keyWord") String content,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize
    );

    // 获取会员特权列表
    @GET("personal/homepage/noble/privilege/query")
    Call<ResponseMemberNoblePrivilege> getNoblePrivilege(
            @Header("request-page") String page,
            @Query("nobleId") long nobleId
    );

    /**
     * userId goes out as the uid query; bizType and paging follow the same pattern as
     * getWatchHistory.
     */
    @GET("dynamic/user/work/timeline")
    Call<ResponseWork> getWorkTimeline(
            @Header("request-page") String page,
            @Query("uid") long userId,
            @Query("bizType") String bizType,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize
    );

    /**
     * The static headers declare a JSON body, and the DataHistoryDelete object is written by the
     * converter set on the Retrofit instance. Unlike clearWatchHistory, which sends only a uid,
     * this call carries a body object.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("user/watch/history/batch/del")
    Call<ResponseNoData> deleteWatchHistory(
            @Header("request-page") String page,
            @Body DataHistoryDelete deleteRequest
    );

    /**
     * The body is a DataMedalDecorRequest, whose only content is a dataList of DataMedalPosAndId
     * entries.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("user/medal/select")
    Call<ResponseNoData> selectMedal(
            @Header("request-page") String page,
            @Body DataMedalDecorRequest decorRequest
    );

    /**
     * All honors to display travel in the one form field honorStr, so the caller builds that
     * string.
     */
    @FormUrlEncoded
    @POST("user/update/display/honor")
    Call<ResponseNoData> updateDisplayHonor(
            @Header("request-page") String page,
            @Field("honorStr") String honorString
    );

    /**
     * Unlike getWorkTimeline, this takes no uid, so the client does not choose whose purchases are
     * listed.
     */
    @GET("dynamic/buy/timeline")
    Call<ResponsePurchase> getPurchaseTimeline(
            @Header("request-page") String page,
            @Query("bizType") String bizType,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize
    );

    /**
     * uid is a form field in the POST body, not a query parameter.
     */
    @FormUrlEncoded
    @POST("user/checkIn")
    Call<ResponseNoData> checkIn(
            @Field("uid") long uid,
            @Header("request-page") String page
    );

    /**
     * Sends only uid as a form field; deleteWatchHistory is the call that takes a JSON body.
     */
    @FormUrlEncoded
    @POST("user/watch/history/clear")
    Call<ResponseNoData> clearWatchHistory(
            @Field("uid") long uid,
            @Header("request-page") String page
    );

    @GET("search/page/tab")
    Call<ResponseSearchTab> getSearchTabs(
            @Header("request-page") String page
    );

    /**
     * pageNum is sent as pageNo, as in getHonorList.
     */
    @GET("personal/homepage/collection")
    Call<ResponseCollection> getCollection(
            @Header("request-page") String page,
            @Query("uid") long uid,
            @Query("bizType") String bizType,
            @Query("pageNo") int pageNum,
            @Query("pageSize") int pageSize
    );

    /**
     * The password goes as a form field in the POST body, which keeps it out of the URL.
     */
    @FormUrlEncoded
    @POST("user/password/consistency/check")
    Call<ResponsePassword> checkPasswordConsistency(
            @Field("password") String password,
            @Header("request-page") String page);

    /**
     * nobleId is a primitive long, so it is always sent and cannot be left out.
     */
    @GET("noble/open/query")
    Call<ResponseNobleOpenedInfo> getNobleOpenedInfo(
            @Query("nobleId") long nobleId,
            @Header("request-page") String page);

    // 查询签到信息
    @GET("user/checkIn/info")
    Call<ResponseSignEverydayInfo> getCheckInInfo(
            @Header("request-page") String page
    );

    @GET("hot/search/data/get")
    Call<ResponseHotSearchAndTag> getHotSearchAndTag(
            @Header("request-page") String page
    );

    @POST("user/check/update/nickname")
    Call<BaseResponse> checkNicknameUpdate(
            @Header("request-page") String page
    );

    @GET("avatar/frame/list")
    Call<ResponseDataAvatarDecor> getAvatarDecorList(
            @Header("request-page") String page
    );

    // 查询佩戴中的粉丝勋章信息
    @GET("user/medal/tab/content")
    Call<ResponseDataMedalDecor> getMedalDecorTab(
            @Header("request-page") String page
    );

    /**
     * status is sent as an int form field; the reply type is ResponseYouth rather than
     * ResponseNoData.
     */
    @FormUrlEncoded
    @POST("user/youth/mode/status/update")
    Call<ResponseYouth> updateYouthModeStatus(
            @Field("status") int status,
            @Header("request-page") String page
    );

    // 获取修改密码的温馨提示信息
    @GET("user/upd/pwd/tip")
    Call<ResponseNoData> getPwdUpdateTip(
            @Header("request-page") String page
    );

    @GET("personal/homepage/noble/tab")
    Call<ResponseNobleTab> getNobleTab(@Header("request-page")String page);

    /**
     * Medals of any user (owned and not yet owned).
     */
    @GET("user/medal/list")
    Call<ResponseUserMedalList> getUserMedalList(
            @Header("request-page") String page,
            @Query("uid") long uid
    );
}
