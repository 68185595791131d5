/*
 * Pages one sender's official messages and pushes them to the view. Each request sends pageIndex,
 * pageSize 20 and a time taken from the first kept message, or the current time when none is kept.
 * A response prepends its page to the kept list and clears the list first when pageIndex is 1. A
 * short page turns refresh off. A failure steps pageIndex back and turns load-more off.
 */
package com.solrino.live.message.page.office;

import com.solrino.base.bean.data.DataOfficalMessageDetail;
import com.solrino.base.bean.data.DataOfficalMessageDetailList;
import com.solrino.base.bean.response.ResponseOfficalMessageDetail;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.List;

public class OfficeMsgPresenter extends BasePresenter<OfficeMsgView> {

    /**
     * Starts at 0, so the first loadMore requests page 1, and that page's response clears the kept
     * list.
     */
    private int pageIndex = 0;

    private final int pageSize;

    private List<DataOfficalMessageDetail> messages;

    public OfficeMsgPresenter() {
        this.pageSize = 20;
        messages = new ArrayList<>();
    }

    private void loadMessages(long sendId) {
        long curTimeMill = System.currentTimeMillis();
        // With no messages kept, for example on the first request, the current time is sent.
        long sendTime = curTimeMill;
        if (messages != null && messages.size() > 0) {
            sendTime = messages.get(0).getSendTime();
        }
        ApiRequests.getInstance().getOfficialMessageDetail(sendId, sendTime, pageIndex, pageSize, OfficeMsgActivity.PAGE_TAG, new ResponseCallback() {

            @Override
            public void completed(Object object) {
                ResponseOfficalMessageDetail response = (ResponseOfficalMessageDetail) object;
                handleDetail(response);
            }

            public void handleDetail(ResponseOfficalMessageDetail response) {
                // If the view is gone, the response is dropped without touching the UI.
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().stopLoading();
                if (response == null || !response.isSuccess() || response.getData() == null) {
                    return;
                }
                DataOfficalMessageDetailList detailList = response.getData();
                DataLogin sender = detailList.getSendUserResp();
                List<DataOfficalMessageDetail> detailList2 = detailList.getMessages();
                if (messages != null && detailList2 != null) {
                    if (pageIndex == 1) {
                        messages.clear();
                    }
                    // Inserting at 0 puts the newest page on top, which is why the activity
                    // scrolls by the page size.
                    messages.addAll(0, detailList2);
                    getUI().showMessages(sender, messages, detailList2.size());
                    // For example, a page of 12 messages is below 20, so refresh is turned off.
                    if (detailList2.size() < pageSize) {
                        getUI().enableRefresh(false);
                    }
                    getUI().showEmptyView(messages.size() > 0 ? false : true);
                }
            }

            @Override
            public void failure(Throwable error) {
                // The index is decremented even when the UI is gone, so the next loadMore requests
                // the same page again.
                pageIndex--;
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().stopLoading();
                getUI().enableLoadMore(false);
            }
        });

    }

    public void refresh(long sendId) {
    }

    public void loadMore(long sendId) {
        // The index advances before the request and is rolled back in failure.
        pageIndex++;
        loadMessages(sendId);
    }
}
