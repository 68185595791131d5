/*
 * Holds one process-wide instance whose reset stops the on-mic list polling in LiveSdkDelegate and
 * then empties the delegate's current on-mic users.
 */
package com.solrino.room.manager;

import com.solrino.room.core.LiveSdkDelegate;

/**
 * 直播间共享状态的管理：直播间页面隐藏时重置.
 */
public class LiveRoomManager {

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile LiveRoomManager sInstance;

    private LiveRoomManager() {
    }

    public static LiveRoomManager getInstance() {
        if (sInstance == null) {
            synchronized (LiveRoomManager.class) {
                if (sInstance == null) {
                    sInstance = new LiveRoomManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 停止麦位轮询并清空麦上用户.
     */
    public void reset() {
        LiveSdkDelegate delegate = LiveSdkDelegate.getInstance();
        delegate.stopQueryOnMicList();
        delegate.getCurrentOnMicBeans().clear();
    }
}
