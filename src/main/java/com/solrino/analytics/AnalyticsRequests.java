/*
 * Lazily created singleton that wraps the Retrofit calls of AnalyticsService in RequestCall
 * objects together with the caller's callback, and returns the result of executing them.
 * EventDispatcher uses uploadEvents for both single and batch reports.
 */
package com.solrino.analytics;

import android.os.Build;

import com.solrino.analytics.data.AnalyticsEventList;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.network.RequestCall;
import com.solrino.base.network.ResponseCallback;

import retrofit2.Call;

public class AnalyticsRequests {

    private static AnalyticsRequests instance;

    private AnalyticsRequests() {
    }

    public static AnalyticsRequests getInstance() {
        if (instance == null) {
            synchronized (AnalyticsRequests.class) {
                if (instance == null) {
                    instance = new AnalyticsRequests();
                }
            }
        }
        return instance;
    }

    /**
     * 批量上报事件
     *
     * @param list     事件数据
     * @param callback 返回结果
     */
    public RequestCall<ResponseNoData> uploadEvents(AnalyticsEventList list, ResponseCallback<ResponseNoData> callback) {
        Call<ResponseNoData> call = AnalyticsApi.getService().uploadEvents(list);
        RequestCall<ResponseNoData> requestCall = new RequestCall<>(call, callback);
        return requestCall.execute();
    }

    /**
     * 上传通知开关状态
     *
     * @param isCheck true：启用(1)，false：禁用(2)
     */
    public RequestCall<ResponseNoData> updateNoticeStatus(long uid, boolean isCheck, ResponseCallback<ResponseNoData> callback) {
        // Maps the switch to the endpoint's status codes: true gives 1 and false gives 2. The os
        // field is always sent as 2, and osVersion is the SDK level as text, for example "33".
        int status = isCheck ? 1 : 2;
        String osVersion = String.valueOf(Build.VERSION.SDK_INT);
        Call<ResponseNoData> call = AnalyticsApi.getService().updateNoticeStatus(uid, 2, osVersion, status);
        RequestCall<ResponseNoData> requestCall = new RequestCall<>(call, callback);
        return requestCall.execute();
    }

}
