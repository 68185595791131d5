/*
 * Callback interface with a single no-argument onReload notification.
 */
package com.solrino.room.gift.backpack;

/**
 * 背包需要重新载入的监听。
 */
public interface BackpackReloadListener {
    void onReload();
}
