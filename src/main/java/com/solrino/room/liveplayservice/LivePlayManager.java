/*
 * Lazily created singleton whose only query forwards the mic level read to LiveSdkDelegate.
 */
package com.solrino.room.liveplayservice;

import com.solrino.room.core.LiveSdkDelegate;

/**
 * 回放页读取播放中的主播麦克风音量.
 */
public class LivePlayManager {

    private static volatile LivePlayManager sInstance;

    private LivePlayManager() {
    }

    public static LivePlayManager getInstance() {
        // Double-checked locking. The volatile field makes a fully built instance visible to other
        // threads, and the lock is taken only on first use.
        if (sInstance == null) {
            synchronized (LivePlayManager.class) {
                if (sInstance == null) {
                    sInstance = new LivePlayManager();
                }
            }
        }
        return sInstance;
    }

    public int getHostMicDb() {
        return LiveSdkDelegate.getInstance().getMicDB();
    }
}
