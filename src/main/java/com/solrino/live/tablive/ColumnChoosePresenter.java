/*
 * Drives the column preview inside the pay-channel chooser. handleIntent acts only when the pay
 * type is 1: it shows the column info and starts loading live rooms for the column's category.
 * Rooms come 50 per page and are appended to one list, and the whole list goes back to the view
 * each time. loadMore moves to the next page only while the last page returned rooms. Results that
 * arrive after the view is gone or destroyed are dropped.
 */
package com.solrino.live.tablive;

import android.content.Intent;

import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataLives;
import com.solrino.base.bean.response.ResponseLivesList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class ColumnChoosePresenter extends BasePresenter<ColumnChooseView> {
    private long columnId;
    /**
     * 1-based page number; it is increased before each further request.
     */
    private int page = 1;
    /**
     * Becomes false once a page comes back empty, which stops loadMore.
     */
    private boolean hasMore = true;

    /**
     * Created only on the pay-type-1 path. That path is also the only way columnId becomes
     * positive, so the response callback's addAll always has a list.
     */
    private List<DataLiveRoomInfo> rooms;


    public void handleIntent(Intent intent) {
        int payType = intent.getIntExtra("paytype", 0);
        // Pay type 0 means the launcher sent no column data, so nothing is shown or loaded.
        if (payType != 0) {
            switch (payType) {
                case 1://专栏
                    rooms = new ArrayList<>();
                    DataColumnInfo columnInfo = (DataColumnInfo) intent
                            .getSerializableExtra("data");

                    if (columnInfo != null) {
                        getUI().showColumnInfo(columnInfo);
                        // Loading only starts when the "data" extra is a DataColumnInfo; a missing
                        // extra leaves the preview hidden.
                        loadRooms(columnInfo.getCategoryId());
                    }
                    break;
            }
        }
    }

    private void loadRooms(long categoryId) {
        this.columnId = categoryId;
        // A category id of 0 or less sends no request, and loadMore then does nothing either.
        if (columnId > 0) {
            // Asks for the current page with 50 rooms per page, tagged with the activity's TAG.
            ApiRequests.getInstance().getLivesByCategory(categoryId, page, 50, PayChannelChooseActivity.TAG, new ResponseCallback() {
                @Override
                public void completed(Object data) {
                    onLivesLoaded((ResponseLivesList) data);
                }

                public void onLivesLoaded(ResponseLivesList responseLivesList) {
                    if (getUI() == null || getUI().isDestoryed()) {
                        return;
                    }
                    if (responseLivesList == null) {
                        return;
                    }
                    DataLives data = responseLivesList.getData();
                    if (data != null) {
                        // Passes the accumulated list, not just the new page. For example, pages
                        // of 50 and then 20 rooms give showRooms 70 rooms in total.
                        rooms.addAll(data.getData());
                        getUI().showRooms(rooms, data.getDataTotal());
                        // An empty page ends paging; any non-empty page keeps it open.
                        if (data.getData().size() == 0) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                    } else {
                        // A response with no data asks the view to hide the list; the view only
                        // hides it when nothing is shown yet.
                        getUI().hideList();
                    }
                }

                @Override
                public void failure(Throwable e) {
                    if (getUI() != null && !getUI().isDestoryed()) {
                        getUI().hideList();
                    }
                }
            });
        }
    }

    public void loadMore() {
        // When hasMore is false, nothing happens, so the page number stays put.
        if (hasMore) {
            page++;
            loadRooms(columnId);
        }
    }

}
