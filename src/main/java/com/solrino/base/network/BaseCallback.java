package com.solrino.base.network;

import com.solrino.base.log.AppLog;

/**
 * 网络请求回调基类: RequestCall 在主线程回调 onCompleted / onFailure.
 */
public abstract class BaseCallback<T> {

    /**
     * @param response      解析后的响应体, 无响应体时为 null
     * @param requestCall   发出该请求的 call
     * @param requestId     http 状态码
     * @param extendMessage http 状态描述
     */
    public void onCompleted(T response, CancelableRequest requestCall, int requestId, String extendMessage) {
        AppLog.logHttpRequest("onCompleted [" + requestId + "] " + extendMessage);
    }

    public void onFailure(Throwable exception) {
        AppLog.logHttpRequestThrowable("onFailure", exception);
    }
}
