/*
 * Base presenter for a room part: holds the room presenter and view, takes its context from
 * AppManager, and is linked to a part through attachPart, which each subclass defines. After
 * destroy nulls the presenter and view, getHostCallback returns null, getLiveRoomInfo returns null
 * and getRoomIdString returns an empty string.
 */
package com.solrino.room.core.base;

import android.content.Context;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.user.ServiceLocator;
import com.solrino.room.core.LiveRoomPresenter;
import com.solrino.room.core.LiveRoomView;

/**
 * 直播间功能部件的presenter：持有直播间presenter和界面，部件通过attachPart挂到它上面.
 */
public abstract class RoomPartPresenter {

    protected LiveRoomPresenter roomPresenter;
    protected LiveRoomView roomView;
    protected Context context;

    public RoomPartPresenter(LiveRoomPresenter presenter, LiveRoomView view) {
        this.roomPresenter = presenter;
        this.roomView = view;
        // Uses the AppManager context rather than the view's activity; destroy leaves it set, so
        // getString still works after destroy.
        this.context = AppManager.getInstance().getContext();
    }

    public abstract void attachPart(RoomPart part);

    /**
     * 该功能在当前直播间是否可用.
     */
    protected boolean isPkEnabled() {
        return true;
    }

    public void destroy() {
        roomPresenter = null;
        roomView = null;
    }

    /**
     * 宿主界面（取所在的Activity等），直播间界面已释放时为null.
     */
    protected LiveRoomView getHostCallback() {
        return roomView;
    }

    protected long getCurrentUserId() {
        return ServiceLocator.getInstance().getAccountService().getUid();
    }

    protected DataLiveRoomInfo getLiveRoomInfo() {
        return roomPresenter == null ? null : roomPresenter.getRoomInfo();
    }

    protected String getRoomIdString() {
        DataLiveRoomInfo info = getLiveRoomInfo();
        // Example: room id 123 gives "123".
        return info == null ? "" : String.valueOf(info.getRoomId());
    }

    protected String getString(int resId) {
        return context.getString(resId);
    }
}
