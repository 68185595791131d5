/*
 * Carries a list of novels as timeline items, a separate novel count and the currently selected
 * filter tab.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public class DataNovelWorks implements BaseData {

    private List<TimelineItemResp> novels;

    /**
     * Set independently of novels; nothing here keeps it equal to novels.size().
     */
    private int novelCount;

    /**
     * 当前选中的分类
     */
    private DataTabResp filterItem;

    public List<TimelineItemResp> getNovels() {
        return novels;
    }

    public void setNovels(List<TimelineItemResp> novels) {
        this.novels = novels;
    }

    public int getNovelCount() {
        return novelCount;
    }

    public void setNovelCount(int novelCount) {
        this.novelCount = novelCount;
    }

    public DataTabResp getFilterItem() {
        return filterItem;
    }

    public void setFilterItem(DataTabResp filterItem) {
        this.filterItem = filterItem;
    }

    @Override
    public String toString() {
        // Debug string; novels and filterItem print through their own toString, or as null when
        // unset.
        return "DataNovelWorks{" +
                "novels=" + novels +
                ", novelCount=" + novelCount +
                ", filterItem=" + filterItem +
                '}';
    }
}
