/*
 * Pages through a guard ranking list for one room and pushes the results to a
 * GuardRankingListView. readArguments must run first so that roomId is set. loadRankingList then
 * requests page pageIndex with pageSize rows, and its callback either resets or extends the shared
 * rankingList before handing the whole list to the view. loadNextPage and reloadFirstPage only
 * move pageIndex and then request again, and handleManagerAction forwards manager operations to
 * ManagerOperationHelper.
 */
package com.solrino.room.guardranking;

import android.os.Bundle;

import com.solrino.base.bean.data.DataGuardRanking;
import com.solrino.base.bean.data.DataGuardRankingList;
import com.solrino.base.bean.response.ResponseGuardRankingList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.room.core.LiveRoomPresenter;
import com.solrino.room.manager.ManagerOperationHelper;

import java.util.ArrayList;
import java.util.List;

public class GuardIntimacyRankingPresenter extends BasePresenter<GuardRankingListView> {
    /**
     * Page numbers start at 1, and a value of 1 marks the next response as a refresh.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Holds every page fetched since the last first-page load; the view always gets this whole
     * list, not just the latest page.
     */
    private List<DataGuardRanking> rankingList = new ArrayList<>();
    private long roomId;
    private long currRoomUid;



    public void readArguments(Bundle bundle) {
        // These keys match the ones written by GuardRankingTabFragment.newInstance; a missing key
        // reads as 0.
        roomId = bundle.getLong("roomId_or_uid");
        currRoomUid = bundle.getLong("curr_room_uid");
    }

    public void loadRankingList() {
        ApiRequests.getInstance().fetchGuardRankingList("Android_GuardIntimacyRankingFragment", roomId, pageIndex, pageSize, new ResponseCallback() {
            @Override
            public void completed(Object response) {
                onResponse((ResponseGuardRankingList) response);
            }

            @Override
            public void failure(Throwable t) {
                // Callbacks can arrive after the screen closes, so nothing is done once the view
                // is gone or destroyed.
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().onLoadFinished();
            }

            public void onResponse(ResponseGuardRankingList response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }

                // The loading indicator is stopped before the body checks, so it also stops when
                // the response is unusable.
                getUI().onLoadFinished();
                if (response == null || !response.isSuccess()) {
                    return;
                }

                DataGuardRankingList data = response.getData();
                if (data == null || data.getData() == null) {
                    return;
                }

                List<DataGuardRanking> list = data.getData();
                // pageIndex is read when the response arrives: with 1 the page rows replace the
                // list, with 3 they are appended after pages 1 and 2.
                boolean isRefresh = (pageIndex == 1);
                if (isRefresh) {
                    rankingList.clear();
                }
                rankingList.addAll(list);

                getUI().showRankingList(rankingList, isRefresh);
                if (list.size() == 0) {
                    getUI().setLoadingMore(false);
                } else {
                    getUI().setLoadingMore(true);
                }
                if (rankingList.size() > 0) {
                    getUI().setHasMore(false);
                } else {
                    getUI().setHasMore(true);
                }
            }
        });
    }


    public void loadNextPage() {
        // The page number advances before the request is sent, and the callback reads it to choose
        // between refresh and append.
        pageIndex++;
        loadRankingList();

    }

    public void reloadFirstPage() {
        pageIndex = 1;
        loadRankingList();
    }

    public void handleManagerAction(int managerType, boolean isAnchor, int positionType, long uid) {
        // Type 1 with a non-anchor caller passes the live room info along, type 1 with an anchor
        // does nothing, and any other type uses the shorter overload.
        if (managerType == 1) {
            if (!isAnchor) {
                ManagerOperationHelper.operate(getContext(), LiveRoomPresenter.dataLiveRoomInfo, positionType, uid);
            }
        } else {
            ManagerOperationHelper.operate(getContext(), positionType, uid);

        }
    }
}
