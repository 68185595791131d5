/*
 * Holds the command codes, Bundle keys, broadcast actions and service type values shared by the
 * room managers and their play services.
 */
package com.solrino.room.liveplayservice;

public class LivePlayConstants {
    public static final String ACTION_LOCK_SCREEN_STATUS = "com.solrino.talker.action_live_lock_screen_status";

    /*自定义命令*/
    public static final int COMMAND_ROOM_DETAILS = 0;

    /**
     * setConfig code for the whole serialized room object under EXTRA_ROOM_INFO, while
     * COMMAND_ROOM_DETAILS, 0, carries the separate fields.
     */
    public static final int COMMAND_ROOM_INFO_OBJECT = 1;

    /**
     * Arrives through queryState and may open a lock-screen activity.
     */
    public static final int COMMAND_LOCK_SCREEN = 2;

    /**
     * Bundle keys for the room details built by sendRoomInfo.
     */
    public static final String EXTRA_ROOM_ID = "room_id";
    public static final String EXTRA_HOST_HEADER_URL = "host_header_url";
    public static final String EXTRA_HOST_NAME = "host_name";
    public static final String EXTRA_ROOM_BG = "room_bg";
    public static final String EXTRA_ROOM_NAME = "room_name";
    public static final String EXTRA_ROOM_INFO = "room_info";

    /**
     * The same string as Android's phone state broadcast action.
     */
    public static final String ACTION_PHONE_STATE = "android.intent.action.PHONE_STATE";

    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_APP_ID = "appId";
    public static final String EXTRA_CLIENT_ID = "clientId";
    public static final String EXTRA_BASE_URL = "baseUrl";
    public static final String EXTRA_UNCHANGED_UA = "unchangedUa";

    public static final String ACTION_PLAY_STATUS_ASK = "com.solrino.talker.ACTION_LIVE_PLAY_SERVICE_STATUS_ASK";
    public static final String ACTION_PLAY_STATUS_REPLY = "com.solrino.talker.ACTION_LIVE_PLAY_SERVICE_STATUS_REPLY";

    public static final String EXTRA_SERVICE_TYPE = "LIVE_PLAY_SERVICE_TYPE";
    /**
     * Values carried under EXTRA_SERVICE_TYPE.
     */
    public static final int SERVICE_TYPE_LIVE = 1;
    public static final int SERVICE_TYPE_PLAYBACK = 2;

    private static final String APP_PACKAGE = "com.solrino.talker";
}
