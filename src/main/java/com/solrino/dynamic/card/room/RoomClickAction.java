/*
 * Base for actions on room cards: onCardClick runs the parent's handling, then passes the item's
 * room data to onRoomClick, which subclasses implement; a null item stops after the parent call.
 */
package com.solrino.dynamic.card.room;

import android.view.View;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.dynamic.BaseContentConsumeListener;

public abstract class RoomClickAction extends BaseContentConsumeListener {
    @Override
    public void onCardClick(View v, TimelineItemResp data) {
        super.onCardClick(v, data);
        if (data != null) {
            onRoomClick(v,data.getRoomResp());
        }
    }

    abstract void onRoomClick(View v, DataLiveRoomInfo roomInfo);
}
