/*
 * Retrofit description of the two analytics endpoints, with paths relative to the base URL set in
 * AnalyticsApi. uploadEvents posts the event list as a JSON body, and updateNoticeStatus sends its
 * four values as form fields. Each method returns an unexecuted Call, which AnalyticsRequests
 * wraps and runs.
 */
package com.solrino.analytics;

import com.solrino.analytics.data.AnalyticsEventList;
import com.solrino.base.bean.response.ResponseNoData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface AnalyticsService {
    /**
     * 批量上传埋点数据{@link com.solrino.analytics.data.AnalyticsEvent}
     */

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("index/tuoke")
    Call<ResponseNoData> uploadEvents(@Body AnalyticsEventList list);

    /**
     * 上传通知开关状态
     *
     * @param status    1：启用，2：禁用
     */
    @POST("notice/status")
    @FormUrlEncoded
    Call<ResponseNoData> updateNoticeStatus(@Field("uid") long uid,
                                            @Field("os") int os,
                                            @Field("osVersion") String osVersion,
                                            @Field("status") int status);
}
