/*
 * Loads columns page by page, keeping a page counter and a server-supplied cursor between calls.
 * Every page is added to one list, which is handed whole to the ColumnListView. The presenter also
 * fetches banners and routes banner and room taps. Call refresh to start over from page 1;
 * loadColumnInfos on its own fetches the next page.
 */
package com.solrino.live.column;

import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataColumnAdvsList;
import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.bean.data.DataColumnInfoList;
import com.solrino.base.bean.response.ResponseColumnAvdsList;
import com.solrino.base.bean.response.ResponseColumnInfoList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PageRouter;
import com.solrino.library.utils.network.NetworkUtil;
import com.solrino.live.R;
import com.solrino.live.app.AppManager;

import java.util.ArrayList;
import java.util.List;

public class ColumnListPresenter extends BasePresenter<ColumnListView> {

    public final static int PAGE_SIZE = 20;
    /**
     * Next page to request, starting at 1; it advances only after a non-empty page and is reset by
     * refresh.
     */
    private int page = 1;
    private ArrayList<String> cachedKeys = new ArrayList<>();
    /**
     * Sent with every request and overwritten by the cursor in each successful response.
     */
    private long cursor = 1;
    private long lastCursor = 0;

    /**
     * All columns loaded so far; cleared when page 1 returns a list.
     */
    private ArrayList<DataColumnInfo> columnInfos = new ArrayList<>();

    public void loadColumnInfos(String pageName) {
        ApiRequests.getInstance().getColumnInfoByUser(cursor, page, PAGE_SIZE, pageName,
                new ResponseCallback() {
                    @Override
                    public void completed(Object resultData) {
                        handleColumnInfoList((ResponseColumnInfoList) resultData);
                    }

                    public void handleColumnInfoList(final ResponseColumnInfoList responseObj) {
                        // Results are dropped when the view is gone or destroyed; an unsuccessful
                        // response still ends refreshing while the view is alive.
                        if (responseObj != null && responseObj.isSuccess()
                                && getUI() != null && !getUI().isDestoryed()) {
                            DataColumnInfoList dataList = responseObj.getData();
                            List<DataColumnInfo> columnInfoList = null;
                            if (dataList != null) {
                                cursor = dataList.getCursor();
                                columnInfoList = dataList.getData();
                            }

                            getUI().stopRefreshing();
                            if (columnInfoList != null) {
                                // Page 1 means a refresh, so the old list is replaced instead of
                                // appended to.
                                if (page == 1) {
                                    columnInfos.clear();
                                }
                                // 判断是否加载所有数据
                                if (columnInfoList.size() == 0) {
                                    // An empty page turns off load-more and leaves page unchanged.
                                    // For example, after two full pages page is 3, and an empty
                                    // page 3 keeps it at 3.
                                    getUI().setLoadMoreEnabled(false);
                                } else {
                                    page += 1;
                                }
                                columnInfos.addAll(columnInfoList);
                            }
                            // The full accumulated list is shown even when the response carried no
                            // data.
                            getUI().showColumnInfos(columnInfos);

                        } else if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().stopRefreshing();
                        }
                    }

                    // On failure the existing list is shown again, so the view still receives a
                    // result.
                    @Override
                    public void failure(Throwable throwable) {
                        if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().stopRefreshing();
                            getUI().showColumnInfos(columnInfos);
                        }
                    }
                });
    }

    /**
     * Resets to page 1 and re-enables load-more before the request, since an earlier empty page
     * may have turned it off.
     */
    public void refresh(String pageName) {
        page = 1;
        getUI().setLoadMoreEnabled(true);
        loadColumnInfos(pageName);
    }

    /**
     * Without a network connection, only a toast is shown and no room is opened.
     */
    public void enterRoom(long roomId, String src) {
        if (!NetworkUtil.isNetworkConnected(AppManager.getInstance().getContext())) {
            getUI().showToast(getString(R.string.publish_live_net_disconnect));
            return;
        }

        ServiceLocator.getInstance().getLiveModuleService().enterLiveRoom(getContext(), src, roomId, 11007);
    }

    /**
     * Fetches banners. An unsuccessful response or a failure gives the view an empty list, while a
     * successful response with no data calls nothing.
     */
    public void loadBanners() {
        ApiRequests.getInstance().getColumnAvdsList("Android_ColumnListActivity",
                new ResponseCallback() {
                    @Override
                    public void completed(Object resultData) {
                        handleBanners((ResponseColumnAvdsList) resultData);
                    }

                    public void handleBanners(final ResponseColumnAvdsList responseObj) {
                        if (responseObj != null && responseObj.isSuccess() && !getUI().isDestoryed()) {
                            DataColumnAdvsList dataList = responseObj.getData();
                            if (dataList != null) {
                                ArrayList<DataAdv> banners = dataList.getData();
                                getUI().showBanners(banners);
                            }
                        } else {
                            getUI().showBanners(new ArrayList<>());
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        getUI().showBanners(new ArrayList<>());
                    }
                });
    }


    /**
     * Null banners are ignored; otherwise the click is logged before the encoded link is opened.
     */
    public void onBannerClick(DataAdv banner) {
        if (banner == null)
            return;

        EventTracker.onEvent(getContext(), "click_catagorylist_banner");
        String jumpUrl = banner.getEncodelink();
        PageRouter.openLink(getContext(), jumpUrl);
    }
}
