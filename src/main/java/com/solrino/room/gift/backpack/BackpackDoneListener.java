/*
 * Callback interface with a single no-argument onDone notification.
 */
package com.solrino.room.gift.backpack;

/**
 * 背包操作完成的监听
 */
public interface BackpackDoneListener {
    void onDone();
}
