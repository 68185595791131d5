/*
 * Runs HTTP requests on a two-thread pool by wrapping each one in a GetTask or AsyncRequestTask
 * that reads the shared requester field. Also offers static helpers for string values in the
 * private cu_auth SharedPreferences file.
 */
package com.unicom.xiaowo.login.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Network;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class NetworkClient {
    HttpRequester requester;
    private ExecutorService executor;

    public NetworkClient() {
        // At most two requests run at once, and further submissions wait in the queue.
        this.executor = Executors.newFixedThreadPool(2);
        this.requester = new HttpRequester();
    }

    public static String getStoredValue(Context context, String key) {
        String result = "";
        try {
            SharedPreferences prefs = context.getSharedPreferences("cu_auth", Context.MODE_PRIVATE);
            result = prefs.getString(key, "");
        } catch (Exception e) {
            // If the read fails, the key is overwritten with an empty string and the call returns
            // an empty string.
            putStoredValue(context, key, "");
        }
        return result;
    }

    public static void putStoredValue(Context context, String key, String value) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("cu_auth", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            // commit writes synchronously, so the call blocks until the value is stored. Any
            // failure is silently ignored.
            editor.commit();
        } catch (Exception ignored) {

        }
    }

    public final void getOnNetwork(String url, String traceID, HashMap param, Network network, RequestCallback callback) {
        this.executor.submit(new GetTask(this, url, param, network, callback, traceID));
    }

    public final void requestAsync(String url, String traceID, HashMap param, LoginCallback callback) {
        this.executor.submit(new AsyncRequestTask(this, url, traceID, param, callback));
    }
}
