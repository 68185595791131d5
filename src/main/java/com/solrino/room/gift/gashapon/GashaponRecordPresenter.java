/*
 * Pages through gacha history twenty records at a time, starting at page 1, and feeds each
 * response to the GachaHistoryView.
 */
package com.solrino.room.gift.gashapon;

import com.solrino.base.bean.data.DataBackpackGachaHistory;
import com.solrino.base.bean.data.DataBackpackGachaHistoryList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.room.gift.backpack.BackpackCallbackAdapter;
import com.solrino.room.gift.backpack.BackpackManager;

import java.util.ArrayList;

public class GashaponRecordPresenter extends BasePresenter<GachaHistoryView> {

    /**
     * Advances only after a non-empty page. An error or an empty page leaves it as is, so the next
     * fetch asks for the same page again.
     */
    private int pageIndex = 1;       //当前页
    private int pageSize = 20;       //分页数

    public void fetchRecords() {
        BackpackManager.getInstance().queryGachaHistory(pageIndex, pageSize, getUI().getCurrentPageId(), new BackpackCallbackAdapter() {
            @Override
            public void onGachaHistoryLoaded(DataBackpackGachaHistoryList historyResp) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }

                getUI().showLoading();
                ArrayList<DataBackpackGachaHistory> datas = historyResp.getDatas();
                if (null != datas) {
                    // On page 1 the list is cleared first. showHistory sees the page just loaded
                    // because pageIndex grows afterwards. For example, after two full pages
                    // pageIndex is 3, and refresh sets it back to 1, clears the list and
                    // refetches.
                    if (pageIndex == 1) {//第一页
                        getUI().hideLoading();
                    }
                    getUI().showHistory(historyResp, pageIndex);
                    // An empty page turns load-more off, and refresh turns it back on.
                    if (datas.size() == 0) {
                        // 如果列表为空，禁止scroller
                        getUI().setRefreshEnabled(false);
                    } else {
                        pageIndex++;
                    }
                }
            }

            // On failure only the indicators stop.
            @Override
            public void onRequestError(Throwable tr) {
                super.onRequestError(tr);
                hideRefresh();
            }
        });
    }

    private void hideRefresh() {
        if (getUI() == null || getUI().isDestoryed()) {
            return;
        }

        getUI().showLoading();
    }

    public void refresh() {
        pageIndex = 1;
        getUI().setRefreshEnabled(true);
        fetchRecords();
    }
}
