/*
 * Callback hooks for a request's start, data updates with connection counts, and final result.
 */
package com.solrino.imsdk.core.refactor.post.http;

public interface IHttpResponseCallBack {
    void onStart();

    void onUpdate(byte[] msgData, int offset, int readConnectCount, int totalConnectCount);

    void onResult(HttpResultEntity result);
}
