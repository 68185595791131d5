/*
 * Stand-in for China Unicom one-tap login SDK (com.unicom.xiaowo.login), which no registry
 * serves. Carrier login is not available here: every lookup answers with a failure result
 * ("resultCode" 1) through the in-tree CallbackDispatcher.
 */
package com.unicom.xiaowo.login.network;

import java.util.HashMap;

final class AsyncRequestTask implements Runnable {
    private final NetworkClient owner;
    private final String url;
    private final HashMap params;
    private final LoginCallback callback;

    AsyncRequestTask(NetworkClient owner, String url, String traceId, HashMap params, LoginCallback callback) {
        this.owner = owner;
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        String response = null;
        try {
            response = owner.requester.get(url, params, null);
        } catch (Exception ignored) {
        }
        if (callback != null) {
            callback.onResult(response);
        }
    }
}
