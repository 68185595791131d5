/*
 * Loads an anchor's room managers and removes managers on request, reporting back through
 * RoomManagerView. parseArguments reads the anchor uid and starts the list request. onRemove,
 * called from the adapter, asks the server to change that user's manager state and, on success,
 * tells the view to drop the row. Callbacks that touch the view first check that it exists and is
 * not destroyed.
 */
package com.solrino.room.manager2;

import android.os.Bundle;

import com.solrino.base.bean.data.DataRoomManagerList;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseRoomManagerList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.EventTracker;
import com.solrino.room.R;

public class RoomManagerPresenter extends BasePresenter<RoomManagerView> implements RoomManagerAdapter.OnRemoveListener {

    /**
     * Set only by parseArguments. A value of 0 means no anchor, and loadManagers then sends
     * nothing.
     */
    private long anchorUid;

    public void parseArguments(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        anchorUid = bundle.getLong(RoomManagerListFragment.ARG_ANCHOR_UID);
        loadManagers();
    }

    private void loadManagers() {
        if (anchorUid == 0) {
            return;
        }
        ApiRequests.getInstance().getRoomManagerList(
                anchorUid,
                RoomManagerListFragment.PAGE_TAG,
                new ResponseCallback() {
                    @Override
                    public void completed(Object result) {
                        onManagersLoaded((ResponseRoomManagerList) result);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().showEmpty();
                        }
                    }

                    public void onManagersLoaded(ResponseRoomManagerList response) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        // A null response changes nothing and leaves whatever the view showed. A
                        // missing or empty list shows the empty state.
                        if (response == null) {
                            return;
                        }
                        DataRoomManagerList data = response.getData();
                        if (data != null && data.getData() != null && data.getData().size() > 0) {
                            getUI().showManagers(data.getData());
                        } else {
                            getUI().showEmpty();
                        }
                    }
        });
    }

    @Override
    public void onRemove(final long uid, final int position) {
        // A uid of 0 returns before any request or event tracking. Otherwise the tap is tracked
        // right after the request is sent, before the server answers.
        if (uid == 0) {
            return;
        }
        ApiRequests.getInstance().setManagerState(anchorUid, uid, RoomManagerListFragment.PAGE_TAG, new ResponseCallback() {
            @Override
            public void completed(Object result) {
                onRemoveSucceeded((ResponseNoData) result);
            }

            // On failure the row stays and no message is shown.
            @Override
            public void failure(Throwable throwable) {

            }

            public void onRemoveSucceeded(ResponseNoData response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().showToast(R.string.remove_manager_success);
                getUI().removeManager(uid, position);
            }
        });

        //埋点
        EventTracker.onEvent(getContext(),"click_usercard_adminmenu_adminlist_cancleadmin");

    }
}
