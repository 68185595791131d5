/*
 * Pages through the blocked-user list for BlackListView, PAGE_SIZE entries at a time, keeping
 * every loaded page in blackList. refresh resets to page 1, and each non-empty page advances
 * pageIndex so the next loadBlackList call fetches the following page. Every handled reply,
 * success or failure, hides the refresh indicator and hands the screen the whole accumulated list.
 */
package com.solrino.live.user.other;

import com.solrino.base.bean.data.DataBlackList;
import com.solrino.base.bean.data.DataBlackListBean;
import com.solrino.base.bean.response.ResponseBlackList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class BlackListPresenter extends BasePresenter<BlackListView> {
    public static final int PAGE_SIZE=20;
    /**
     * One-based number of the next page to request; it advances only when a page returns items.
     */
    private int pageIndex=1;
    private List<DataBlackListBean> blackList = new ArrayList<>();

    public void refresh() {
        pageIndex=1;
        getUI().showEmptyState(true);
        loadBlackList();
    }

    public void loadBlackList() {
        ApiRequests.getInstance().getBlackList(pageIndex,PAGE_SIZE,"Android_BlackListActivity",new ResponseCallback(){
            @Override
            public void completed(Object o) {
                ResponseBlackList responseBlackList=(ResponseBlackList)o;
                handleBlackList(responseBlackList);
            }

            public void handleBlackList(ResponseBlackList responseBlackList){
                // A null reply, or a view that is gone or destroyed, skips all updates, including
                // hiding the refresh indicator.
                if (responseBlackList==null||getUI()==null||getUI().isDestoryed()){
                    return;
                }

                DataBlackList data=responseBlackList.getData();
                List<DataBlackListBean> blackListBeanList=null;
                if (data!=null){
                    blackListBeanList=data.getData();
                }

                getUI().hideRefresh();
                if (blackListBeanList!=null){
                    // Page 1 replaces the accumulated list and later pages append to it. For
                    // example, 20 items on page 1 set pageIndex to 2; an empty page 2 then keeps
                    // pageIndex at 2 and calls showEmptyState(false).
                    if (pageIndex==1){
                         blackList.clear();
                    }
                    if (blackListBeanList.size()==0){
                        getUI().showEmptyState(false);
                    }else{
                        pageIndex++;
                    }
                    blackList.addAll(blackListBeanList);
                }
                    getUI().showBlackList(blackList);
            }

            @Override
            public void failure(Throwable throwable) {
                if (getUI()==null||getUI().isDestoryed()){
                    return;
                }
                getUI().hideRefresh();
                // On failure the list already loaded is shown again before the error is reported.
                getUI().showBlackList(blackList);
                getUI().showLoadError();
            }
        });
    }
}
