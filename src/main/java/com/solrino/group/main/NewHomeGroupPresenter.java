/*
 * Loads the group home screen through two independent requests: a header with ads, search texts
 * and a capped classification list, and a paged feed. refresh resets paging and starts both
 * requests, while loadMore asks for the next feed page using the pageIndex and snapshotId left by
 * the last successful feed reply. The feed callback replaces the view's feeds on page 1, appends
 * them on later pages, then advances pageIndex. Replies that arrive once the screen is gone are
 * dropped. openPage only reports a tracking event.
 */
package com.solrino.group.main;

import android.content.Context;
import android.text.TextUtils;

import com.solrino.base.bean.data.DataHomeGroup;
import com.solrino.base.bean.data.DataHomeGroupList;
import com.solrino.base.bean.response.ResponseHomeGroup;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.EventTracker;
import com.solrino.group.network.GroupApiManager;
import com.solrino.group.network.data.DataGroupFeedFlow;
import com.solrino.group.network.data.DataGroupFind;
import com.solrino.group.network.response.ResponseGroupFeedFlow;

import java.util.HashMap;
import java.util.List;

public class NewHomeGroupPresenter extends BasePresenter<HomeGroupView> {
    private static final String LOG_TAG = "NewHomeGroupPresenter";
    private static final int MAX_CLASSIFICATION_COUNT = 10; // 群聊分区入口要展示的个数最大值
    private static final String STREAM_TYPE = "groupStream";

    /**
     * Next feed page to request, starting at 1; it advances only after a reply with data, so a
     * failed page is requested again by the next loadMore.
     */
    protected int pageIndex = 1;
    protected int pageSize = 4;
    /**
     * Empty on refresh, then replaced by each reply with data and sent with the next page request.
     */
    private String snapshotId;
    private boolean forceRefresh;
    /**
     * Stamp given to each feed request; a reply carrying an older stamp is ignored.
     */
    private int feedRequestSeq;

    public NewHomeGroupPresenter(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public void refresh() {
        // Both must be reset before the feed request below reads them, or a refresh would fetch a
        // later page.
        pageIndex = 1;
        snapshotId = "";
        // The two requests are not ordered; either reply may arrive first.
        loadGroupHeadList();
        loadGroupFeedList();
    }

    public void loadMore() {
        loadGroupFeedList();
    }

    public void loadGroupHeadList() {
        ApiRequests.getInstance().getHomeGroup(new ResponseCallback<ResponseHomeGroup>() {
            @Override
            public void completed(ResponseHomeGroup response) {
                handleHeadList(response);
            }

            public void handleHeadList(ResponseHomeGroup response) {
                if (!isActivityExist()) {
                    return;
                }
                // A null response or missing data leaves the header as it was.
                if (null != response) {
                    DataHomeGroup data = response.getData();
                    if (data == null) {
                        return;
                    }

                    List<DataHomeGroupList> classificationList = data.getClassificationList();
                    // Example: 14 classifications become the first 10. subList returns a view
                    // backed by the original list.
                    if (classificationList.size() > MAX_CLASSIFICATION_COUNT) {
                        classificationList = classificationList.subList(0, MAX_CLASSIFICATION_COUNT);
                    }
                    getUI().showHeader(data.getAdvInfoList(),
                            data.getSearchText(),
                            classificationList,
                            data.getMoreClassification()
                    );
                }
            }

            @Override
            public void failure(Throwable throwable) {
                AppLog.logLiveCommon(LOG_TAG, "queryGroupHeadList failure " + throwable.getMessage());
            }
        }, forceRefresh);
    }

    public void loadGroupFeedList() {
        // forceRefresh is fixed at construction and applies to every header and feed request.
        // Only the reply to the most recent feed request is applied.
        final int requestSeq = ++feedRequestSeq;
        GroupApiManager.getInstance().fetchMyGroupFeed(pageIndex, pageSize, snapshotId, forceRefresh, new ResponseCallback<ResponseGroupFeedFlow>() {
            @Override
            public void completed(ResponseGroupFeedFlow response) {
                handleFeedFlow(response);
            }

            public void handleFeedFlow(ResponseGroupFeedFlow response) {
                // Example: a loadMore takes stamp 2, then a refresh takes 3. When reply 2 arrives
                // it no longer matches, so the old page is neither appended to the refreshed list
                // nor counted in pageIndex.
                if (!isActivityExist() || requestSeq != feedRequestSeq) {
                    return;
                }
                if (null != response) {
                    // Loading is hidden before the data check, so a reply without data still ends
                    // the spinner.
                    getUI().hideLoading();
                    DataGroupFeedFlow data = response.getData();
                    if (data == null) {
                        return;
                    }
                    // Stored before rendering so the next loadMore sends it.
                    snapshotId = data.getSnapshotId();
                    List<DataGroupFind> feeds = data.getDynamic();
                    // Example: after pages 1 and 2, pageIndex is 3 and loadMore appends page 3; a
                    // refresh sets it back to 1, so the list is replaced.
                    if (pageIndex == 1) {
                        getUI().showFeeds(feeds);
                    } else {
                        getUI().appendFeeds(feeds);
                    }
                    pageIndex++;
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (!isActivityExist()) {
                    return;
                }
                // pageIndex and snapshotId are left unchanged, so the same page is retried.
                getUI().hideLoading();
                AppLog.logLiveCommon(LOG_TAG, "queryGroupFeedList failure " + throwable.getMessage());
            }
        });
    }

    public void openPage(Context context, String eventId, String from) {
        // A null or empty source sends the bare event; otherwise the source goes in a single
        // "from" parameter.
        if (TextUtils.isEmpty(from)) {
            EventTracker.onEvent(context, eventId);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("from", from);
            EventTracker.onEvent(context, eventId, params);
        }
    }
}
