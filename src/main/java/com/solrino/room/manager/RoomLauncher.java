/*
 * Static entry for outside callers that forwards its arguments unchanged to
 * RoomManager.enterLiveRoom.
 */
package com.solrino.room.manager;

import android.content.Context;

/**
 * 从直播间以外的地方（锁屏页等）进入直播间.
 */
public class RoomLauncher {

    private RoomLauncher() {
    }

    public static void enterRoom(Context context, String eventId, long roomId, long sourceSubtype) {
        RoomManager.enterLiveRoom(context, eventId, roomId, sourceSubtype);
    }
}
