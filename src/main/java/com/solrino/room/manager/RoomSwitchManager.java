/*
 * Lazily created singleton that holds a boxed Boolean switch read through its getter.
 */
package com.solrino.room.manager;

/**
 * 直播间的服务端开关。未下发时为null，调用方按关闭处理.
 */
public class RoomSwitchManager {

    private static volatile RoomSwitchManager sInstance;

    /**
     * 送出特定背包礼物时是否上报点击事件.
     */
    private Boolean sendGiftReportSwitch;

    private RoomSwitchManager() {
    }

    public static RoomSwitchManager getInstance() {
        if (sInstance == null) {
            synchronized (RoomSwitchManager.class) {
                if (sInstance == null) {
                    sInstance = new RoomSwitchManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns the boxed value, so unboxing it directly, as in if (getSendGiftReportSwitch()),
     * throws NullPointerException while it is null.
     */
    public Boolean getSendGiftReportSwitch() {
        return sendGiftReportSwitch;
    }
}
