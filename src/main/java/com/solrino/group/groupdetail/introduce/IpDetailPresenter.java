/*
 * Loads an IP's detail through GroupApiManager and passes the result to the attached
 * IntroduceView. On success the view is told to refresh its host and then shows either the detail
 * or an empty state. On failure it is only told to refresh its host. Both callbacks first return
 * if the view is missing or destroyed.
 */
package com.solrino.group.groupdetail.introduce;

import com.solrino.base.bean.data.DataInfoIpDetail;
import com.solrino.base.bean.response.ResponseIpDetail;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.network.GroupApiManager;

/**
 * IP简介页面 Presenter.
 */

public class IpDetailPresenter extends BasePresenter<IntroduceView> {

    /**
     * 获取IP详情.
     *
     * @param ipId IP id
     */
    public void requestIpDetail(String requestPage, long ipId) {
        GroupApiManager.getInstance().fetchIpDetail(requestPage, ipId, new ResponseCallback() {

            @Override
            public void completed(Object data) {
                // The cast assumes the manager delivers a ResponseIpDetail; any other type throws
                // ClassCastException here.
                final ResponseIpDetail response = (ResponseIpDetail) data;
                onDetailLoaded(response);
            }

            public void onDetailLoaded(ResponseIpDetail response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                // The host refresh comes before the null check, so it is sent on both the data
                // path and the empty path.
                getUI().notifyHostRefresh();
                DataInfoIpDetail ipInfo = response.getData();
                if (ipInfo != null) {
                    getUI().showIntroduce(ipInfo);
                } else {
                    getUI().showEmptyView();
                }
            }

            @Override
            public void failure(Throwable e) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                // No introduce or empty view is shown on failure; only the host refresh is sent.
                getUI().notifyHostRefresh();
            }

        });
    }

}
