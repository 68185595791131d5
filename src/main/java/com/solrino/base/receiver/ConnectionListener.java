/*
 * Contract for connection events: onConnect receives a NetworkStateUtils callback, and
 * onDisConnect takes no arguments.
 */
package com.solrino.base.receiver;

import com.solrino.library.utils.network.NetworkStateUtils;

public interface ConnectionListener {
   void onConnect(NetworkStateUtils.NetworkChangeCallback callback);

    void onDisConnect();
}
