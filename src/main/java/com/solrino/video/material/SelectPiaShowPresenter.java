/*
 * Loads the list of Pia shows page by page, 20 per request, and keeps the accumulated list in
 * mPias for the view. refresh goes back to page 1 and clears the list before loading. A successful
 * non-empty reply appends its items and advances pageNo, and a reply whose requested page no
 * longer matches pageNo is dropped.
 */
package com.solrino.video.material;

import com.solrino.base.bean.data.DataSelectPia;
import com.solrino.base.bean.data.DataSelectPiaWrapper;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.video.network.VideoApiManager;
import com.solrino.video.network.response.ResponseSelectPia;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载选Pia秀
 */

public class SelectPiaShowPresenter extends BasePresenter<SelectPiaShowView> {

    private final static String TAG = "SelectPiaShowPresenter";
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Every item loaded since the last refresh; the whole list goes to showList on each accepted
     * reply.
     */
    private List<DataSelectPia> mPias = new ArrayList<>();

    public void refresh() {
        pageNo = 1;
        mPias.clear();
        loadPage();
        AppLog.logLiveCommon(TAG, "home topic refresh data");
    }

    public void loadPage() {
        // Captures the page being asked for, so the reply can be checked against pageNo later.
        final int requestPage = pageNo;
        VideoApiManager.getInstance().fetchSelectPia(requestPage, pageSize, "Android_SelectPiaShowActivity", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                final ResponseSelectPia responseSelectPia = (ResponseSelectPia) data;
                handleSelectPia(responseSelectPia);
            }

            @Override
            public void failure(Throwable error) {
                if (null != getUI() && !getUI().isDetached()) {
                    getUI().finishLoading();
                }
            }

            public void handleSelectPia(ResponseSelectPia responseSelectPia) {
                //UI层已销毁，则不刷新列表
                if (null == getUI() || getUI().isDetached()) {
                    return;
                }
                // A reply for a page other than the one now expected belongs to an older request.
                if (requestPage != pageNo) {
                    return;
                }
                // A null response leaves the loading state and the list as they are.
                if (responseSelectPia != null) {
                    DataSelectPiaWrapper wrapper = responseSelectPia.getData();
                    getUI().finishLoading();
                    if (null != wrapper) {
                        List<DataSelectPia> newList = wrapper.getData();
                        if (null != newList) {
                            if (pageNo == 1) {
                                mPias.clear();
                            }
                            // An empty page disables load more and keeps pageNo unchanged.
                            if (newList.size() > 0) {
                                mPias.addAll(newList);
                                //处理上拉加载更多
                                getUI().setLoadMoreEnabled(true);
                                pageNo = pageNo + 1;
                            } else {
                                //数据异常，无数据时，setLoadMoreEnabled即可
                                getUI().setLoadMoreEnabled(false);
                            }
                        }
                    }
                    getUI().showList(mPias);
                    // The empty view follows the whole accumulated list, not just this page.
                    if (mPias.size() > 0) {
                        getUI().showEmpty(false);
                    } else {
                        getUI().showEmpty(true);
                    }
                }
            }
        });
    }

}
