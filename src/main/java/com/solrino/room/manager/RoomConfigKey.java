/*
 * Names each stored room setting by a group and a key within it. RoomConfigStore uses the pair as
 * a storage address, and clearing a group drops all its keys.
 */
package com.solrino.room.manager;

public enum RoomConfigKey {
    LOCAL_BEAUTY_CONFIG("video_live", "beauty_config"),

    GASHPON_POP_SHOW_CONFIG("gashpon_show", "gashpon_config"),
    GROUP_SINGLE_LAST_TIME_SELECTED("room_common", "group_single_last_time_selected");

    private String group;
    private String key;

    RoomConfigKey(String group, String key) {
        this.group = group;
        this.key = key;
    }

    public String getGroup() {
        return group;
    }

    public String getKey() {
        return key;
    }
}
