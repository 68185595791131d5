/*
 * Base for rest cards: a rounded frame (9 dp radius) that fills its parent and keeps the callback,
 * room info and extra data for subclasses. `bindData` stores the data, and `isCurrentUserRoom`
 * compares the room owner with the signed-in account.
 */
package com.solrino.room.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.user.UserInfoProvider;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.round.RCFrameLayout;

/**
 * 直播间休息卡片基类
 */
public abstract class LiveRestCardBase extends RCFrameLayout {
    protected LiveRestCallbacks.LiveRestCallback callback;
    protected Object extraData;
    protected DataLiveRoomInfo roomInfo;

    public LiveRestCardBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRestCardBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This `initView` is private, so a subclass's own `initView` does not replace it; both
        // run, the base one first.
        initView();
    }

    private void initView() {
        setRadius(DensityUtils.dpToPx(getContext(), 9.0F));
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setLiveRestCallback(LiveRestCallbacks.LiveRestCallback callback) {
        this.callback = callback;
    }

    public void bindData(DataLiveRoomInfo roomInfo, Object extraData) {
        // Both values must be non-null. Otherwise the previously stored pair stays unchanged.
        if (roomInfo != null && extraData != null) {
            this.roomInfo = roomInfo;
            this.extraData = extraData;
        }
    }

    protected boolean isCurrentUserRoom() {
        UserInfoProvider service = ServiceLocator.getInstance().getAccountService();
        // Returns false if the room, the account service or the current user is null; otherwise it
        // compares the uids.
        return roomInfo != null && service != null && service.getCurrentUser() != null &&
                roomInfo.getUid() == service.getCurrentUser().getUid();
    }
}
