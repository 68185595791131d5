/*
 * Holds a public, non-final static room switch that any code can change at runtime.
 */
package com.solrino.config;

/**
 * 直播间开关.
 */
public class RoomConfig {

    private RoomConfig() {
    }

    /** 直播间内上下滑动切换房间 */
    public static boolean verticalScrollEnabled = true;
}
