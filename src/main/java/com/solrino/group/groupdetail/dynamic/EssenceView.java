/*
 * Refreshable view contract that the presenter drives to replace or append pages of dynamics and
 * to turn load-more on or off.
 */
package com.solrino.group.groupdetail.dynamic;

import com.solrino.base.RefreshView;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public interface EssenceView extends RefreshView {
    void showDynamics(List<TimelineItemResp> dynamics);

    void appendDynamics(List<TimelineItemResp> dynamics);

    void setLoadMoreEnabled(boolean enabled);
}
