/*
 * Loads a group's members page by page for a GroupMemberView. refresh resets to page 1 and
 * loadMore advances pageNo before calling requestMembers. A failure rolls pageNo back, and a
 * result goes to refreshMembers for page 1 or to appendMembers for later pages. Either way the
 * view gets onLoadFinished and updateEmptyView, as long as the activity still exists.
 */
package com.solrino.group.groupdetail.member;

import com.solrino.base.bean.data.DataFans;
import com.solrino.base.bean.data.DataFansBean;
import com.solrino.base.bean.response.ResponseFansList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.network.GroupApiManager;

import java.util.List;

public class GroupMemberPresenter extends BasePresenter<GroupMemberView> {

    /**
     * Number of members asked for in every request.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * The page the next or in-flight request asks for; it starts at 1.
     */
    private int pageNo = 1;

    public void requestMembers() {
        // The group id is read from the view each time a request is made.
        GroupApiManager.getInstance().fetchFansList(
                GroupMemberActivity.GROUP_MEMBER_TAG,
                pageNo,
                PAGE_SIZE,
                getUI().getGroupId(),
                new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        onFansListReceived((ResponseFansList) data);
                    }

                    public void onFansListReceived(ResponseFansList data) {
                        handleMembers(data);
                    }

                    @Override
                    public void failure(Throwable tr) {
                        handleFailure();
                    }
                });
    }

    private void handleFailure() {
        // Undoes the increment from loadMore so a retry asks for the same page again; pageNo never
        // drops below 1.
        if (pageNo > 1) {
            pageNo--;
        }
        if (isActivityExist()) {
            getUI().onLoadFinished();
            getUI().updateEmptyView();
        }
    }

    private void handleMembers(ResponseFansList data) {
        if (isActivityExist()) {
            getUI().onLoadFinished();
            if (data.getData() != null) {
                List<DataFansBean> list = ((DataFans) data.getData()).getListData();
                // Example: an empty first page leaves the shown rows untouched. On page 3, an
                // empty list turns load-more off, while a non-empty list appends and keeps it on;
                // a null list changes neither.
                if (pageNo == 1) {
                    if (list != null && list.size() > 0) {
                        getUI().refreshMembers(list);
                    }
                } else {
                    if (list != null) {
                        if (list.size() > 0) {
                            getUI().appendMembers(list);
                            getUI().setLoadingMore(true);
                        } else {
                            getUI().setLoadingMore(false);
                        }
                    }
                }
            }
            getUI().updateEmptyView();
        }
    }

    /**
     * pageNo moves forward before the request and is rolled back on failure, so the next load
     * more asks for that page again.
     */
    public void loadMore() {
        pageNo++;
        requestMembers();
    }

    public void refresh() {
        pageNo = 1;
        // Turns load-more back on before page 1 is requested.
        getUI().setLoadingMore(true);
        requestMembers();
    }

}
