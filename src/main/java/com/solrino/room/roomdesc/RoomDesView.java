/*
 * Callbacks RoomDesPresenter uses to drive the room description screen: binding the header,
 * showing paged and column rooms, ending loading, toggling swipe actions and reporting the request
 * page.
 */
package com.solrino.room.roomdesc;

import android.content.Context;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataLiveRoomInfo;

import java.util.List;

public interface RoomDesView extends BaseView {
    void hideColumnArea();
    void bindRoomInfo();
    void showRoomList(List<DataLiveRoomInfo> infoList);
    void showColumnRooms(List<DataLiveRoomInfo> infoList);
    void showErrorMessage(String msg);
    void finishLoading();
    void setRefreshEnabled(boolean enabled);
    void setLoadMoreEnabled(boolean enabled);
    Context getHostContext();

    String getRequestPage();

    void onHostRoom();
}
