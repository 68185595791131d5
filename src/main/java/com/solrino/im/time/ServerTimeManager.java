package com.solrino.im.time;

/**
 * The server's clock as seen by this device: each response header's time (ms) resets the offset
 * to the local clock; until the first one arrives the local time is used.
 */
public class ServerTimeManager {

    private static volatile ServerTimeManager instance;

    private volatile long offset;

    public static ServerTimeManager getInstance() {
        if (instance == null) {
            synchronized (ServerTimeManager.class) {
                if (instance == null) {
                    instance = new ServerTimeManager();
                }
            }
        }
        return instance;
    }

    private ServerTimeManager() {
    }

    /**
     * A server time of 0 or less (no time in the header) leaves the offset as it is.
     */
    public void syncServerTime(long serverTime) {
        if (serverTime > 0) {
            offset = serverTime - System.currentTimeMillis();
        }
    }

    public long getServerTime() {
        return System.currentTimeMillis() + offset;
    }
}
