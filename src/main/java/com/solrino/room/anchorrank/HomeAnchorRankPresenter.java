/*
 * Loads anchor rankings for one tab and pushes them to an AnchorRankView. readArguments sets the
 * tab index and history flag, then loadData picks one of eight API requests: four for history
 * lists and four for current lists. The three response callbacks are built once, when the
 * presenter is created, and share one list, anchorRanks. Each successful result clears and refills
 * that list before handing it to the view. For current ranks on tabs 0 to 2, results also report
 * the deadline, rule URL and rank type to the RankParams data source, if one is set.
 */
package com.solrino.room.anchorrank;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.solrino.base.network.ApiRequests;
import com.solrino.base.bean.data.DataAnchorRank;
import com.solrino.base.bean.data.DataAnchorsRank;
import com.solrino.base.bean.data.DataHistoryAnchorRankList;
import com.solrino.base.bean.data.DataSearchAnchorRankList;
import com.solrino.base.bean.response.ResponseDataAnchorRank;
import com.solrino.base.bean.response.ResponseHistoryAnchorRank;
import com.solrino.base.bean.response.ResponseSearchAnchorRank;
import com.solrino.base.rank.data.RankParams;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class HomeAnchorRankPresenter extends BasePresenter<AnchorRankView> {

    /**
     * Page size sent with every request; only one page is requested per load.
     */
    private static final int PAGE_SIZE = 50;

    private int rankTabIndex;
    private boolean isHistory;

    /**
     * Shared by all three handlers and passed to the view as the same object, so the view's
     * reference sees each refill.
     */
    private List<DataAnchorsRank> anchorRanks = new ArrayList<>();

    /**
     * Built during construction, so they exist before the first loadData; the same instances are
     * reused on every load.
     */
    private ResponseCallback<ResponseHistoryAnchorRank> historyCallback = getHistoryAnchorRankCallback();
    private ResponseCallback<ResponseSearchAnchorRank> searchCallback = getSearchAnchorRankCallback();
    private ResponseCallback<ResponseDataAnchorRank> rankCallback = getAnchorRankCallback();

    RankParams dataSource;

    /**
     * Copies the tab index only when it is 0 to 4; any other value leaves rankTabIndex unchanged
     * (0 on a new presenter). A null bundle changes nothing, so loadData then requests current tab
     * 0.
     */
    public void readArguments(Bundle savedData) {
        if (savedData != null) {
            int rankTab = savedData.getInt(HomeAnchorRankFragment.ARG_TAB_INDEX);
            if (rankTab == HomeAnchorRankFragment.TAB_INDEX_0) {
                rankTabIndex = HomeAnchorRankFragment.TAB_INDEX_0;
            } else if (rankTab == HomeAnchorRankFragment.TAB_INDEX_1) {
                rankTabIndex = HomeAnchorRankFragment.TAB_INDEX_1;
            } else if (rankTab == HomeAnchorRankFragment.TAB_INDEX_2) {
                rankTabIndex = HomeAnchorRankFragment.TAB_INDEX_2;
            } else if (rankTab == HomeAnchorRankFragment.TAB_INDEX_3) {
                rankTabIndex = HomeAnchorRankFragment.TAB_INDEX_3;
            } else if (rankTab == HomeAnchorRankFragment.TAB_INDEX_4) {
                rankTabIndex = HomeAnchorRankFragment.TAB_INDEX_4;
            }
            isHistory = savedData.getBoolean(HomeAnchorRankFragment.ARG_IS_HISTORY);
        }
    }

    /**
     * History tabs 0 to 3 use getHistoryAnchorRank, its week and month variants, and
     * fetchHistoryAnchorRank. Current tabs 0 to 2 use getAnchorRank, fetchAnchorRank and
     * fetchAnchorRankList, and current tab 3 uses fetchSearchAnchorRank with the search callback.
     * Tab 4 sends no request.
     */
    public void loadData() {
        if (isHistory) {
            if (rankTabIndex == HomeAnchorRankFragment.TAB_INDEX_0) {
                ApiRequests.getInstance().getHistoryAnchorRank(HomeAnchorRankFragment.HISTORY_PAGE_TAG, PAGE_SIZE, historyCallback);
            } else if (rankTabIndex == HomeAnchorRankFragment.TAB_INDEX_1) {
                ApiRequests.getInstance().getHistoryAnchorRankByWeek(HomeAnchorRankFragment.HISTORY_PAGE_TAG, PAGE_SIZE, historyCallback);
            } else if (rankTabIndex == HomeAnchorRankFragment.TAB_INDEX_2) {
                ApiRequests.getInstance().getHistoryAnchorRankByMonth(HomeAnchorRankFragment.HISTORY_PAGE_TAG, PAGE_SIZE, historyCallback);
            } else if (rankTabIndex == HomeAnchorRankFragment.TAB_INDEX_3) {
                ApiRequests.getInstance().fetchHistoryAnchorRank(HomeAnchorRankFragment.HISTORY_PAGE_TAG, PAGE_SIZE, historyCallback);
            }
        } else {
            if (rankTabIndex == HomeAnchorRankFragment.TAB_INDEX_0) {
                ApiRequests.getInstance().getAnchorRank(HomeAnchorRankFragment.PAGE_TAG, PAGE_SIZE, rankCallback);
            } else if (rankTabIndex == HomeAnchorRankFragment.TAB_INDEX_1) {
                ApiRequests.getInstance().fetchAnchorRank(HomeAnchorRankFragment.PAGE_TAG, PAGE_SIZE, rankCallback);
            } else if (rankTabIndex == HomeAnchorRankFragment.TAB_INDEX_2) {
                ApiRequests.getInstance().fetchAnchorRankList(HomeAnchorRankFragment.PAGE_TAG, PAGE_SIZE, rankCallback);
            } else if (rankTabIndex == HomeAnchorRankFragment.TAB_INDEX_3) {
                ApiRequests.getInstance().fetchSearchAnchorRank(HomeAnchorRankFragment.PAGE_TAG, PAGE_SIZE, searchCallback);
            }
        }
    }

    @NonNull
    private ResponseCallback<ResponseHistoryAnchorRank> getHistoryAnchorRankCallback() {
        return new ResponseCallback<ResponseHistoryAnchorRank>() {

            @Override
            public void completed(ResponseHistoryAnchorRank rsp) {
                handleHistoryRank(rsp);
            }

            // On failure only the loading state ends, and only if the activity still exists; the
            // rows already shown stay.
            @Override
            public void failure(Throwable e) {
                if (isActivityExist()) {
                    getUI().onLoadFinished();
                }
            }
        };
    }

    @NonNull
    private ResponseCallback<ResponseSearchAnchorRank> getSearchAnchorRankCallback() {
        return new ResponseCallback<ResponseSearchAnchorRank>() {

            @Override
            public void completed(ResponseSearchAnchorRank rsp) {
                handleSearchRank(rsp);
            }

            // Same failure handling as the history callback.
            @Override
            public void failure(Throwable e) {
                if (isActivityExist()) {
                    getUI().onLoadFinished();
                }
            }
        };
    }

    @NonNull
    private ResponseCallback<ResponseDataAnchorRank> getAnchorRankCallback() {
        return new ResponseCallback<ResponseDataAnchorRank>() {

            @Override
            public void completed(ResponseDataAnchorRank rsp) {
                handleRank(rsp);
            }

            // Same failure handling as the history callback.
            @Override
            public void failure(Throwable e) {
                if (isActivityExist()) {
                    getUI().onLoadFinished();
                }
            }
        };
    }

    /**
     * Ends loading before checking the response, so a failed response still clears the loading
     * state.
     */
    private void handleHistoryRank(ResponseHistoryAnchorRank respone) {
        if (!isActivityExist()) {
            return;
        }
        getUI().onLoadFinished();
        if (respone != null && respone.isSuccess()) {
            DataHistoryAnchorRankList data = respone.getData();
            if (data != null) {
                DataHistoryAnchorRankList.DataRankList rankList = data.getRankList();
                if (rankList != null) {
                    List<DataAnchorsRank> list = rankList.getData();
                    // Rows are replaced only when the new list has entries; an empty or missing
                    // list keeps the previous rows.
                    if (list != null && list.size() > 0) {
                        anchorRanks.clear();
                        anchorRanks.addAll(list);
                    }
                    // True only when the list is empty; for example, 20 rows give false.
                    getUI().setHasMore(anchorRanks.size() <= 0);
                }
                // Runs whenever data is present, even without a rank list, passing the tab index
                // and rank date along with the current rows.
                getUI().showHistoryRankList(rankTabIndex, data.getRankDate(), anchorRanks);
            }
        }
    }

    /**
     * Unlike the history handler, replaces the rows even with an empty list, and shows them
     * through showRankList with no rank type or date.
     */
    private void handleSearchRank(ResponseSearchAnchorRank respone) {
        if (!isActivityExist()) {
            return;
        }
        getUI().onLoadFinished();
        if (respone != null && respone.isSuccess()) {
            DataSearchAnchorRankList data = respone.getData();
            if (data != null && null != data.getData()) {
                List<DataAnchorsRank> list = data.getData();
                anchorRanks.clear();
                anchorRanks.addAll(list);
                getUI().setHasMore(anchorRanks.size() <= 0);
                getUI().showRankList(anchorRanks);
            }
        }
    }

    /**
     * Replaces the rows the same way as handleSearchRank, then reports the deadline, rule URL and
     * rank type if a data source is set.
     */
    private void handleRank(ResponseDataAnchorRank respone) {
        if (!isActivityExist()) {
            return;
        }
        getUI().onLoadFinished();
        if (respone != null && respone.isSuccess()) {
            DataAnchorRank data = respone.getData();
            if (data != null) {
                DataSearchAnchorRankList resp = data.getResp();
                if (resp != null && resp.getData() != null) {
                    List<DataAnchorsRank> list = resp.getData();
                    anchorRanks.clear();
                    anchorRanks.addAll(list);
                    getUI().setHasMore(anchorRanks.size() <= 0);
                    getUI().showRankList(anchorRanks);

                    // 榜单规则
                    if (null != dataSource) {
                        // Maps tabs 0, 1 and 2 to rank types 0, 1 and 2, and any other tab keeps
                        // 0. loadData sends tab 3 to the search handler and tab 4 sends nothing,
                        // so only 0 to 2 reach this code.
                        int rankType = 0;

                        switch (rankTabIndex) {
                            case 0:
                                rankType = 0;
                                break;
                            case 1:
                                rankType = 1;
                                break;
                            case 2:
                                rankType = 2;
                                break;
                            default:
                                break;
                        }

                        dataSource.setSubtitle(rankType, data.getDeadline());
                        dataSource.onRulesLoaded(data.getRuleUrl());
                        dataSource.onTabSelected(rankType);
                    }
                }
            }
        }
    }

    /**
     * 给presenter赋值
     */
    public void setDataSource(RankParams dataSource) {
        // Null turns off the rule reporting in handleRank; a value set after a response arrives
        // applies only to later responses.
        this.dataSource = dataSource;
    }
}
