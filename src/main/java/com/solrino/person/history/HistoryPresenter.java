/*
 * Loads play history page by page for a keyword, keeps the combined list and pushes results to the
 * HistoryView; it also sends deletions and a radio click event. refresh resets to page 1 and bumps
 * loadSeq. loadPage captures the page and sequence at send time so replies to older requests are
 * dropped. pageIndex moves on only after a non-empty page arrives. deleteHistory turns the chosen
 * entries into one request and reports them back once the server replies.
 */
package com.solrino.person.history;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.bean.data.DataHistoryDelete;
import com.solrino.base.bean.data.DataHistoryItem;
import com.solrino.base.bean.data.DataPlayHistoryList;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.bean.data.DataTabResp;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponsePlayHistory;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.download.DownOptBean;
import com.solrino.person.network.PersonApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 播放历史 presenter
 */
public class HistoryPresenter extends BasePresenter<HistoryView> {

    /**
     * One-based index of the next page to request.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Grows across pages and is cleared when page 1 arrives; the same list instance is passed to
     * showItems each time.
     */
    private List<TimelineItemResp> historyItems = new ArrayList<>();
    private String keyword;
    /**
     * Raised on each refresh; a reply whose captured value differs is stale. For example two quick
     * refreshes send with 1 and 2, and the reply tagged 1 is ignored.
     */
    private int loadSeq;

    public HistoryPresenter() {
    }

    public void refresh(String keyword) {
        pageIndex = 1;
        loadSeq++;
        this.keyword = keyword;
        loadPage();
    }

    public void loadPage() {
        // The request sends the page index current at send time, and the callbacks use that same
        // page index. Responses to requests sent before the latest refresh are ignored.
        final int requestPage = pageIndex;
        final int requestSeq = loadSeq;
        PersonApiClient.getInstance().getPlayHistory(keyword, requestPage, pageSize, HistoryActivity.sourceTag, new ResponseCallback() {

            @Override
            public void failure(Throwable throwable) {
                if (requestSeq != loadSeq) {
                    return;
                }
                if (getUI() != null && !getUI().isDestoryed()) {
                    getUI().onLoadFinished();
                    // A failed first page still calls setHasMore(true).
                    if (requestPage == 1) {
                        getUI().setHasMore(true);
                    }
                }
            }

            @Override
            public void completed(Object o) {
                onHistoryLoaded((ResponsePlayHistory) o);
            }

            public void onHistoryLoaded(ResponsePlayHistory responsePlayHistory) {
                if (getUI() == null || getUI().isDestoryed() || requestSeq != loadSeq) {
                    return;
                }
                if (responsePlayHistory != null) {
                    getUI().onLoadFinished();
                    DataPlayHistoryList dataPlayHistoryList = responsePlayHistory.getData();
                    if (dataPlayHistoryList != null) {
                        List<TimelineItemResp> pageData = dataPlayHistoryList.getPageData();
                        // Only the first page replaces the list and reloads the tabs with the
                        // purchase count.
                        if (requestPage == 1) {
                            historyItems.clear();
                            List<DataTabResp> tabList = dataPlayHistoryList.getTabList();
                            long buyCount = dataPlayHistoryList.getBuyCount();
                            getUI().showTabs(tabList, buyCount);
                        }
                        if (pageData != null) {
                            // An empty page leaves pageIndex unchanged, so the next loadPage asks
                            // for the same page.
                            if (pageData.size() <= 0) {
                                getUI().setRefreshing(false);
                            } else {
                                getUI().setRefreshing(true);
                                historyItems.addAll(pageData);
                                getUI().showItems(historyItems);
                                // Set from the captured page rather than incremented: after page 2
                                // arrives the next request is page 3.
                                pageIndex = requestPage + 1;

                            }
                        }
                        //historyItems 为空或数量<=0 时展示空view
                        boolean isEmpty = historyItems == null || historyItems.size() <= 0;

                        getUI().showEmptyState(isEmpty);

                        if (historyItems.size() <= 0) {
                            getUI().setHasMore(true);
                        } else {
                            getUI().setHasMore(false);
                        }

                    }


                }
            }
        });
    }

    /**
     * Null entries are skipped when building the request. A waiting dialog is shown before
     * sending; on a reply it is dismissed and the view gets the same list that was passed in.
     */
    public void deleteHistory(List<DownOptBean> items) {
        if (items == null || items.size() <= 0) {
            return;
        }
        DataHistoryDelete dataHistoryDelete = new DataHistoryDelete();
        List<DataHistoryItem> datas = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            DownOptBean bean = items.get(i);
            if (bean == null) {
                continue;
            }
            DataHistoryItem child = new DataHistoryItem();
            // Each entry's business type and object id identify one history record on the server.
            child.setBizType(bean.getBizeType());
            child.setItemId(bean.getObjectId());
            datas.add(child);
        }
        dataHistoryDelete.setDelList(datas);
        getUI().showWaitingDialog();
        PersonApiClient.getInstance().deleteHistory(HistoryActivity.sourceTag, dataHistoryDelete, new ResponseCallback() {
            @Override
            public void completed(Object o) {
                onDeleteCompleted((ResponseNoData) o);
            }

            @Override
            public void failure(Throwable throwable) {

            }

            public void onDeleteCompleted(ResponseNoData responseNoData) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
                getUI().onItemsDeleted(items);

            }
        });

    }

    /**
     * Reports the radio drama id and set id as extras, tagged with the view's page name.
     */
    public void reportRadioClick(DataRadioDramaSet radioDramaSetResp) {
        if (radioDramaSetResp == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>(4);
        hashMap.put("radioId", String.valueOf(radioDramaSetResp.getRadioDramaId()));
        hashMap.put("radiosetId", String.valueOf(radioDramaSetResp.getSetId()));
        AnalyticsTracker.getInstance().newEvent("radio_play", "click_radio_inhistory").setType("1")
                .setPageName(getUI().getPageName()).setExtras(hashMap).report();
    }
}
