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
     * At most 2 first-charge prompts, counted under FIRST_CHARGE_TIME_COUNT_KEY.
     */
    public static final int FIRST_CHARGE_MAX_COUNT = 2;
    public static final long FIRST_CHARGE_INTERVAL_SECONDS = 15L;

    /**
     * 是否已经弹出过一次
     */
    public static boolean hasShowBackpack = false;
    public static final String HAS_SHOW_BACKPACK_KEY = "has_show_backpack";


    public static final int TAB_FIRST = 0;
    public static final int TAB_SECOND = 1;
    public static final int TAB_THIRD = 2;

    /**
     * Mutable static level values shared across rooms; currentLevel starts at 0, which matches
     * none of the three levels.
     */
    public static int levelOne = 1;
    public static int levelTwo = 2;
    public static int levelThree = 3;
    public static int currentLevel = 0;
    public static int defaultLevel = 1;
}
