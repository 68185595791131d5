/*
 * Loads party data for an IP page by page and drives a PartyListUi. loadByIpId stores the id and
 * resets to page 1, while loadMore requests the current pageIndex. pageIndex advances only after a
 * page returns at least one ad. Each response stops the loading indicator, shows party info on
 * page 1, pushes the ads and then sets the has-more state. A failure clears the list only when it
 * happens on page 1.
 */
package com.solrino.live.ippage.party;

import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataParty;
import com.solrino.base.bean.response.ResponseParty;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;

import java.util.List;

public class PartyListPresenter extends BasePresenter<PartyListUi> {

    public static final int PAGE_SIZE = 20;

    protected int pageIndex;

    private long ipId;

    public void loadByIpId(long ipId) {
        this.ipId = ipId;
        // The reset has to come before the request so that both the request and handleResponse
        // treat this as a fresh load.
        pageIndex=1;
        loadMore();
    }

    public void loadMore() {
        requestPage();
    }

    protected void requestPage() {
        // Callbacks can arrive after the screen is gone; the isActivityExist checks in the
        // handlers guard every UI call.
        ApiRequests.getInstance().getParty(1, ipId, PartyListFragment.PAGE_TAG, pageIndex, PAGE_SIZE,
                new ResponseCallback() {
                    @Override
                    public void completed(Object object) {
                        handleResponse((ResponseParty) object);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        onRequestFailed();
                    }
                });
    }

    protected void onRequestFailed() {
        if (isActivityExist()) {
            getUI().onLoadFinished();
            if (pageIndex==1){
                getUI().showError();
                getUI().setHasMore(true);
            }
        }
    }

    protected void handleResponse(ResponseParty response) {
        // An unsuccessful response is handled like a failed request, so the loading indicator is
        // stopped.
        if (!isActivityExist() || null == response || !response.isSuccess()){
            onRequestFailed();
            return;
        }

        getUI().onLoadFinished();

        DataParty data = response.getData();
        if (null != data) {
            List<DataAdv> advs=data.getAdvInfoResps();
            if (pageIndex == 1) {
                getUI().showPartyInfo(data);

            }
            getUI().showAdvs(advs,pageIndex);
            //滑动加载处理
            if (advs!=null && advs.size()>0){
                getUI().setRefreshing(true);
                // An empty page leaves pageIndex unchanged, so the next loadMore asks for the same
                // page again.
                pageIndex++;
            }else {
                getUI().setRefreshing(false);
            }
        }
        //显示属性
        if(data!=null){
            boolean emptyGame = data.getGameList() == null || data.getGameList().size() <= 0;
            boolean emptyAdv=data.getAdvInfoResps() == null || data.getAdvInfoResps().size() <= 0;
            // This check runs after the increment: if page 1 returned ads, pageIndex is already 2
            // and setHasMore(false) runs; only a first page with no games and no ads keeps
            // pageIndex at 1 and leads to showError.
            if (pageIndex==1 && emptyGame && emptyAdv){
                getUI().showError();
                getUI().setHasMore(true);
            }else
                getUI().setHasMore(false);
        }else{
            getUI().showError();
            getUI().setHasMore(true);
        }
    }
}
