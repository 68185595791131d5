/*
 * Contract the purchase presenter drives: the tab header with total bought count, the accumulated
 * bought list, and a row whose auto pay was cancelled.
 */
package com.solrino.person.purchase;

import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.DataTabResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public interface PurchaseView extends RefreshView {

    void showTabs(List<DataTabResp> tabs, long buyCount);

    void showBuyList(List<TimelineItemResp> items);

    void onAutoPayCancelled(int position);
}
