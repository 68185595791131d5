/*
 * Loads a column's rooms 50 at a time, appends each page to one list, and passes the total count
 * and the whole list to a RoomListView. refresh starts from page 1, and loadRooms fetches the next
 * page. It also opens a tapped room, using the view's page name as the source.
 */
package com.solrino.live.column;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataLives;
import com.solrino.base.bean.response.ResponseLivesList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

public class RoomListPresenter extends BasePresenter<RoomListView> {

    public final static int PAGE_SIZE = 50;
    /**
     * Next page to request; it advances only after a non-empty page and is reset to 1 by refresh.
     */
    private int page = 1;
    private ArrayList<DataLiveRoomInfo> rooms = new ArrayList<>();

    /**
     * Load-more is re-enabled before loading because an earlier empty page may have turned it off.
     */
    public void refresh(long userId) {
        page = 1;
        getUI().setLoadMoreEnabled(true);
        loadRooms(userId);
    }

    public void loadRooms(long userId) {
        ApiRequests.getInstance().getUserLives(userId, page, PAGE_SIZE, RoomListFragment.PAGE_NAME,
                new ResponseCallback() {
                    @Override
                    public void completed(Object resultData) {
                        handleRoomList((ResponseLivesList) resultData);
                    }

                    public void handleRoomList(final ResponseLivesList responseObj) {
                        if (responseObj != null && responseObj.isSuccess()
                                && getUI() != null && !getUI().isDestoryed()) {
                            DataLives dataList = responseObj.getData();

                            // Stays 0 when the response carries no data.
                            int totalCount = 0;
                            List<DataLiveRoomInfo> roomList = null;
                            if (dataList != null) {
                                totalCount = dataList.getDataTotal();
                                roomList = dataList.getData();
                            }

                            getUI().stopRefreshing();
                            if (roomList != null) {
                                // On page 1 the list is replaced rather than appended to.
                                if (page == 1) {
                                    rooms.clear();
                                }
                                // 判断是否加载所有数据
                                if (roomList.size() == 0) {
                                    // An empty page turns off load-more and leaves page where it
                                    // is.
                                    getUI().setLoadMoreEnabled(false);
                                } else {
                                    page += 1;
                                }
                                rooms.addAll(roomList);
                            }
                            // showRooms receives the presenter's own list; the adapter copies it
                            // in replaceRooms.
                            getUI().showRooms(totalCount, rooms);

                        } else if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().stopRefreshing();
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        // A failure reports 0 rooms and a null list, which the view shows as
                        // empty.
                        if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().stopRefreshing();
                            getUI().showRooms(0, null);
                        }
                    }
                });
    }

    /**
     * Null rooms are ignored; the room is opened with the view's page name as its source.
     */
    public void enterRoom(DataLiveRoomInfo room) {
        if (room == null) {
            return;
        }

        ServiceLocator.getInstance().getLiveModuleService().enterLiveRoom(getContext(),
                getUI().getPageName(), room.getRoomId(), 11007);

    }
}
