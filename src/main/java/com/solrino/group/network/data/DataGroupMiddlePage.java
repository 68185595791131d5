/*
 * Gathers the group middle page: the group, two fan group records, ads, pinned and regular
 * dynamics, contributors, a list of DataGroup tags, an idol user and the online info. There are
 * only plain accessors, so unset fields stay null.
 */
package com.solrino.group.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.ContributorRespSimpleInfo;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataDynamicFeedFlow;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.GuardianGroupResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataGroupMiddlePage implements BaseData {

    private DataGroup groupResp;
    /**
     * Exposed through getGroupFansGroup and setGroupFansGroup, without the Resp suffix; the second
     * GuardianGroupResp, fansGroupInfoResp, is held separately with its own accessors.
     */
    private GuardianGroupResp groupFansGroupResp;

    private List<DataAdv> advInfoList;

    // 置顶动态
    private List<DataDynamicFeedFlow.DynamicTop> dynamicTop;

    /**
     * Regular timeline items, kept apart from the pinned entries in dynamicTop.
     */
    private List<TimelineItemResp> dynamic;
    /**
     * Contributors in their simple form, ContributorRespSimpleInfo, not the detailed type used by
     * ContributorRespDetailInfoList.
     */
    private List<ContributorRespSimpleInfo> ipContributorsRespList;
    /**
     * A list of DataGroup values, separate from the single groupResp.
     */
    private List<DataGroup> tagRespList;
    private DataLogin idolUserResp;
    private GuardianGroupResp fansGroupInfoResp;
    /**
     * Holds one DataOnlineResp object rather than a List.
     */
    private DataOnlineResp onlineList;

    public DataGroup getGroupResp() {
        return groupResp;
    }

    public void setGroupResp(DataGroup groupResp) {
        this.groupResp = groupResp;
    }


    public List<DataAdv> getAdvInfoList() {
        return advInfoList;
    }

    public void setAdvInfoList(List<DataAdv> advInfoList) {
        this.advInfoList = advInfoList;
    }


    public List<DataDynamicFeedFlow.DynamicTop> getDynamicTop() {
        return dynamicTop;
    }

    public void setDynamicTop(List<DataDynamicFeedFlow.DynamicTop> dynamicTop) {
        this.dynamicTop = dynamicTop;
    }

    public List<TimelineItemResp> getDynamic() {
        return dynamic;
    }

    public void setDynamic(List<TimelineItemResp> dynamic) {
        this.dynamic = dynamic;
    }

    public List<ContributorRespSimpleInfo> getIpContributorsRespList() {
        return ipContributorsRespList;
    }

    public void setIpContributorsRespList(List<ContributorRespSimpleInfo> ipContributorsRespList) {
        this.ipContributorsRespList = ipContributorsRespList;
    }

    public DataOnlineResp getOnlineList() {
        return onlineList;
    }

    public void setOnlineList(DataOnlineResp onlineList) {
        this.onlineList = onlineList;
    }

    public List<DataGroup> getTagRespList() {
        return tagRespList;
    }

    public void setTagRespList(List<DataGroup> tagRespList) {
        this.tagRespList = tagRespList;
    }

    public DataLogin getIdolUserResp() {
        return idolUserResp;
    }

    public void setIdolUserResp(DataLogin idolUserResp) {
        this.idolUserResp = idolUserResp;
    }

    public GuardianGroupResp getFansGroupInfoResp() {
        return fansGroupInfoResp;
    }

    public void setFansGroupInfoResp(GuardianGroupResp fansGroupInfoResp) {
        this.fansGroupInfoResp = fansGroupInfoResp;
    }

    public GuardianGroupResp getGroupFansGroup() {
        return groupFansGroupResp;
    }

    public void setGroupFansGroup(GuardianGroupResp groupFansGroupResp) {
        this.groupFansGroupResp = groupFansGroupResp;
    }
}
