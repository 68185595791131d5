/*
 * Loads the data for RoomDesFragment and routes its navigation. After readArguments stores the
 * host flag and room info, onUICreate either reports a host room or starts the paged request for
 * the owner's live rooms. Each page is appended to roomList, and the full list goes back to the
 * view. A separate request fills the column block for the room's category, while the enter and
 * open methods move to another room or to the category page and log click events.
 */
package com.solrino.room.roomdesc;

import android.content.Context;
import android.os.Bundle;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataLives;
import com.solrino.base.bean.response.ResponseLivesList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PageRouter;
import com.solrino.config.SchemeUrls;
import com.solrino.room.R;
import com.solrino.room.manager.RoomManager;

import java.util.ArrayList;
import java.util.List;

public class RoomDesPresenter extends BasePresenter<RoomDesView> {
    private boolean isHost;
    /**
     * Page counter starting at 1 and raised by loadNextPage before each further request; pageSize
     * and listType go unchanged into every request.
     */
    private int pageIndex = 1;
    private int pageSize = 5;
    private int listType = 1;
    /**
     * Rooms from all pages so far, in arrival order; it is only added to, so each showRoomList
     * call gets the growing list.
     */
    private List<DataLiveRoomInfo> roomList = new ArrayList<>();
    private DataLiveRoomInfo liveRoomInfo;

    public void readArguments(Bundle bundle) {
        this.isHost = bundle.getBoolean(RoomDesFragment.KEY_IS_HOST);
        this.liveRoomInfo = (DataLiveRoomInfo) bundle.getSerializable(RoomDesFragment
                .KEY_DATA_LIVE_ROOM_INFO);
    }

    @Override
    public void onUICreate(Bundle savedInstanceState) {
        if (isHost) {
            getUI().onHostRoom();
        } else {
            loadRoomList();
        }
    }

    public void loadNextPage() {
        this.pageIndex++;
        loadRoomList();
    }

    private void loadRoomList() {
        // Without room info no request is made, so the view's loading indicators are not reset
        // here.
        if (liveRoomInfo == null) {
            return;
        }
        ApiRequests.getInstance().getLivesList(liveRoomInfo.getUid(), 10, listType, pageIndex,
                pageSize, getUI().getRequestPage(), new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        onRoomsLoaded((ResponseLivesList) data);
                    }

                    public void onRoomsLoaded(ResponseLivesList response) {
                        // Callbacks may arrive after the view is gone; they stop here rather than
                        // touch a destroyed UI.
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }

                        // Indicators stop before the success check, so an unsuccessful response
                        // still ends the spinner but changes nothing else.
                        getUI().finishLoading();
                        if (response == null || !response.isSuccess()) {
                            return;
                        }
                        DataLives historyLiveListBean = response.getData();

                        if (historyLiveListBean == null || historyLiveListBean.getData() == null) {

                            getUI().showErrorMessage(getString(R.string
                                    .query_history_live_rooms_failure));
                            return;
                        }

                        List<DataLiveRoomInfo> liveRoomInfos = historyLiveListBean.getData();
                        roomList.addAll(liveRoomInfos);
                        getUI().showRoomList(roomList);
                        // Load-more stays on while pages return rooms; e.g. page 2 with 5 rooms
                        // keeps it on, and page 3 with none turns it off.
                        if (liveRoomInfos.size() > 0) {
                            getUI().setLoadMoreEnabled(true);
                        } else {
                            getUI().setLoadMoreEnabled(false);
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        getUI().finishLoading();
                    }
                });
    }

    public void enterRoom(long roomId, Context context) {
        // Choosing the room already described shows a toast instead of entering it again;
        // liveRoomInfo must be set for this comparison.
        if (roomId == liveRoomInfo.getRoomId()) {
            getUI().showToast(R.string.same_room_msg);
        } else {
            RoomManager.enterLiveRoom(context, getUI().getPageName(), roomId, 19001L);
        }
    }

    public void loadColumnRooms(long cateId) {
        ApiRequests.getInstance().getUserLives(cateId, 1, 6, getUI().getRequestPage(),
                new ResponseCallback() {
            @Override
            public void completed(Object data) {
                onRoomsLoaded((ResponseLivesList) data);
            }

            public void onRoomsLoaded(ResponseLivesList response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }

                // A null response or null data hides the column block; a list that is present,
                // even an empty one, goes to showColumnRooms.
                if (response == null || response.getData() == null) {
                    getUI().hideColumnArea();
                    return;
                }
                DataLives historyLiveListBean = response.getData();
                getUI().showColumnRooms(historyLiveListBean.getData());
            }

            @Override
            public void failure(Throwable throwable) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().hideColumnArea();
            }
        });
    }

    /**
     * Both column actions open the same category page; only the tracked event name differs.
     */
    public void openColumn(long cateId) {
        PageRouter.open(getContext(), SchemeUrls.getCategorySchemeUrl(cateId));
        EventTracker.trackEvent(AppManager.getInstance().getContext(), "click_room_column");
    }

    public void openColumnMore(long cateId) {
        PageRouter.open(getContext(), SchemeUrls.getCategorySchemeUrl(cateId));
        EventTracker.trackEvent(AppManager.getInstance().getContext(), "click_room_column_more");
    }

    public String getCategoryCoverPic() {
        // Returns null when there is no room info or no category; the fragment passes the value
        // straight to each column item view.
        if (liveRoomInfo != null && liveRoomInfo.getCategoryInfo() != null) {
            return liveRoomInfo.getCategoryInfo().getCoverPic();
        }
        return null;
    }
}
