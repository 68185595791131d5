/*
 * Sends a request through the ApiRequests singleton and drops the outcome: a completed response is
 * cast to ResponseNoData and passed to an empty handler, and failures are ignored, so callers get
 * neither a result nor an error back.
 */
package com.solrino.base.cache;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;

/**
 * {@link com.solrino.base.bean.response.ResponseNoData}的请求器
 */

public class NoDataRequester {
    /**
     * 发送一个类型为{@link com.solrino.base.bean.response.ResponseNoData}的请求
     *
     * @param type             网络类型
     * @param itemId           内容ID
     * @param contentType      内容类型
     * @param source           来源
     * @param extraStringParam 额外参数
     */
    public static void sendNoDataRequest(int type, long itemId, int contentType, int source, String extraStringParam) {
        ApiRequests.getInstance().requestNoData(type, itemId, contentType, source, extraStringParam, new ResponseCallback() {

            @Override
            public void completed(Object response) {
                handleResponse((ResponseNoData) response);
            }

            @Override
            public void failure(Throwable throwable) {
            }

            // This method is declared only on the anonymous callback, so completed is the only
            // caller that can reach it.
            public void handleResponse(ResponseNoData response) {
                //empty
            }
        });
    }
}
