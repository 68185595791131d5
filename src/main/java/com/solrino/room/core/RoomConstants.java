/*
 * Groups the live room's preference and intent keys, first-charge limits, follow-source and guide
 * codes, tab indices, and a set of mutable static flags and levels. The non-final fields live for
 * the whole process and can be changed by any code, so every reader sees the last assignment.
 */
package com.solrino.room.core;

/**
 * 直播间常量
 */

public class RoomConstants {

    /**
     * 从外部打开直播间绑定的action
     */
    public static final String OPEN_LIVE_ROOM_ACTION = "com.solrino.talker.action_open_live_room";

    public static final String STATE_KEY = "state";
    public static final String LIVE_CHANNEL_ID_KEY = "live_channel_id";
    public static final String CREATE_LIVE_ROOM_SELECTED_STATE_KEY = "createLiveRoomProtocolByUidSelectedState";

    public static final String FIRST_CHARGE_TIME_COUNT_KEY = "first_charge_time_count";

    /**
     * Paired with FIRST_CHARGE_TIME_COUNT_KEY, which stores the running count that this limit
     * caps.
     */
    public static final int FIRST_CHARGE_MAX_COUNT = 2;
    public static final long FIRST_CHARGE_INTERVAL_SECONDS = 15L;

    /**
     * 是否已经弹出过一次
     */
    public static boolean hasShowBackpack = false;
    public static final String HAS_SHOW_BACKPACK_KEY = "has_show_backpack";


    /**
     * 关注来源：关闭直播间时弹出的关注提示
     */
    public static final int FOLLOW_FROM_CLOSE_POP = 1;

    /**
     * 关注来源：直播间内的关注按钮
     */
    public static final int FOLLOW_FROM_ROOM = 0;

    /**
     * 新手引导类型：直播间背包引导（查询与上报完成用同一个值；悦花直播引导为 1）
     */
    public static final int PAGE_NAME = 2;

    public static final int TAB_FIRST = 0;
    public static final int TAB_SECOND = 1;
    public static final int TAB_THIRD = 2;

    /**
     * These level values are non-final statics, so assignments elsewhere change them for every
     * reader.
     */
    public static int levelOne = 1;
    public static int levelTwo = 2;
    public static int levelThree = 3;
    /**
     * Starts at 0, outside the 1 to 3 range of the three level values, until something assigns it.
     */
    public static int currentLevel = 0;
    public static int defaultLevel = 1;
}
