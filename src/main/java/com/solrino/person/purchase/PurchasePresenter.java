/*
 * Loads the purchase list page by page for one tab and pushes the results to a PurchaseView.
 * reloadWithTab resets paging and records the tab, then requestPurchaseList fetches the current
 * page, appends it to the shared items list and advances pageNum only for a non-empty page.
 * unlockNovel sends a request for a novel with auto pay on and reports the row position back to
 * the view. Every callback first checks that the view exists and is not destroyed.
 */
package com.solrino.person.purchase;

import android.content.res.AssetManager;

import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataTabResp;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.person.network.PersonApiClient;
import com.solrino.person.network.data.DataPurchase;
import com.solrino.person.network.response.ResponsePurchase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PurchasePresenter extends BasePresenter<PurchaseView> {

    /**
     * Next page to request; a response while it is 1 clears items and refreshes the tabs.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    private String tabId;

    /**
     * Accumulates every loaded page; the same list instance goes to showBuyList each time.
     */
    private List<TimelineItemResp> items = new ArrayList<>();

    public void reloadWithTab(String tabId) {
        pageNum = 1;
        this.tabId = tabId;
        requestPurchaseList();
    }

    /**
     * Also used to load more. Example with pageSize 20: a first page of 20 rows leaves 20 items
     * and pageNum 2; a second of 5 gives 25 and pageNum 3; an empty third leaves pageNum at 3, so
     * the next call asks for page 3 again.
     */
    public void requestPurchaseList() {
        PersonApiClient.getInstance().getPurchaseList(PurchaseActivity.TAG, tabId, pageNum, pageSize, new ResponseCallback() {
            @Override
            public void completed(Object response) {
                onPurchaseLoaded((ResponsePurchase) response);
            }

            public void onPurchaseLoaded(ResponsePurchase response) {

                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                // A null response returns without calling onLoadFinished.
                if (response == null) {
                    return;
                }

                getUI().onLoadFinished();
                DataPurchase purchase = response.getData();
                if (purchase != null) {
                    List<TimelineItemResp> buyList = purchase.getBuyList();
                    if (pageNum == 1) {
                        items.clear();
                        List<DataTabResp> tabList = purchase.getTabList();
                        getUI().showTabs(tabList, purchase.getBuyCount());
                    }

                    if (buyList != null) {
                        int size = buyList.size();
                        if (size <= 0) {
                            getUI().setRefreshing(false);
                        } else {
                            getUI().setRefreshing(true);
                            items.addAll(buyList);
                            getUI().showBuyList(items);
                            pageNum++;
                        }
                    }

                    if (items.size() <= 0) {
                        getUI().setHasMore(true);
                    } else {
                        getUI().setHasMore(false);
                    }
                }
            }

            @Override
            public void failure(Throwable e) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().onLoadFinished();
                // pageNum is not advanced on failure, so the next call requests the same page.
                if (pageNum == 1) {
                    getUI().setHasMore(true);
                }
            }
        });
    }

    /**
     * Joins the asset's lines with no separator, so line breaks are lost; an IOException gives an
     * empty string.
     */
    public String readAssetFile(String fileName) {
        StringBuilder str = new StringBuilder();
        AssetManager am = getContext().getAssets();
        BufferedReader reader;
        try {
            reader = new BufferedReader(new InputStreamReader(am.open(fileName)));
            String line;
            while ((line = reader.readLine()) != null) {
                str.append(line);
            }
            return str.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Ignores a negative position or null data. A novel that is not auto-paid is reported
     * cancelled at once with no request; otherwise a waiting dialog is shown and the row is
     * reported only after success.
     */
    public void unlockNovel(final int position, DataNovelDetailWithUserInfo detailWithUserInfo) {
        if (position < 0 || detailWithUserInfo == null) {
            return;
        }
        if (!detailWithUserInfo.isNovelAutoPaid()) {
            getUI().onAutoPayCancelled(position);
            return;
        }

        getUI().showWaitingDialog();
        ApiRequests.getInstance().updateLongs(detailWithUserInfo.getNovelId(), 0, 0L, PurchaseActivity.TAG, new ResponseCallback() {
            public void onUnlocked(ResponseNoData response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
                getUI().onAutoPayCancelled(position);
            }

            @Override
            public void completed(Object data) {
                onUnlocked((ResponseNoData) data);
            }

            @Override
            public void failure(Throwable e) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                // On failure the dialog is closed but the view is not told the row was cancelled.
                getUI().dismissWaitingDialogIfShowing();
            }
        });
    }
}
