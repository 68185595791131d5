/*
 * Holds one response's worth of data about an IP entry: its own id, name, introduction, cover,
 * source, type and roles, plus the creating user, several contributor lists, materials, two ad
 * lists, tag data, two fan-group objects, and group brief and leader details. Every getter and
 * setter reads or writes exactly one field. The only derived results are isEffective, which treats
 * a positive id as valid, and toString, which prints a subset of fields. Nothing is initialized,
 * so list and object fields are null until filled, and callers need null checks before iterating.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.IpInfoResp;
import com.solrino.base.bean.unitydata.MaterialResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * @Desc 热门IP详情页数据
 */

public class DataInfoIpDetail implements BaseData {
    /**
     * The id is an int here, while DataImgTxtResp and DataKFaceRes use long ids. isEffective reads
     * this field to decide whether the record counts.
     */
    private int id;
    private String name;
    private String introduce;
    private long refCount;
    private String title;
    private String coverPicUrl;
    private int sourceId;
    private String sourceName;
    private DataLogin userResp;
    private List<IpInfoResp> ipInfoRespList;
    private int type;
    private TimelineItemResp officialResource;
    private List<String> roleList;
    /**
     * There are three separate contributor lists of the same element type: this one,
     * coserContributorsRespList and ipContributorsRespList. They are set and read independently,
     * so filling one leaves the others null.
     */
    private List<ContributorRespSimpleInfo> contributorsRespList;
    private List<MaterialResp> materialRespList;
    /**
     * advInfoRespList and advBannerInfoList hold the same DataAdv type but are unrelated fields.
     * Only this one appears in toString.
     */
    private List<DataAdv> advInfoRespList;
    //接在ip后面的饭团信息
    private GuardianGroupResp fansGroupInfoResp;

    private String groupBriefIntroduce;
    private String groupBriefCoverPic;

    //标签群主信息
    private DataLogin groupLeaderUserResp;

    private List<DataAdv> advBannerInfoList;

    private List<ContributorRespSimpleInfo> coserContributorsRespList;

    /**
     * tagRespList and the single tagResp both use DataGroup and are not linked. Setting one does
     * not add to or change the other.
     */
    private List<DataGroup> tagRespList;

    private DataGroup tagResp;

    private List<ContributorRespSimpleInfo> ipContributorsRespList;

    //IP的饭团信息
    private GuardianGroupResp groupFansGroupResp;

    /**
     * This is the third DataLogin field, alongside userResp and groupLeaderUserResp. The three are
     * stored independently, and any of them may be null.
     */
    private DataLogin idolUserResp;

    public DataLogin getIdolUserResp() {
        return idolUserResp;
    }

    public void setIdolUserResp(DataLogin idolUserResp) {
        this.idolUserResp = idolUserResp;
    }

    /**
     * Returns fansGroupInfoResp, not groupFansGroupResp. Both hold a GuardianGroupResp, so pick
     * the getter that matches the field you mean.
     */
    public GuardianGroupResp getFansGroupInfoResp() {
        return fansGroupInfoResp;
    }

    public void setFansGroupInfoResp(GuardianGroupResp fansGroupInfoResp) {
        this.fansGroupInfoResp = fansGroupInfoResp;
    }

    public String getGroupBriefIntroduce() {
        return groupBriefIntroduce;
    }

    public void setGroupBriefIntroduce(String groupBriefIntroduce) {
        this.groupBriefIntroduce = groupBriefIntroduce;
    }

    public String getGroupBriefCoverPic() {
        return groupBriefCoverPic;
    }

    public void setGroupBriefCoverPic(String groupBriefCoverPic) {
        this.groupBriefCoverPic = groupBriefCoverPic;
    }

    public DataLogin getGroupLeaderUserResp() {
        return groupLeaderUserResp;
    }

    public void setGroupLeaderUserResp(DataLogin groupLeaderUserResp) {
        this.groupLeaderUserResp = groupLeaderUserResp;
    }


    public List<DataAdv> getAdvBannerInfoList() {
        return advBannerInfoList;
    }

