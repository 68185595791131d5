/*
 * Loads the intimacy ranking 20 groups per page and splits the first page between the podium and
 * the list. onRefresh resets pageIndex to 1 and onLoadMore reuses it; each non-empty response
 * advances it by one. The rules from the latest non-empty response are kept for getRules, which
 * the fragment reads when podium data arrives.
 */
package com.solrino.room.guard;

import com.solrino.base.bean.data.DataFansGroupRespList;
import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.bean.response.ResponseFansGroupRespList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import xrecyclerview.XRecyclerView;

/**
 * 守护团 亲密榜  presenter
 */

public class GuardRankingPresenter extends BasePresenter<FansGroupView> implements XRecyclerView.LoadingListener {

    private final static int PAGE_SIZE = 20;
    private int pageIndex = 1;
    private List<String> rules;

    private void loadRanking() {
        ApiRequests.getInstance().fetchFansGroupList( // 排行榜
                getUI().getPageName(), PAGE_SIZE, pageIndex, new ResponseCallback() {

                    @Override
                    public void completed(Object object) {
                        handleResponse((ResponseFansGroupRespList) object);
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (!isActivityDestoryed()) {
                            getUI().onLoadFinished();
                        }
                    }

                    public void handleResponse(ResponseFansGroupRespList response) {
                        // A null response or data, or a destroyed activity, returns without ending
                        // the loading state.
                        if (isActivityDestoryed() || null == response || null == response.getData()) {
                            return;
                        }
                        getUI().onLoadFinished();
                        DataFansGroupRespList data = response.getData();
                        // An empty page passes false to setRefreshing and leaves pageIndex and
                        // rules unchanged, so the next load-more asks for the same page.
                        if (data.getFansGroupRespList() == null
                                || data.getFansGroupRespList().size() == 0) {
                            getUI().setRefreshing(false);
                            return;
                        }
                        getUI().setRefreshing(true);
                        // Set before showMyFansGroups so the fragment's getRules call sees this
                        // response's rules.
                        rules = data.getRule();
                        List<FansGroupResp> list = data.getFansGroupRespList();

                        if (pageIndex == 1) {
                            // Example: a first page of 20 moves the first three groups to the
                            // podium and the other 17 to the list; a page of three or fewer all
                            // goes to the podium and the list gets null. remove(0) changes the
                            // response list itself.
                            if (list.size() <= 3) {
                                getUI().showMyFansGroups(list);
                                getUI().showAllFansGroups(null);
                            } else {
                                List<FansGroupResp> myList = new ArrayList<>();
                                myList.add(list.remove(0));
                                myList.add(list.remove(0));
                                myList.add(list.remove(0));
                                getUI().showMyFansGroups(myList);
                                getUI().showAllFansGroups(list);
                            }
                        } else {
                            // Pages after the first are appended to the list without touching the
                            // podium.
                            getUI().showFansGroupRanking(list);
                        }
                        pageIndex++;
                    }
                });
    }

    public List<String> getRules() {
        return rules;
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadRanking();
    }

    @Override
    public void onLoadMore() {
        loadRanking();
    }
}
