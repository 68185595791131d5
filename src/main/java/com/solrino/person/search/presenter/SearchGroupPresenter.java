/*
 * Loads pages of group search results for one search type, and joins and opens groups from the
 * group result list. requestData asks the API for 20 results at pageNo using the view's page name
 * and keyword, then passes the list to onDataLoaded or calls onDataFailed. Callbacks that arrive
 * after the activity is destroyed are dropped. joinGroup marks the joined item in the adapter,
 * redraws it and then calls openGroup. openGroup opens the group detail screen and reports a click
 * event with the search word and type.
 */
package com.solrino.person.search.presenter;

import android.text.TextUtils;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataJoinGroupMsg;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ToastUtils;
import com.solrino.person.mvp.BasePresenter;
import com.solrino.person.network.PersonApiClient;
import com.solrino.person.network.data.DataSearchResult;
import com.solrino.person.network.data.DataSearchResultList;
import com.solrino.person.network.response.ResponseSearchResult;
import com.solrino.person.search.SearchActivity;
import com.solrino.person.search.adapter.SearchGroupAdapter;
import com.solrino.person.search.contract.SearchResultView;

import java.util.HashMap;

public class SearchGroupPresenter extends BasePresenter<SearchResultView> {

    /**
     * Fixed for each instance and sent with every search request.
     */
    private int searchType;

    public SearchGroupPresenter(int searchType) {
        this.searchType = searchType;
    }

    public int getSearchType() {
        return searchType;
    }

    @Override
    protected void requestData() {
        SearchResultView p = getUI();
        if (p == null) {
            return;
        }

        // Requests pages of 20 at the base class's pageNo, and only while a view is attached.
        PersonApiClient.getInstance().searchContent(getUI().getPageName(), searchType, getUI().getKeyword(), pageNo, 20, new ResponseCallback<ResponseSearchResult>() {
            @Override
            public void completed(ResponseSearchResult data) {
                /* if activity has been destroyed, return directly.*/
                if (isActivityDestoryed()) {
                    return;
                }
                // A response whose data is null is ignored, so neither onDataLoaded nor
                // onDataFailed runs.
                DataSearchResultList resp = data.getData();
                if (resp != null) {
                    onDataLoaded(resp.getSearchStructureRespList());
                }
            }

            @Override
            public void failure(Throwable throwable) {
                /* if activity has been destroyed, return directly.*/
                if (isActivityDestoryed()) {
                    return;
                }
                onDataFailed();
            }
        });
    }

    public void joinGroup(long tagId, int position, int childPosition, final SearchGroupAdapter adapter){
        // position is sent with the join request, while childPosition indexes the adapter. getUI()
        // is used directly here, so a view must be attached.
        ApiRequests.getInstance().getJoinGroupMsgData(getUI().getPageName(), tagId, position, new ResponseCallback<ResponseJoinGroupMsgData>() {
            @Override
            public void completed(ResponseJoinGroupMsgData responseJoinGroupMsgData) {
                // Nothing happens unless the activity exists and the response reports success. The
                // failure callback does nothing.
                if (isActivityExist() && null != responseJoinGroupMsgData && responseJoinGroupMsgData.isSuccess()) {
                    DataJoinGroupMsg data = responseJoinGroupMsgData.getData();
                    // A toast appears only for group type 1 and only when its message is not
                    // empty.
                    if (null != data && data.getGroupType() == 1) {
                        String toastMessage = data.getToastMessage();
                        if (!TextUtils.isEmpty(toastMessage)) {
                            ToastUtils.showToast(toastMessage);
                        }
                    }
                    if (null != adapter) {
                        DataSearchResult item = adapter.getItem(childPosition);
                        if (null != item) {
                            DataGroup tagResp = item.getTagResp();
                            if (null != tagResp) {
                                // Marks the cached item as joined (1) so notifyItemChanged redraws
                                // it. The group is then opened by tagResp's id, not by the tagId
                                // argument.
                                tagResp.setIsJoin(1);
                                adapter.notifyItemChanged(childPosition);
                                openGroup(tagResp.getId());
                            }
                        }
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    public void openGroup(int tagId) {
        // Does nothing once the activity is destroyed, before any navigation or reporting.
        if (isActivityDestoryed()) {
            return;
        }
        ServiceLocator.getInstance().getGroupModuleService().openGroupDetail(getContext(), tagId);

        String nowPageName = "";
        if (getContext() instanceof UxaPageProvider) {
            nowPageName = ((UxaPageProvider) getContext()).getUxaPageId();
        }

        HashMap<String, String> map = new HashMap<>();
        // Relation params are filled only when the context is a SearchActivity and are an empty
        // map otherwise. The page name stays empty unless the context is a UxaPageProvider.
        if (getContext() instanceof SearchActivity) {
            map.put("search_word", ((SearchActivity) getContext()).getSearchWord());
            map.put("search_type", ((SearchActivity) getContext()).getSearchType());
        }
        AnalyticsTracker.getInstance().newEvent("consume", "click_grouptab_group")
                .setNowPageName(nowPageName)
                .setEventType("1")
                .setRelationParams(map)
                .report();
    }
}
