/*
 * Loads pages of label items for a LabelDetailCallback UI and keeps them in one growing list.
 * readArguments sets the label id and type, reloadFirstPage resets the page number, and loadPage
 * sends a request for the current page. Each response is merged into the list, and the whole list
 * is handed back through onLabelDataLoaded. The page number advances only after a page that
 * returned items.
 */
package com.solrino.group.labelDetail;

import android.os.Bundle;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.bean.response.DataCategoryLabels;
import com.solrino.base.bean.response.ResponseCategoryLabels;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.network.GroupApiManager;

import java.util.ArrayList;
import java.util.List;

public class LabelDetailPresenter extends
        BasePresenter<LabelDetailCallback> {

    /**
     * Example: the first page returns 20 items, so the list holds 20 and pageNum becomes 2. A
     * load-more with 5 items gives 25 and 3. An empty page keeps pageNum at 3.
     */
    private int pageNum = 1;

    private int pageSize = 20;

    private int labelId = 0;

    private int labelType = 0;

    /**
     * Cleared only when a first-page response with a non-null list arrives, so after a refresh the
     * old items remain until that response comes.
     */
    private List<TimelineItemResp> items = new ArrayList<>();

    /**
     * A null bundle keeps the current values.
     */
    public void readArguments(Bundle args) {
        if (null == args) {
            return;
        }
        labelId = args.getInt("label_id");
        labelType = args.getInt("label_type");
    }

    public void reloadFirstPage() {
        pageNum = 1;
        loadPage();
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public void loadPage() {
        GroupApiManager.getInstance().fetchCategoryLabels(getUI().getPageName(), labelId, labelType, pageNum, pageSize, new ResponseCallback() {


            @Override
            public void completed(Object result) {
                // The result must be a ResponseCategoryLabels, or the cast throws.
                onLabelsResponse((ResponseCategoryLabels) result);

            }

            @Override
            public void failure(Throwable e) {
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }
                getUI().onLoadFinished();
                // The flags depend on whether items were loaded earlier; refreshing is switched
                // off only when the list is still empty.
                if (items.size() > 0) {
                    getUI().setHasMore(false);
                } else {
                    getUI().setHasMore(true);
                    getUI().setRefreshing(false);
                }
            }


            public void onLabelsResponse(ResponseCategoryLabels response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                // Called before the data is checked, so the loading state ends even when the
                // response carries no data.
                getUI().onLoadFinished();

                DataCategoryLabels data = response.getData();
                if (null == data) {
                    return;
                }
                List<TimelineItemResp> dealItems = data.getData();
                if (dealItems != null) {
                    // pageNum is still 1 after reloadFirstPage, so only a first-page response
                    // drops the old items.
                    if (pageNum == 1) {
                        items.clear();
                    }
                    int loadedCounts = dealItems.size();
                    if (loadedCounts <= 0) {
                        getUI().setRefreshing(false);
                    } else {
                        items.addAll(dealItems);
                        getUI().setRefreshing(true);
                        pageNum++;
                    }
                    getUI().onLabelDataLoaded(items, data);
                    if (items.size() <= 0) {
                        getUI().setHasMore(true);
                    } else {
                        getUI().setHasMore(false);
                    }
                } else if (pageNum == 1) {
                    // Reached only when the item list itself is null; on later pages a null list
                    // changes nothing beyond onLoadFinished.
                    getUI().setHasMore(true);
                    getUI().setRefreshing(false);
                }
            }
        });
    }

    public void reportPageShow() {
        // Skipped when no activity exists. The page id comes from the UI, which is the fragment.
        if (isActivityExist()) {
            AnalyticsTracker.getInstance()
                    .newEvent("default", "lable_page_show")
                    .setLevel("7")
                    .setCurrentPageId(getUI().getCurrentPageId())
                    .report();
        }
    }

    public int getLabelId() {
        return labelId;

    }
}
