/*
 * Worker-thread task that performs a GET through the owner's HttpRequester on the given Network
 * and passes the response body and trace ID to the RequestCallback.
 */
package com.unicom.xiaowo.login.network;

import android.net.Network;

import com.unicom.xiaowo.login.UniAuthHelper;
import com.unicom.xiaowo.login.callback.CallbackDispatcher;

import java.util.HashMap;

final class GetTask implements Runnable {
    private NetworkClient owner;
    private String url;
    private HashMap headers;
    private Network network;
    private RequestCallback callback;
    private String traceId;

    GetTask(NetworkClient ownerClient, String address, HashMap extra, Network net, RequestCallback cb, String id) {
        this.owner = ownerClient;
        this.url = address;
        this.headers = extra;
        this.network = net;
        this.callback = cb;
        this.traceId = id;
    }

    @Override
    public final void run() {
        try {
            String responseData = this.owner.requester.get(this.url, this.headers, this.network);
            // The response is forwarded only while a ResultListener is registered. Without one,
            // the callback is never invoked.
            if (CallbackDispatcher.getInstance().getListener() != null) {
                this.callback.onResponse(responseData, this.traceId);
            }

        } catch (Exception e) {
            // On any exception the callback still fires, with null data, so the caller can report
            // the failure.
            this.callback.onResponse(null, this.traceId);
            UniAuthHelper.error("requestGet error!",e);
        }
    }
}
