/*
 * Holds one audio post as a mutable data object. It is plain fields with getters and setters, many
 * of which implement the methods required by BaseData, GroupDynamicOperation and DynamicModel, so
 * the same object can be handled through those interfaces. Author details are not stored
 * separately: getUid, getNickName and getHeadPortraitUrl read them from the nested userResp and
 * fall back to 0 or an empty string when it is null. getExtraExposureData packs the recommendation
 * flag and an optional group id into a new JSON object, and isEssenceDynamic turns the stored int
 * flag into a boolean.
 */
package com.solrino.base.bean.data;

import com.google.gson.annotations.SerializedName;
import com.solrino.base.bean.port.GroupDynamicOperation;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DataAudioResp implements BaseData, GroupDynamicOperation, DynamicModel {

    /**
     * Class-level flag values 1 and 0, the same int-as-boolean convention this class uses for
     * ifRecommend, isTop and isEssenceDynamic.
     */
    public static int FOLLOW = 1;
    public static int NO_FOLLOW = 0;

    @SerializedName("isLiked")
    private int isLike;

    /**
     * Returned through the overridden getId; a primitive long, so it reads 0 when never set.
     */
    private long id;
    /**
     * Author of the post and possibly null, which is why the author shortcut getters further down
     * check it before delegating.
     */
    private DataLogin userResp;

    private String url;
    //时长
    private int duration;
    private int commentCount;
    private int likeCount;
    private int shareCount;
    /**
     * Kept as a String, unlike the int counters around it, so callers must not assume it parses as
     * a number.
     */
    private String commentUserCount;
    private long createTime;
    private long updateTime;
    private int status;
    private long size;

    /**
     * Sent as-is by getExtraExposureData; the separate isRecommend below is the flag exposed
     * through the overridden getIsRecommend, and this class never copies one into the other.
     */
    private int ifRecommend;//是否是推荐  1=推荐
    private int isRecommend;

    /**
     * A long, so diamond totals above 2,147,483,647 still fit where an int would overflow.
     */
    private long audioTotalTipDiamond; //打赏总量
    private int audioTipLevel;
    private DataPartyInfo groupActivityResp;

    /**
     * 音频推送动态
     */
    private List<DataComment> godCommentRespList;//神评列表
    private String dynamicTitle;//动态标题
    private String dynamicDate;//动态日期
    private String introduce;
    private String title;
    private String watchHistoryTime;
    private String commentPic;
    private int isEssenceDynamic;//是否是精华动态 0：否 1：是

    public String getTitle() {
        return title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getAudioTipLevel() {
        return audioTipLevel;
    }

    public void setAudioTipLevel(int audioTipLevel) {
        this.audioTipLevel = audioTipLevel;
    }

    public long getAudioTotalTipDiamond() {
        return audioTotalTipDiamond;
    }

    public void setAudioTotalTipDiamond(long audioTotalTipDiamond) {
        this.audioTotalTipDiamond = audioTotalTipDiamond;
    }

    @Override
    public DataPartyInfo getGroupActivityResp() {
        return groupActivityResp;
    }

    public void setGroupActivityResp(DataPartyInfo groupActivityResp) {
        this.groupActivityResp = groupActivityResp;
    }

    @Override
    public List<DataComment> getGodCommentRespList() {
        return godCommentRespList;
    }

    @Override
    public void setGodCommentRespList(List<DataComment> godCommentRespList) {
        this.godCommentRespList = godCommentRespList;
    }

    @Override
    public String getDynamicTitle() {
        return dynamicTitle;
    }

    public void setDynamicTitle(String dynamicTitle) {
        this.dynamicTitle = dynamicTitle;
    }

    @Override
    public String getDynamicDate() {
        return dynamicDate;
    }

    public void setDynamicDate(String dynamicDate) {
        this.dynamicDate = dynamicDate;
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public DataLogin getUserResp() {
        return userResp;
    }

    @Override
    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Declared mid-class like several other fields; its position changes nothing, and the list
     * stays null until set.
     */
    private List<DataTag> tagList;

    @Override
    public List<DataTag> getTagList() {
        return tagList;
    }

    public void setTagList(List<DataTag> tagList) {
        this.tagList = tagList;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getCommentCount() {
        return commentCount;
    }

    @Override
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    @Override
    public int getLikeCount() {
        return likeCount;
    }

    @Override
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public String getCommentUserCount() {
        return commentUserCount;
    }

    public void setCommentUserCount(String commentUserCount) {
        this.commentUserCount = commentUserCount;
    }

    @Override
    public int getIsLike() {
        return isLike;
    }

    @Override
    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    /**
     * Int flag that is 0 until set, read and written only through the overridden interface
     * accessors.
     */
    private int isFollowed;

    @Override
    public int getIsFollowed() {
        return isFollowed;
    }

    @Override
    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * 评论内容
     */
    private List<DataComment> commentRespList;

    @Override
    public List<DataComment> getCommentRespList() {
        return commentRespList;
    }

    @Override
    public void setCommentRespList(List<DataComment> commentRespList) {
        this.commentRespList = commentRespList;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Returns 0 when userResp is null, so a missing author and a uid of 0 look the same to
     * callers.
     */
    public long getUid() {
        if (userResp != null) {
            return userResp.getUid();
        }
        return 0;
    }

    /**
     * Returns an empty string instead of null only when userResp itself is null; otherwise
     * whatever the nested object returns is passed through unchanged, and getHeadPortraitUrl below
     * follows the same rule.
     */
    public String getNickName() {
        if (userResp != null) {
            return userResp.getNickname();
        }
        return "";
    }

    public String getHeadPortraitUrl() {
        if (userResp != null) {
            return userResp.getHeadPortraitUrl();
        }
        return "";
    }

    public int getIfRecommend() {
        return ifRecommend;
    }

    public void setIfRecommend(int ifRecommend) {
        this.ifRecommend = ifRecommend;
    }

    private DataGroup groupResp;

    @Override
    public DataGroup getGroupResp() {
        return groupResp;
    }

    @Override
    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setGroupResp(DataGroup groupResp) {
        this.groupResp = groupResp;
    }

    /**
     * Builds a new JSONObject on every call. ifRecommend is always written, and groupId only when
     * getGroupResp() is non-null. For example, ifRecommend 1 with a group whose id is 5 yields
     * {"ifRecommend":1,"groupId":5}, and with no group just {"ifRecommend":1}. If put throws
     * JSONException the stack trace is printed and the partly filled object is still returned,
     * never null.
     */
    public JSONObject getExtraExposureData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ifRecommend", ifRecommend);

            if (null != getGroupResp()) {
                jsonObject.put("groupId", getGroupResp().getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Only setIsTop overrides an interface method; getIsTop is a plain getter.
     */
    private int isTop; //是否置顶 1是，0否

    public int getIsTop() {
        return isTop;
    }

    @Override
    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    private List<DataRoomCoverIcon> iconUrlList;

    public List<DataRoomCoverIcon> getIconUrlList() {
        return iconUrlList;
    }

    public void setIconUrlList(List<DataRoomCoverIcon> iconUrlList) {
        this.iconUrlList = iconUrlList;
    }

    public String getWatchHistoryTime() {
        return watchHistoryTime;
    }

    public void setWatchHistoryTime(String watchHistoryTime) {
        this.watchHistoryTime = watchHistoryTime;
    }

    public String getCommentPic() {
        return commentPic;
    }

    public void setCommentPic(String commentPic) {
        this.commentPic = commentPic;
    }

    /**
     * Only the exact value 1 counts as true; 0 and any other value such as 2 or -1 yield false.
     * There is no int getter, so the raw value is visible only through this check.
     */
    public boolean isEssenceDynamic() {
        return isEssenceDynamic == 1;
    }

    @Override
    public void setIsEssenceDynamic(int isEssenceDynamic) {
        this.isEssenceDynamic = isEssenceDynamic;
    }
}
