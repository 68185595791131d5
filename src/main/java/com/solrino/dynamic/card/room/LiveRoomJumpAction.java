/*
 * Turns a click on a room into a jump into that live room. onRoomClick builds a RoomJumpExtra from
 * the action's sourceType and owner uid, then hands the room tag, the room id and the extra to the
 * live module service from ServiceLocator. The room tag set at construction also serves as the
 * action's title.
 */
package com.solrino.dynamic.card.room;

import android.content.Context;
import android.view.View;

import com.solrino.base.bean.RoomJumpExtra;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.user.ServiceLocator;

public class LiveRoomJumpAction extends RoomClickAction {
    private long sourceType;
    private String roomSourceTag;
    private long ownerUid;

    public LiveRoomJumpAction(String roomSourceTag, long sourceType) {
        this.roomSourceTag = roomSourceTag;
        this.sourceType = sourceType;
    }

    public LiveRoomJumpAction(String roomSourceTag, long sourceType, long ownerUid) {
        this.roomSourceTag = roomSourceTag;
        this.sourceType = sourceType;
        this.ownerUid = ownerUid;
    }


    @Override
    public void onRoomClick(View v, DataLiveRoomInfo roomInfo) {
        // Without a room, or without a view to take the Context from, the click does nothing.
        if (roomInfo == null || v == null) {
            return;
        }
        Context context = v.getContext();
        RoomJumpExtra roomJumpExtra = new RoomJumpExtra();
        // Only this exact sourceType sets sceneType; any other value leaves the RoomJumpExtra
        // default.
        if (18001 == sourceType) {
            roomJumpExtra.sceneType = 1L;
        }
        // Clicking your own room sends 14002 for this jump only; the sourceType field is kept.
        // An action built without ownerUid compares against 0.
        long sourceSubtype = sourceType;
        if (roomInfo.getUid() == ownerUid) {
            sourceSubtype = 14002L;
        }
        roomJumpExtra.sourceSubtype = sourceSubtype;
        ServiceLocator.getInstance().getLiveModuleService().enterLiveRoom(context, roomSourceTag, roomInfo.getId(), roomJumpExtra);
    }

    @Override
    public String getTitle() {
        return roomSourceTag;
    }

}
