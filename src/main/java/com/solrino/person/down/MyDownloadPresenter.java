/*
 * Builds download-table queries over DownloadManager for the download screen and reports radio
 * clicks to analytics. The three query methods share one filter rule: an empty filter selects
 * statuses -2, 2, 1 and 0, and a numeric filter selects that status alone, except "0", which also
 * brings in -2. All three sort by _id with order flag 2 and return null if the query throws.
 * countDownloads further limits rows to type 2 and to visible entries.
 */
package com.solrino.person.down;

import android.database.Cursor;
import android.text.TextUtils;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.download.DownloadManager;
import com.solrino.base.network.download.query.DownloadQuery;

import java.util.HashMap;

public class MyDownloadPresenter extends BasePresenter<DownloadView> {
    /**
     * Equals {-2, 2, 1, 0}; used whenever the filter string is empty.
     */
    private int[] statusFilter = {-2, Integer.parseInt("2"), Integer.parseInt("1"), Integer
            .parseInt("0")};

    public void reportRadioSetClick(DataRadioDramaSet dramaSet) {
        // A null set is ignored, so nothing is reported.
        if (null == dramaSet) {
            return;
        }
        HashMap<String, String> radioDownloadMap = new HashMap<>(4);
        radioDownloadMap.put("radioId", String.valueOf(dramaSet.getRadioDramaId()));
        radioDownloadMap.put("radiosetId", String.valueOf(dramaSet.getSetId()));
        AnalyticsTracker.getInstance().newEvent("radio_play", "click_radio_indownload"
        ).setEventType("1").setCurrentPage(getUI().getPageName()).setExtraData(radioDownloadMap).report();
    }

    public Cursor queryDownloadList(String filter) {
        DownloadManager instance = DownloadManager.getInstance(getContext());

        // Turned on before every query; each of the three methods sets it again on the shared
        // manager.
        instance.setAccessAllDownloads(true);

        DownloadQuery query = new DownloadQuery();
        if (!TextUtils.isEmpty(filter)) {
            // Parsed outside the try block, so a non-numeric filter throws to the caller; for
            // example, "0" gives {0, -2} and "2" gives {2}.
            int[] status = new int[]{Integer.parseInt(filter)};

            query.setFilterByStatus("0".equals(filter) ? new int[]{Integer.parseInt(filter), -2} : status);
        } else {
            query.setFilterByStatus(statusFilter);
        }

        query.orderBy("_id", 2);
        Cursor cursor = null;

        // Any Throwable is logged and turned into a null cursor, which callers count as zero rows.
        try {
            cursor = instance.query(query);
        } catch (Throwable e) {
            AppLog.logLiveCommonThrowable("MyDownloadFragment", "onRefresh throwable:", e);
        }
        return cursor;
    }

    /**
     * Builds the same query as queryDownloadList, so both return the same rows for a given filter.
     */
    public Cursor queryDownloadCursor(String filter) {
        DownloadManager instance = DownloadManager.getInstance(getContext());
        instance.setAccessAllDownloads(true);
        DownloadQuery query = new DownloadQuery();
        if (!TextUtils.isEmpty(filter)) {
            int[] status = new int[]{Integer.parseInt(filter)};
            query.setFilterByStatus("0".equals(filter) ? new int[]{Integer.parseInt(filter), -2} : status);
        } else {
            query.setFilterByStatus(statusFilter);
        }
        query.orderBy("_id", 2);

        Cursor cursor = null;
        try {
            cursor = instance.query(query);
        } catch (Throwable e) {
            AppLog.logLiveCommonThrowable("MyDownloadFragment", "onRefresh throwable:", e);
        }
        return cursor;
    }

    public Cursor countDownloads(String filter) {
        DownloadManager instance = DownloadManager.getInstance(getContext());
        instance.setAccessAllDownloads(true);
        DownloadQuery query = new DownloadQuery();
        if (!TextUtils.isEmpty(filter)) {
            if (!TextUtils.isEmpty(filter)) {
                int[] status = new int[]{Integer.parseInt(filter)};
                query.setFilterByStatus("0".equals(filter) ? new int[]{Integer.parseInt(filter), -2} : status);
            } else {
                query.setFilterByStatus(statusFilter);
            }
        } else {
            query.setFilterByStatus(statusFilter);
        }
        // Unlike the other two queries, rows are limited to type 2, and invisible entries are left
        // out.
        query.setFilterByType(2);
        query.orderBy("_id", 2);
        query.setOnlyVisible(true);
        query.setIncludeInvisible(false);
        Cursor cursor = null;
        try {
            cursor = instance.query(query);
        } catch (Throwable e) {
            AppLog.logLiveCommonThrowable("MyDownloadFragment", "onRefresh throwable:", e);
        }
        return cursor;
    }
}
