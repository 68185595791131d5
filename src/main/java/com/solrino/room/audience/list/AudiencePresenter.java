/*
 * Loads the room's audience ranking one page at a time, along with the current user's noble info,
 * and pushes the results to AudienceView. The presenter holds the paging state: the next page to
 * ask for, and a flag that allows only one audience request at a time. refresh resets paging to
 * page 1 and starts both requests. Each callback checks isActivityExist before it touches the
 * view.
 */
package com.solrino.room.audience.list;

import com.solrino.base.bean.response.ResponseAudienceRank;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PageRouter;
import com.solrino.config.SchemeUrls;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.network.RoomRequestManager;
import com.solrino.room.network.response.ResponseUserNobleInfo;

import java.util.List;

public class AudiencePresenter extends BasePresenter<AudienceView> {

    private static final String TAG = AudiencePresenter.class.getSimpleName();
    /**
     * Rows asked for in each audience request.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * The next page to request, counted from 1; it advances only after a non-empty page has been
     * shown.
     */
    private int pageIndex = 1;
    private boolean loading;

    /**
     * Resets to page 1, so the next result replaces the list. This does not cancel an in-flight
     * load; if one is running, its result is dropped and page 1 is loaded after it.
     */
    void refresh(long roomId) {
        pageIndex = 1;
        loadAudience(roomId);
        loadNobleInfo();
    }

    void loadNobleInfo() {
        final long uid = ServiceLocator.getInstance().getAccountService().getCurrentUid();
        // A successful call with data shows the bar. A response that reports failure or has no
        // data leaves the bar as it was. A network failure hides it by passing null.
        RoomRequestManager.getInstance().getUserNobleInfo(getUI().getPageName(), uid, new ResponseCallback() {
            @Override public void completed(Object data) {
                onNobleInfoLoaded((ResponseUserNobleInfo) data);
            }

            public void onNobleInfoLoaded(ResponseUserNobleInfo data) {
                if (!isActivityExist()) {
                    return;
                }
                if (data.isSuccess() && data.getData() != null) {
                    getUI().showNobleInfo(data.getData());
                }
            }

            @Override public void failure(Throwable throwable) {
                if (isActivityExist()) {
                    getUI().showNobleInfo(null);
                }
            }
        });
    }

    /**
     * 加载观众列表数据
     *
     * @param id roomId
     */
    void loadAudience(final long id) {
        // A second call while a request is running only stops the spinners. If refresh made that
        // call, the running request notices the page reset when it ends and loads page 1 itself.
        if (loading) {
            getUI().stopLoading();
            return;
        }
        loading = true;
        // Captured so the callback can tell whether refresh reset pageIndex while the request was
        // running.
        final int requestPage = pageIndex;
        ApiRequests.getInstance().getAudienceRank(getUI().getPageName(), id, pageIndex, PAGE_SIZE, new ResponseCallback() {
            @Override public void completed(Object data) {
                onAudienceRankLoaded((ResponseAudienceRank) data);
            }

            public void onAudienceRankLoaded(ResponseAudienceRank data) {
                // Cleared before the activity check, so a later load is never blocked by this
                // finished request.
                loading = false;
                if (!isActivityExist()) {
                    return;
                }
                // A refresh during this request reset paging; drop this page and load page 1.
                if (requestPage != pageIndex) {
                    loadAudience(id);
                    return;
                }
                getUI().stopLoading();
                // An error response and an empty page both end paging, which disables load-more in
                // the view.
                if (!data.isSuccess() || data.getData() == null) {
                    getUI().showNoMore();
                    return;
                }
                List<DataLogin> list = data.getData().getData();
                if (list == null || list.size() == 0) {
                    getUI().showNoMore();
                    return;
                }
                // Page 1 replaces the list and later pages are appended. Example: page 1 with 20
                // rows and a total of 53 shows 53, then pageIndex becomes 2.
                getUI().showAudienceList(list, pageIndex == 1, data.getData().getDataTotal());
                pageIndex++;
            }

            @Override public void failure(Throwable throwable) {
                // pageIndex is left as it was, so the next load-more asks for the same page again.
                loading = false;
                if (isActivityExist()) {
                    getUI().stopLoading();
                }
                AppLog.logLiveCommon(TAG, throwable.getMessage());
            }
        });
    }

    public void openNobleGuide() {
        PageRouter.jumpByScheme(getContext(), SchemeUrls.getVipRechargeSchemeUrl());
    }
}
