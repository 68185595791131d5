/*
 * Stand-in for China Unicom one-tap login SDK (com.unicom.xiaowo.login), which no registry
 * serves. Carrier login is not available here: every lookup answers with a failure result
 * ("resultCode" 1) through the in-tree CallbackDispatcher.
 */
package com.unicom.xiaowo.login.network;

interface RequestCallback {
    void onResponse(String response, String traceId);
}
