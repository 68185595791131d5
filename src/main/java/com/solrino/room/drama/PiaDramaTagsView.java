/*
 * View contract for the drama tag menu, which receives the tag list to show or is told to show the
 * empty state.
 */
package com.solrino.room.drama;

import com.solrino.base.bean.data.DataPiaDramaTagsList;
import com.solrino.base.BaseView;

public interface PiaDramaTagsView extends BaseView {
    /**
     * 展示剧目信息
     *
     * @param dataPiaDramaTagsList 剧目菜单列表
     */
    void showDramaTags(DataPiaDramaTagsList dataPiaDramaTagsList);

    /**
     * 展示异常页面
     */
    void showEmptyState();

}
