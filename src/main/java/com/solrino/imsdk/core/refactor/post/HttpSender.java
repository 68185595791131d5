/*
 * Sends one PostMessage over HTTP to a fixed host and returns the response body as a string. Each
 * send stores the message, discards the previous client and request entity, builds a URL from the
 * host plus "?" plus the message's request parameters, and executes it with a new WeiboHttpClient.
 */
package com.solrino.imsdk.core.refactor.post;

import android.os.Bundle;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.refactor.messages.PostMessage;
import com.solrino.imsdk.core.refactor.post.http.HttpRequestEntity;
import com.solrino.imsdk.core.refactor.post.http.HttpResult;
import com.solrino.imsdk.core.refactor.post.http.WeiboHttpClient;
import com.solrino.imsdk.core.refactor.services.HostInfo;
import com.solrino.imsdk.core.refactor.services.IProtocolSender;
import com.solrino.imsdk.core.util.MsgLogInfoCollect;
import com.solrino.imsdk.im.UXSDKLog;

import java.io.IOException;
import java.io.InputStream;

public class HttpSender implements IProtocolSender {

    private HostInfo host;

    private WeiboHttpClient httpClient;
    private HttpRequestEntity request;
    private Bundle postParams;
    private HttpResult httpResult;
    private PostMessage mMsg;

    public HttpSender(HostInfo host) {
        this.host = host;
    }

    /**
     * Needs mMsg to be set first, which send does; calling close here means no client or entity
     * carries over from the previous send.
     */
    private void initClient() {
        close();
        httpClient = new WeiboHttpClient();
        String httpUrl = host.getHost();

        String params = mMsg.getHttpRequestParams();
        request = new HttpRequestEntity(httpUrl + "?" + params);
    }

    /**
     * PostConnection maps a null return to result 13 and any exception thrown from here to 12.
     */
    public String send(PostMessage msg) {
        this.mMsg = msg;
        initClient();
        HttpResult response = httpClient.executeHttpRequest(request);
        return response.getResponseStr();
    }

    private void handleException(long tid, Throwable ex) {
        if (ex instanceof IOException) {
            host.increaseFailed();
        } else {
            UXSDKLog.e("other exception.", ex);
        }
        MsgLogInfoCollect.getInstance(WBIMLiveClient.getInstance().getContext()).getMsgLogInfoByTid(tid)
                .setError(ex.getMessage());
    }

    @Override
    public InputStream response() {
        if ((null != httpResult) && (200 == httpResult.getResponseStatusCode())) {
            return httpResult.getResponseInputStream();
        } else {
            return null;
        }
    }

    @Override
    public int send(byte[] buffer, long tid) {return 0;}

    /**
     * Only drops the two references; nothing else is released, and repeated calls are harmless.
     */
    @Override
    public void close() {
        if (null != httpClient) {
            httpClient = null;
        }
        if (null != request) {
            request = null;
        }
    }
}
