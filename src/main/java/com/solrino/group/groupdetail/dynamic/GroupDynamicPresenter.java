/*
 * Loads a group's essence dynamics page by page and pushes them to an EssenceView. refresh resets
 * to page 1 and bumps requestSerial. loadPage captures the serial, so replies from before the
 * latest refresh, or replies that arrive after the view is gone, are dropped. A non-empty reply
 * advances pageIndex, so successive loadPage calls walk through pages 1, 2 and 3. An empty or
 * failed reply leaves pageIndex as it is, and the next call asks for the same page again.
 */
package com.solrino.group.groupdetail.dynamic;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.network.GroupApiManager;
import com.solrino.group.network.data.DataEssenceFeedFlow;
import com.solrino.group.network.response.ResponseEssenceFeedFlow;

import java.util.HashMap;
import java.util.List;

public class GroupDynamicPresenter extends BasePresenter<EssenceView> {

    /** 当前页码 */
    private int pageIndex = 1;

    /** 每页数据条数 */
    private int pageSize = 20;

    /** Bumped on refresh so replies to earlier requests are ignored. */
    private int requestSerial;

    /**
     * Example: with pageIndex at 3 and serial 5, refresh sets page 1 and serial 6, so any page-3
     * reply still in flight is ignored.
     */
    public void refresh(long groupId) {
        pageIndex = 1;
        requestSerial++;
        loadPage(groupId);
    }

    public void loadPage(long groupId) {
        // Captured for each request and compared with the live field when the reply arrives.
        final int serial = requestSerial;
        // getUI() is used here without a check, so a view must be attached when loading starts.
        GroupApiManager.getInstance().fetchEssenceFeed(getUI().getPageName(),groupId, pageIndex, pageSize, new ResponseCallback<ResponseEssenceFeedFlow>() {
            @Override
            public void completed(ResponseEssenceFeedFlow responseEssenceFeedFlow) {
                handleResponse(responseEssenceFeedFlow);
            }

            private void handleResponse(ResponseEssenceFeedFlow responseEssenceFeedFlow) {
                if (serial != requestSerial || getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                // Called before the result checks, so loading ends even for error or empty
                // replies.
                getUI().onLoadFinished();
                if (responseEssenceFeedFlow == null || !responseEssenceFeedFlow.isSuccess() || (responseEssenceFeedFlow.getData() == null)) {
                    return;
                }

                DataEssenceFeedFlow data = responseEssenceFeedFlow.getData();
                if (data == null) {
                    return;
                }
                List<TimelineItemResp> results = data.getEssenceDynamic();
                if (results != null && results.size() > 0) {
                    // Page 1 replaces the list; setHasMore(false) leaves the fragment's rows in
                    // place.
                    if (pageIndex == 1) {
                        getUI().showDynamics(results);
                        getUI().setHasMore(false);
                    } else {
                        getUI().appendDynamics(results);
                    }
                    // Example: after a refresh, 20 items on page 1 move pageIndex to 2, and the
                    // next loadPage requests page 2 with pageSize 20.
                    pageIndex++;
                } else {
                    // An empty first page goes through setHasMore(true), which clears the list in
                    // the fragment, and load-more is turned off. An empty later page only stops
                    // the refresh indicator.
                    if (pageIndex == 1) {
                        getUI().setHasMore(true);
                        getUI().setLoadMoreEnabled(false);
                    } else {
                        getUI().setRefreshing(false);
                    }
                }

            }

            @Override
            public void failure(Throwable throwable) {
                if (serial != requestSerial || getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().onLoadFinished();
                // A failure after page 1 keeps the rows already shown.
                if (pageIndex == 1) {
                    getUI().setHasMore(true);
                    getUI().setLoadMoreEnabled(false);
                }

            }
        });


    }

    /**
     * item must be non-null. Its content id and biz type become string params, and extendKey is
     * sent as the event action.
     */
    public void trackContentClick(String page,String action,String label, String extendKey, TimelineItemResp item) {
        HashMap<String, String> params = new HashMap<>();
        params.put("content_id", String.valueOf(item.getContentId()));
        params.put("biz_type", String.valueOf(item.getBizType()));
        AnalyticsTracker.getInstance().newEvent(
                page,action)
                .setLabel(label)
                .setAction(extendKey)
                .setParams(params)
                .send();
    }




}
