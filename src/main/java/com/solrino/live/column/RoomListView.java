/*
 * Callbacks that RoomListPresenter uses to deliver the total count and accumulated rooms, end
 * loading, and toggle load-more.
 */
package com.solrino.live.column;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataLiveRoomInfo;

import java.util.ArrayList;

public interface RoomListView extends BaseView {

    public void showRooms(int totalCount,ArrayList<DataLiveRoomInfo> roomList);
    public void stopRefreshing();
    public void setLoadMoreEnabled(boolean enabled);

}
