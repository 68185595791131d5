/*
 * Bundles the content shown at the top of a discovery screen: classification titles, group
 * summaries, ads and the scrolling notices. Each is a list that stays null until it is set.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataHomeFindHeader implements BaseData{

    private List<HotGroupTitleInfo> classificationList;
    /**
     * Group summaries of type DataGroupInfo, the same type that DataGroupList and
     * DataHomeGroupList hold.
     */
    private List<DataGroupInfo> groupRespList;
    private List<DataAdv> advInfoList;
    private List<DataFeedNotice> feedNoticeList; //滚动公告

    public List<HotGroupTitleInfo> getClassificationList() {
        return classificationList;
    }

    public void setClassificationList(List<HotGroupTitleInfo> classificationList) {
        this.classificationList = classificationList;
    }

    public List<DataGroupInfo> getGroupRespList() {
        return groupRespList;
    }

    public void setGroupRespList(List<DataGroupInfo> groupRespList) {
        this.groupRespList = groupRespList;
    }

    public List<DataAdv> getAdvInfoList() {
        return advInfoList;
    }

    public void setAdvInfoList(List<DataAdv> advInfoList) {
        this.advInfoList = advInfoList;
    }

    /**
     * 获取滚动公告列表
     */
    public List<DataFeedNotice> getFeedNoticeList() {
        return feedNoticeList;
    }

    /**
     * 设置滚动公告列表
     */
    public void setFeedNoticeList(List<DataFeedNotice> feedNoticeList) {
        this.feedNoticeList = feedNoticeList;
    }
}
