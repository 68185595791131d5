package com.solrino.base.receiver;

import com.solrino.library.utils.network.PermissionUtils;

/**
 * Callback for changes in network connectivity.
 */
public interface ConnectionListener {
   void onConnect(PermissionUtils.NetworkChangeCallback callback);

    void onDisConnect();
}
