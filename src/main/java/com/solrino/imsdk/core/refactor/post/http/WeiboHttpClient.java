/*
 * Singleton HTTP entry point: every executeHttpRequest overload ends in the four-argument form,
 * with 0 and a null callback as defaults. That method adds gzip/deflate to the Accept-Encoding
 * header and runs the request through a new HttpClientNetworkRequests for each call. It then
 * rebuilds the response headers with fixResponseHeader. Finally it wraps the result, the GET
 * params and the POST params in an HttpResult.
 */
package com.solrino.imsdk.core.refactor.post.http;

import android.os.Bundle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HTTPClient基础封装
 *
 */
public class WeiboHttpClient {

    private static final WeiboHttpClient mInstance = new WeiboHttpClient();

    public static WeiboHttpClient getInstance() {
        return mInstance;
    }

    private static final String SFLAG = "sflag";

    /**
     * 通用Request调用入口 Shotgun/Post 本地 接口
     * 
     * @param mRequestEntity 请求参数
     * @return HttpResult
     */
    public HttpResult executeHttpRequest(HttpRequestEntity mRequestEntity) {
        return executeHttpRequest(mRequestEntity, 0, null);
    }

    public HttpResult executeHttpRequest(HttpRequestEntity mRequestEntity, IHttpResponseCallBack responseCallBack) {
        return executeHttpRequest(mRequestEntity, 0, responseCallBack);
    }

    public HttpResult executeHttpRequest(HttpRequestEntity mRequestEntity,
                                         int sflag) {
        return executeHttpRequest(mRequestEntity, sflag, null);
    }

    public HttpResult executeHttpRequest(HttpRequestEntity mRequestEntity,
            int sflag, IHttpResponseCallBack responseCallBack) {

        HttpClientNetworkRequests mHttpClientNetworkRequests = new HttpClientNetworkRequests();

        Map<String, String> headerMap = mRequestEntity.header;
        if (headerMap == null) {
            headerMap = new HashMap<String, String>();
        }
        // When the entity already has a header map, this entry is written into that same map,
        // replacing any earlier Accept-Encoding value the caller set.
        headerMap.put("Accept-Encoding", "gzip,deflate");

        String orgUrl = mRequestEntity.url;

        HttpResultEntity mClientResult =
                mHttpClientNetworkRequests.request(mRequestEntity, responseCallBack);

        // response headers may carry a null key (the status line); copy them into a case-insensitive map
        mClientResult.responseHeader = fixResponseHeader(mClientResult.responseHeader);

        // Missing GET params and a missing request body are replaced with empty Bundles, so
        // HttpResult never receives null params.
        Bundle getParams = mRequestEntity.getParams;
        if (getParams == null) {
            getParams = new Bundle();
        }

        Bundle postParams = mRequestEntity.requestBody == null ? new Bundle()
                : mRequestEntity.requestBody.getPostParams();

        HttpResult mHttpResult = new HttpResult(mClientResult, getParams,
                postParams);
        return mHttpResult;
    }



    /**
     * Null headers are returned as null. Otherwise the headers are first copied into a HashMap,
     * which accepts a null key, so the null entry can be removed before filling the
     * CaseInsensitiveMapVL. If that fails, the stack trace is printed and the partly filled map is
     * still returned.
     */
    private Map<String, List<String>> fixResponseHeader(
            Map<String, List<String>> header) {
        Map<String, List<String>> resCase = header;
        if (header != null) {
            resCase = new CaseInsensitiveMapVL();
            Map<String, List<String>> map = new HashMap<String, List<String>>();
            map.putAll(header);
            try {

                // For example, {null: [status line], Content-Type: [...]} becomes {statusline:
                // [status line], Content-Type: [...]}, so no null key reaches the target map.
                List<String> statusLine = map.remove(null);
                if (statusLine != null) {
                    map.put("statusline", statusLine);
                }

                resCase.putAll(map);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resCase;
    }
}
