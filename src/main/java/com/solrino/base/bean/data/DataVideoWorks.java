/*
 * Holds a page of a user's video works: the timeline items shown, a total count and the filter and
 * sort option currently applied.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public class DataVideoWorks implements BaseData {

    /**
     * 作品集合
     */
    private List<TimelineItemResp> videos;
    /**
     * 作品总量
     */
    private int videoCount;
    /**
     * 当前筛选项目(筛选项和排序规则)
     */
    private DataTabResp filterItem;

    public List<TimelineItemResp> getVideos() {
        return videos;
    }

    public void setVideos(List<TimelineItemResp> videos) {
        this.videos = videos;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public DataTabResp getFilterItem() {
        return filterItem;
    }

    public void setFilterItem(DataTabResp filterItem) {
        this.filterItem = filterItem;
    }


    @Override
    public String toString() {
        return "DataVideoWorks{" +
                "videos=" + videos +
                ", videoCount=" + videoCount +
                ", filterItem=" + filterItem +
                '}';
    }
}
