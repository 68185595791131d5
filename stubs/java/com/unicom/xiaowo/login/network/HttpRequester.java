/*
 * Stand-in for China Unicom one-tap login SDK (com.unicom.xiaowo.login), which no registry
 * serves. Carrier login is not available here: every lookup answers with a failure result
 * ("resultCode" 1) through the in-tree CallbackDispatcher.
 */
package com.unicom.xiaowo.login.network;

import android.net.Network;

import java.io.IOException;
import java.util.HashMap;

final class HttpRequester {

    /** No carrier gateway can be reached: always fails. */
    String get(String url, HashMap headers, Network network) throws IOException {
        throw new IOException("not available");
    }
}
