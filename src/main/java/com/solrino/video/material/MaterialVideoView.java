/*
 * Callbacks that a material video presenter uses to fill the grid, to append pages and to switch
 * the page's load-more state. showMaterial also carries the material itself.
 */
package com.solrino.video.material;

import com.solrino.base.BaseView;
import com.solrino.base.bean.unitydata.MaterialResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public interface MaterialVideoView extends BaseView {

    /**
     * 取消分页加载状态
     */
    public void stopLoadMore();

    public void showTimelineItems(List<TimelineItemResp> items, int total);

    public void showMaterial(List<TimelineItemResp> items, MaterialResp material, int total);

    public void setLoadMoreEnabled(boolean enabled);
}
