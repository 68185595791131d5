/*
 * Loads pages of group contributors through GroupApiManager and passes them to the
 * ContributorView. refresh resets the page counter to 1 and loadMore advances it, and both then
 * call loadContributors, which reads the counter when the request is sent. On success,
 * contributors without dynamic items are removed before showContributors is called; failures and
 * null responses pass null instead. The page counter is the only state shared between calls and
 * their callbacks, and the callbacks return early once the activity no longer exists.
 */
package com.solrino.group.groupdetail.introduce.contributor;

import com.solrino.base.AppManager;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.R;
import com.solrino.group.network.GroupApiManager;
import com.solrino.group.network.data.ContributorRespDetailInfo;
import com.solrino.group.network.data.ContributorRespDetailInfoList;
import com.solrino.group.network.response.ResponseContributorInfos;
import com.solrino.library.utils.network.NetworkUtil;

import java.util.List;

public class ContributorPresenter extends BasePresenter<ContributorView> {
    private int page = 1;
    /**
     * Fixed number of contributors asked for per request.
     */
    private int pageSize = 50;

    private boolean isNetworkConnected() {
        return NetworkUtil.isConnected(AppManager.getInstance().getContext());
    }

    public int getPage() {
        return page;
    }

    public void refresh() {
        // Reset before the request so loadContributors asks for the first page, using the ids the
        // view supplies.
        page = 1;
        loadContributors(getUI().getAnchorId(), getUI().getGroupId());
    }

    public void loadMore() {
        // The page is advanced only when online and is rolled back if the request fails, so the
        // next call asks for the same page again.
        if (isNetworkConnected()) {
            page++;
        }
        loadContributors(getUI().getAnchorId(), getUI().getGroupId());
    }

    public void loadContributors(int anchorId, int groupId) {
        // Offline calls only show a toast and leave page untouched, which is why loadMore advances
        // it only when connected.
        if (!isNetworkConnected()) {
            getUI().showToast(getString(R.string.publish_live_net_disconnect));
            return;
        }

        // Captured so the failure callback can tell whether page moved while the request ran.
        // Example: loadMore moves page from 2 to 3, the request fails, page is still 3, so it
        // drops back to 2; if a refresh had reset it to 1 meanwhile, nothing is rolled back.
        final int requestedPage = page;
        GroupApiManager.getInstance().fetchContributorInfos("Android_ContributorListActvity",
                anchorId, groupId, page, pageSize,
                new ResponseCallback() {

                    @Override
                    public void completed(Object data) {
                        handleContributorInfos((ResponseContributorInfos) data);
                    }

                    public void handleContributorInfos(ResponseContributorInfos data) {
                        // Responses that arrive after the activity is gone are dropped before
                        // getUI is touched.
                        if (!isActivityExist()) {
                            return;
                        }
                        // A null response body reaches the view as null, the same as a failure.
                        if (data != null) {
                            ContributorRespDetailInfoList contributorInfos = data.getData();
                            removeEmptyItems(contributorInfos);
                            getUI().showContributors(contributorInfos);
                        } else {
                            getUI().showContributors(null);
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (!isActivityExist()) {
                            return;
                        }
                        getUI().showContributors(null);
                        if (page == requestedPage && page > 1) {
                            page--;
                        }
                    }
                });
    }

    /**
     * Drops contributors that have no dynamic items.
     */
    private void removeEmptyItems(ContributorRespDetailInfoList contributorInfos) {
        if (null == contributorInfos) {
            return;
        }
        List<ContributorRespDetailInfo> list = contributorInfos.getList();

        if (list == null || list.isEmpty()) {
            return;
        }

        // An exception stops the pass and is only printed, so entries at lower indices stay
        // unfiltered.
        try {
            // Walks from the end so removing an entry does not shift the indices still to be
            // visited; the list is changed in place, so the filtered list is what reaches
            // showContributors.
            for (int i = list.size() - 1; i >= 0; i--) {
                List<TimelineItemResp> dynamic = list.get(i).getDynamic();
                if (dynamic == null || dynamic.isEmpty()) {
                    list.remove(i);
                }
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }
}
