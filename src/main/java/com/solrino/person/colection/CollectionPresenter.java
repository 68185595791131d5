/*
 * Loads the user's collection page by page for CollectionView and removes single entries through a
 * server request. refreshCollection stores the user and filter and restarts at page 1. Each
 * successful loadNextPage appends its results to one shared list, and the page number moves
 * forward only after a page that is not empty. On the first page the presenter also replaces the
 * list and shows the tabs and total count. Every callback returns early once the view is gone or
 * destroyed.
 */
package com.solrino.person.colection;

import com.solrino.base.bean.data.DataCollection;
import com.solrino.base.bean.data.DataTabResp;
import com.solrino.base.bean.response.ResponseCollection;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.person.network.PersonApiClient;

import java.util.ArrayList;
import java.util.List;

public class CollectionPresenter extends BasePresenter<CollectionView> {

    /**
     * Holds the 1-based number of the next page to request.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Holds every page loaded so far; showItems receives this same list instance each time.
     */
    private List<TimelineItemResp> items = new ArrayList<>();
    private String filter;
    private long userId;

    /**
     * userId and filter must be set before loadNextPage, because the request reads them from
     * fields.
     */
    public void refreshCollection(long userId, String filter) {
        this.page = 1;
        this.userId = userId;
        this.filter = filter;
        loadNextPage();
    }

    public void loadNextPage() {
        // Calling this before refreshCollection sends userId 0 and a null filter, since those
        // fields are only set there.
        PersonApiClient.getInstance().getCollectionList(ColectionActivity.REQUEST_PAGE, userId, filter, page, pageSize, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                ResponseCollection  responseCollection =  (ResponseCollection) data;
                handleCollectionResponse(responseCollection);
            }

            @Override
            public void failure(Throwable error) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().onLoadFinished();
                // Only a failed first page sets hasMore to true; failures on later pages leave the
                // flag alone.
                if (page == 1) {
                    getUI().setHasMore(true);
                }
            }

            public void handleCollectionResponse(ResponseCollection responseCollection) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                if (responseCollection == null) {
                    return;
                }
                // This runs before the data checks, but a null response returns above without it.
                getUI().onLoadFinished();
                DataCollection dataCollection = responseCollection.getData();
                if (dataCollection == null) {
                    return;
                }
                List<TimelineItemResp> listData = dataCollection.getPageData();
                // Page 1 replaces the list, so refreshing after three pages of 20 drops all 60
                // earlier items.
                if (page == 1) {
                    items.clear();
                    List<DataTabResp> tabsResp = dataCollection.getTabList();
                    getUI().showTabs(tabsResp, dataCollection.getCollectCount());
                }

                if (null != listData) {
                    // An empty page leaves page unchanged, so the next call asks for the same page
                    // again.
                    if (listData.size() <= 0) {
                        getUI().setRefreshing(false);
                    } else {
                        getUI().setRefreshing(true);
                        items.addAll(listData);
                        getUI().showItems(items);
                        page++;
                    }
                }
                // The flag depends on the accumulated list, not the last page: after 20 items, an
                // empty page 2 still passes false.
                if (items.size() <= 0) {
                    getUI().setHasMore(true);
                } else {
                    getUI().setHasMore(false);
                }
            }
        });
    }

    public void removeCollection(TimelineItemResp item) {
        // Sends the content id, item type and 0. A failure is ignored, and a success only notifies
        // the view; items is not changed here.
        ApiRequests.getInstance().fetchNoDataPage(ColectionActivity.REQUEST_PAGE, item.getContentId(), item.getItemType(), 0, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                ResponseNoData  responseNoData = (ResponseNoData) data;
                handleRemoveResponse(responseNoData);
            }

            @Override
            public void failure(Throwable error) {
            }

            public void handleRemoveResponse(ResponseNoData responseCollection) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().onRemoveSuccess();
            }
        });
    }
}
