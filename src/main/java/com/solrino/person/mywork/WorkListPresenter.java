/*
 * Loads a user's works page by page from PersonApiClient and feeds the accumulated list to a
 * WorkListView. refresh sets the user and tab and restarts at page 1. loadNextPage requests the
 * current pageIndex, and its callback appends the page, advances the index and updates the
 * loading, refreshing and has-more state on the UI. A serial number ties each callback to its
 * request, so only the newest one changes state.
 */
package com.solrino.person.mywork;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataTabResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.person.network.PersonApiClient;
import com.solrino.person.network.data.DataWork;
import com.solrino.person.network.response.ResponseWork;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WorkListPresenter extends BasePresenter<WorkListView> {

    private long userId;
    private String workType;
    /**
     * Next page to request. It advances only after a non-empty page arrives, so a failed or empty
     * load asks for the same page again next time.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Accumulated rows; the same list object is passed to showWorks on every update.
     */
    private List<TimelineItemResp> workItems = new ArrayList<>();
    /**
     * Bumped by each request; a callback whose captured value differs from it is stale.
     */
    private int loadSerial;

    public void refresh(long uid, String type) {
        // Reset before loading so the callback treats the response as a first page and clears the
        // old rows.
        pageIndex = 1;
        userId = uid;
        workType = type;
        loadNextPage();
    }

    public void loadNextPage() {
        // Only the response of the latest request is applied. An older response that arrives after
        // a refresh or a newer request is dropped. If there is no login token, the client returns
        // null and this callback never runs.
        final int serial = ++loadSerial;
        PersonApiClient.getInstance().getWorkList(WorkListActivity.sourcePageTag, userId, workType, pageIndex, pageSize, new ResponseCallback<ResponseWork>() {
            @Override
            public void completed(ResponseWork data) {
                if (serial != loadSerial || getUI() == null || getUI().isDestoryed() || data == null) {
                    return;
                }
                getUI().onLoadFinished();
                DataWork dataWork = data.getData();
                if (dataWork != null) {
                    List<TimelineItemResp> workList = dataWork.getWorkList();
                    // pageIndex is read when the response arrives, not captured with the request.
                    // This holds because only the latest request's callback passes the serial
                    // check, and only that callback or refresh changes pageIndex. A first page
                    // clears and shows an empty list, then shows tabs with the work count.
                    if (pageIndex == 1) {
                        workItems.clear();
                        getUI().showWorks(workItems);
                        List<DataTabResp> tabList = dataWork.getTabList();
                        getUI().showTabs(tabList, dataWork.getWorkCount());
                    }
                    if (workList != null) {
                        // Emptiness is checked before ended rooms are removed. A page of 20 items
                        // with 3 rooms at status 10 appends 17 and moves pageIndex from 1 to 2,
                        // and a page made only of such rooms still advances.
                        if (workList.size() > 0) {
                            getUI().setRefreshing(true);
                            removeEndedLiveRooms(workList);
                            workItems.addAll(workList);
                            getUI().showWorks(workItems);
                            pageIndex++;
                        } else {
                            getUI().setRefreshing(false);
                        }
                    }
                    // setHasMore receives true when no rows are held at all and false otherwise.
                    if (workItems.size() <= 0) {
                        getUI().setHasMore(true);
                    } else {
                        getUI().setHasMore(false);
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (serial != loadSerial || getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().onLoadFinished();
                // Only a failed first page touches has-more, setting the same state as an empty
                // list does.
                if (pageIndex == 1) {
                    getUI().setHasMore(true);
                }
            }
        });
    }

    /**
     * 清除已经下播的直播间
     *
     * @param workList 数据源
     */
    private void removeEndedLiveRooms(List<TimelineItemResp> workList) {
        // Removes through the iterator so the list can shrink while it is walked. This edits the
        // response list in place and needs that list to support removal; null items and non-room
        // items stay.
        Iterator<TimelineItemResp> iterator = workList.iterator();
        while (iterator.hasNext()) {
            TimelineItemResp item = iterator.next();
            if (item != null && item.isItemTypeRoom()) {
                DataLiveRoomInfo roomResp = item.getRoomResp();
                if (roomResp != null && roomResp.getStatus() == 10) {
                    iterator.remove();
                }
            }
        }
    }
}
