/*
 * Stand-in for the Sina Weibo SDK (old v4 API) Open API runner (AsyncWeiboRunner). The Weibo Open
 * API is not available here and nothing is sent: asynchronous requests answer onWeiboException
 * ("not available") on the main thread, synchronous ones throw it.
 */
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

public class AsyncWeiboRunner {
    private final Context context;

    public AsyncWeiboRunner(Context context) {
        this.context = context;
    }

    public void requestAsync(String url, WeiboParameters params, String httpMethod, final RequestListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(new WeiboException("not available"));
            }
        });
    }

    public String request(String url, WeiboParameters params, String httpMethod) {
        throw new WeiboException("not available");
    }
}
