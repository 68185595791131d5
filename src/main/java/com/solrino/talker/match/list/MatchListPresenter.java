/*
 * Fetches pages of 20 matched users from TalkerQaService and pushes both the user list and the
 * live-room lane to the view. A response is used only when it reports success, carries data and
 * the view is still alive; the users then go to showMatchList and the room block to
 * dispatchLivingRooms. On failure the view gets a null list, which stops its indicators, and API
 * exception messages are shown as toasts.
 */
package com.solrino.talker.match.list;

import com.solrino.base.bean.data.DataDynamicFeedFlow;
import com.solrino.base.bean.data.DataLiveRoom;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiException;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ToastUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.talker.match.qa.bean.DataLoginList;
import com.solrino.talker.match.qa.bean.ResponseDataLoginList;
import com.solrino.talker.qa.TalkerQaService;
import com.solrino.talker.tracking.TalkerTracker;

import java.util.List;

class MatchListPresenter extends BasePresenter<MatchListView> {

    /**
     * Passed with every list request as its source tag.
     */
    private static final String sourceTag = "MatchListActivity";

    private final int pageSize = 20;

    MatchListPresenter() {
    }

    void loadMatchList(int page) {

        TalkerQaService.getInstance().getMatchList(page, pageSize, sourceTag, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleList((ResponseDataLoginList) data);
            }

            public void handleList(ResponseDataLoginList data) {
                // Responses that fail these checks are dropped without touching the view.
                if (data == null || !data.isSuccess() || null == data.getData() || null == getUI() || getUI().isDestoryed()) {
                    return;
                }
                DataLoginList loginList = data.getData();
                List<DataLogin> list = loginList.getUserInfoList();
                getUI().showMatchList(list);
                dispatchLivingRooms(loginList);

            }

            @Override
            public void failure(Throwable e) {
                // A null list makes the view stop its indicators and, on page 1, show the empty
                // view.
                getUI().showMatchList(null);
                if (e instanceof ApiException) {
                    ApiException exception = (ApiException) e;
                    ToastUtils.showToast(exception.getMessage());
                }
            }
        });
    }

    /**
     * Sends a click event with the view's page id, and skips it when the view is gone.
     */
    void trackClick(String pageKey) {
        if (null != getUI() && !getUI().isDestoryed()) {
            TalkerTracker.trackEvent("consume", pageKey, "1", null, getUI().getCurrentPageId(), "");
        }
    }


    public void dispatchLivingRooms(DataLoginList dataLoginList) {
        DataLiveRoom dataLiveRoom = dataLoginList.getLivingRoom();
        List<DataDynamicFeedFlow.LivingEntity> living = null;
        boolean isExistLive = false;
        if (dataLiveRoom != null) {
            boolean isMore = dataLiveRoom.isMore();
            living = dataLiveRoom.getLiving();
            isExistLive = (living != null && living.size() > 0);
            // When the server reports more rooms, appends a blank LivingEntity to the response's
            // own list; the lane draws it as an avatar-less default entry that ignores taps.
            if (isExistLive && isMore) {
                living.add(new DataDynamicFeedFlow.LivingEntity());
            }
        }
        // A missing or empty room list both become null, which hides the lane.
        if (!isExistLive) {
            getUI().showLivingList(null);
        } else {
            getUI().showLivingList(living);
        }
    }

}
