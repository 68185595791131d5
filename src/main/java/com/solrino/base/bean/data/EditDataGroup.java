/*
 * Carries the editable profile of a group chat: id, cover and background images, description,
 * name, friend title, theme color, related tag ids, a list of DataTag entries, and a brief-intro
 * title and cover. It has no logic. The ten-argument constructor fills every field except the
 * DataTag list, which only its setter assigns.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class EditDataGroup implements BaseData {

    /**
     * 群聊id
     */
    private long id;
    /**
     * 群封面
     */
    private String coverPic;
    /**
     * 群简介
     */
    private String groupDesc;
    /**
     * 群背景图
     */
    private String backGroundPic;
    /**
     * 群名字
     */
    private String name;
    /**
     * 好友头衔
     */
    private String friendTitle;
    /**
     * 主题颜色
     */
    private Long themeColor;
    /**
     * 游戏ID
     */
    private String relationTagIds;

    /**
     * Not set by the ten-argument constructor, so it stays null unless setConnectGroupResp is
     * called.
     */
    private List<DataTag> connectGroupResp;
    /**
     * 群简介标题
     */
    private String groupBriefIntroduce;

    /**
     * 群简介封面图
     */
    private String groupBriefCoverPic;

    /**
     * Leaves every field at its default: id 0 and all references, themeColor included, null.
     */
    public EditDataGroup() {
    }

    /**
     * Arguments run in field order from id to groupBriefCoverPic; themeColor may be passed as
     * null, since the field is a boxed Long.
     */
    public EditDataGroup(long id, String coverPic, String groupDesc,
                         String backGroundPic, String name, String friendTitle,
                         Long themeColor, String relationTagIds,String groupBriefIntroduce,String groupBriefCoverPic) {
        this.id = id;
        this.coverPic = coverPic;
        this.groupDesc = groupDesc;
        this.backGroundPic = backGroundPic;
        this.name = name;
        this.friendTitle = friendTitle;
        this.themeColor = themeColor;
        this.relationTagIds = relationTagIds;
        this.groupBriefIntroduce = groupBriefIntroduce;
        this.groupBriefCoverPic = groupBriefCoverPic;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * The accessor pair is named coverPicUrl while the field is coverPic; both refer to the same
     * value.
     */
    public String getCoverPicUrl() {
        return coverPic;
    }

    public void setCoverPicUrl(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public String getBackGroundPic() {
        return backGroundPic;
    }

    public void setBackGroundPic(String backGroundPic) {
        this.backGroundPic = backGroundPic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFriendTitle() {
        return friendTitle;
    }

    public void setFriendTitle(String friendTitle) {
        this.friendTitle = friendTitle;
    }

    /**
     * May return null, so unboxing it straight into a long throws NullPointerException.
     */
    public Long getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(Long themeColor) {
        this.themeColor = themeColor;
    }

    /**
     * Holds all ids in one String; no parsing or splitting happens here.
     */
    public String getRelationTagIds() {
        return relationTagIds;
    }

    public void setRelationTagIds(String relationTagIds) {
        this.relationTagIds = relationTagIds;
    }

    public List<DataTag> getConnectGroupResp() {
        return connectGroupResp;
    }

    /**
     * Stores the given list reference as is.
     */
    public void setConnectGroupResp(List<DataTag> connectGroupResp) {
        this.connectGroupResp = connectGroupResp;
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
}
