/*
 * Fetches a group's activity list page by page, 20 items per request, and tells a PartyManageView
 * how to update. loadPage asks for the page in currentPage and refreshPage first resets it to 1.
 * Only a response with a non-empty list moves currentPage on. deleteActivity sends a request for
 * one activity and calls the view's refresh when it succeeds. Each callback first checks that the
 * view is still present and not destroyed.
 */
package com.solrino.group.groupactivity;

import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.R;
import com.solrino.group.network.GroupApiManager;
import com.solrino.group.network.response.ResponseGroupPartyManage;

/**
 * Business logic control module of activity management module
 */
public class PartyManagePresenter extends BasePresenter<PartyManageView> {

    /**
     * The next page to request. It starts at 1, goes back to 1 on refresh, and goes up by one
     * after each non-empty page. For example, refresh loads page 1 with 20 items, after which
     * loadPage asks for page 2.
     */
    private int currentPage = 1;

    /**
     * load page
     */
    public void loadPage(String status, long groupId) {
        requestPage(status, groupId, currentPage);
    }

    /**
     * refresh page
     */
    public void refreshPage(String status, long groupId) {
        currentPage = 1;
        // The view is told it is loading before the page-1 request goes out.
        getUI().setLoadingMore(true);
        requestPage(status, groupId, currentPage);
    }

    /**
     * del Activity
     */
    public void deleteActivity(final DataPartyInfo info) {
        // The request carries the view's page name and the activity id. The view must be attached
        // when this is called, because getUI is used here without a null check.
        GroupApiManager.getInstance().fetchDefaultGroupTitle(getUI().getPageName(), info.getId(), new ResponseCallback() {

            @Override
            public void completed(Object o) {
                onDataRequestSucceed((ResponseNoData) o);
            }

            public void onDataRequestSucceed(ResponseNoData responseNoData) {
                // The view may be gone by the time the callback runs; refresh reloads the list
                // after a delete.
                if (getUI() != null && !getUI().isDestoryed()) {
                    getUI().refresh();
                }
            }

            @Override
            public void failure(Throwable e) {
                // On failure only a toast is shown and the list is not reloaded.
                if (getUI() != null && !getUI().isDestoryed()) {
                    getUI().showToast(getString(R.string.group_delete_fail));
                }
            }

        });
    }

    /**
     * request partypagelist
     */
    private void requestPage(String status, long groupId, final int page) {
        // The status string and page go with a fixed page size of 20. The view must be attached
        // when the request is made.
        GroupApiManager.getInstance().fetchJoinedPartyList(getUI().getPageName(), groupId, status,
                page, 20, new ResponseCallback() {

                    @Override
                    public void completed(Object o) {
                        onDataRequestSucceed((ResponseGroupPartyManage) o);
                    }

                    // page is the value captured when the request was made, so the branches below
                    // act on the page asked for even if currentPage has changed since then.
                    public void onDataRequestSucceed(ResponseGroupPartyManage responseGroupPartyManage) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        // Loading is ended on the view before the result is examined, whatever the
                        // response holds.
                        getUI().onLoadFinished();
                        // With no data, page 1 still reaches onManageResult with null so an
                        // existing list can be cleared. A later page instead tells the view there
                        // is no more data.
                        if (responseGroupPartyManage.getData()==null){
                            if (page == 1) {
                                getUI().onManageResult(responseGroupPartyManage.getData(), page);
                                getUI().setHasMore(true);
                            } else {
                                getUI().setHasMore(false);
                            }
                            getUI().setRefreshing(false);
                            return;
                        }
                        // An empty or missing list is handled like missing data, except that the
                        // non-null result object is passed on, so on page 1 the fragment gives its
                        // empty list to the adapter.
                        if ((responseGroupPartyManage.getData().getGroupActivityList() == null ||
                                responseGroupPartyManage.getData().getGroupActivityList().size() <= 0)) {
                            if (page == 1) {
                                getUI().onManageResult(responseGroupPartyManage.getData(), page);
                                getUI().setHasMore(true);
                            } else {
                                getUI().setHasMore(false);
                            }
                            getUI().setRefreshing(false);
                        } else {
                            // Only a non-empty page moves the counter on, so an empty response
                            // leaves the same page to be asked for again.
                            currentPage++;
                            getUI().setRefreshing(true);
                            getUI().setHasMore(false);
                            getUI().onManageResult(responseGroupPartyManage.getData(), page);
                        }

                    }

                    @Override
                    public void failure(Throwable e) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        // On failure loading is ended and the exception message is shown as a
                        // toast; currentPage is unchanged.
                        getUI().onLoadFinished();
                        getUI().showToast(e.getMessage());
                    }
                });

    }

}