    public void setAdvBannerInfoList(List<DataAdv> advBannerInfoList) {
        this.advBannerInfoList = advBannerInfoList;
    }

    public List<ContributorRespSimpleInfo> getCoserContributorsRespList() {
        return coserContributorsRespList;
    }

    public void setCoserContributorsRespList(List<ContributorRespSimpleInfo> coserContributorsRespList) {
        this.coserContributorsRespList = coserContributorsRespList;
    }

    public List<DataGroup> getTagRespList() {
        return tagRespList;
    }

    public void setTagRespList(List<DataGroup> tagRespList) {
        this.tagRespList = tagRespList;
    }

    public DataGroup getTagResp() {
        return tagResp;
    }

    public void setTagResp(DataGroup tagResp) {
        this.tagResp = tagResp;
    }

    /**
     * These accessor names drop the Resp suffix of groupFansGroupResp. A mapper binding by
     * JavaBeans property sees groupFansGroup, while one binding by field name sees
     * groupFansGroupResp.
     */
    public GuardianGroupResp getGroupFansGroup() {
        return groupFansGroupResp;
    }

    public void setGroupFansGroup(GuardianGroupResp groupFansGroupResp) {
        this.groupFansGroupResp = groupFansGroupResp;
    }

    public List<ContributorRespSimpleInfo> getIpContributorsRespList() {
        return ipContributorsRespList;
    }

    public void setIpContributorsRespList(List<ContributorRespSimpleInfo> ipContributorsRespList) {
        this.ipContributorsRespList = ipContributorsRespList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public long getRefCount() {
        return refCount;
    }

    public void setRefCount(long refCount) {
        this.refCount = refCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public void setCoverPicUrl(String coverPicUrl) {
        this.coverPicUrl = coverPicUrl;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public List<IpInfoResp> getIpInfoRespList() {
        return ipInfoRespList;
    }

    public void setIpInfoRespList(List<IpInfoResp> ipInfoRespList) {
        this.ipInfoRespList = ipInfoRespList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public TimelineItemResp getOfficialResource() {
        return officialResource;
    }

    public void setOfficialResource(TimelineItemResp officialResource) {
        this.officialResource = officialResource;
    }

    public List<String> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<String> roleList) {
        this.roleList = roleList;
    }

    /**
     * Only a positive id counts as a real record. An id left at its default 0, or a negative id,
     * gives false: id 0 → false, id 15 → true. Since setId does no checks, a response without an
     * id reads as ineffective.
     */
    public boolean isEffective() {
        return getId() > 0;
    }

    public List<ContributorRespSimpleInfo> getContributorsRespList() {
        return contributorsRespList;
    }

    public void setContributorsRespList(List<ContributorRespSimpleInfo> contributorsRespList) {
        this.contributorsRespList = contributorsRespList;
    }

    public List<MaterialResp> getMaterialRespList() {
        return materialRespList;
    }

    public void setMaterialRespList(List<MaterialResp> materialRespList) {
        this.materialRespList = materialRespList;
    }

    public List<DataAdv> getAdvInfoRespList() {
        return advInfoRespList;
    }

    public void setAdvInfoRespList(List<DataAdv> advInfoRespList) {
        this.advInfoRespList = advInfoRespList;
    }

    /**
     * Prints the basic IP fields, creator, info list, type, roles, materials and advInfoRespList,
     * with null fields shown as the text null. officialResource, the contributor lists, banner
     * ads, tags, group fields and the leader and idol users are not printed, so logs will not show
     * them.
     */
    @Override
    public String toString() {
        return "DataInfoIpDetail{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", introduce='" + introduce + '\'' +
                ", refCount=" + refCount +
                ", title='" + title + '\'' +
                ", coverPicUrl='" + coverPicUrl + '\'' +
                ", sourceId=" + sourceId +
                ", sourceName='" + sourceName + '\'' +
                ", userResp=" + userResp +
                ", ipInfoRespList=" + ipInfoRespList +
                ", type=" + type +
                ", roleList=" + roleList +
                ", materialRespList=" + materialRespList +
                ", advInfoRespList=" + advInfoRespList +
                '}';
    }
}
