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
        if (roomInfo == null || v == null) {
            return;
        }
        Context context = v.getContext();
        RoomJumpExtra roomJumpExtra = new RoomJumpExtra();
        // Source type 18001 also marks the jump with scene type 1.
        if (18001 == sourceType) {
            roomJumpExtra.sceneType = 1L;
        }
        // Clicking your own room overwrites the sourceType field itself, not just this jump. Later
        // clicks on other rooms from the same action then also send 14002, and the 18001 check
        // will no longer match. An action built without ownerUid compares against 0.
        if (roomInfo.getUid() == ownerUid) {
            sourceType = 14002L;
        }
        roomJumpExtra.sourceSubtype = sourceType;
        ServiceLocator.getInstance().getLiveModuleService().enterLiveRoom(context, roomSourceTag, roomInfo.getId(), roomJumpExtra);
    }

    @Override
    public String getTitle() {
        return roomSourceTag;
    }

}
