/*
 * Holds one image-and-text post as received from the server: its author, images, tags, counters,
 * comment lists, group and activity data, each with a getter and setter. Many of these accessors
 * carry @Override because they fulfil the BaseData, GroupDynamicOperation and DynamicModel
 * contracts. A few values are derived on read. The author's uid, nickname and avatar fall back to
 * defaults when no author is attached, the essence flag turns an int into a boolean, and
 * getExtraExposureData packs recommendation and group id into JSON. No field has an initializer,
 * so object and list fields stay null and numbers zero until set.
 */
package com.solrino.base.bean.data;

import com.google.gson.annotations.SerializedName;
import com.solrino.base.bean.port.GroupDynamicOperation;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DataImgTxtResp implements BaseData, GroupDynamicOperation, DynamicModel {
    /**
     * -1表示图文已下架
     */
    public static final int IMGTXT_OUTDATED = -1;

    private long id;
    private DataLogin userResp;
    private List<ImgInfo> imgList;
    private List<DataTag> tagList;
    private int status;
    private int commentCount;
    private int likeCount;
    private int shareCount;
    /**
     * Gson reads and writes this field under the JSON key isLiked. The field can be renamed
     * freely, but removing the annotation would switch the key to isLike, and likes in existing
     * responses would then arrive as 0.
     */
    @SerializedName("isLiked")
    private int isLike;
    private int isFollowed;
    private long createTime;
    private long updateTime;
    private List<DataComment> commentRespList;
    private int isTop;
    private int isRecommend;
    /**
     * This is a separate field from isRecommend above; only this one is written into
     * getExtraExposureData.
     */
    private int ifRecommend;
    private List<DataRoomCoverIcon> iconUrlList;
    private String commentPic;

    private String title;

    private String dynamicTitle;

    private String dynamicDate;

    private int isEssenceDynamic;

    /**
     * Unlike the int counters above, this count is a String, so any caller doing arithmetic must
     * parse it and handle null.
     */
    private String commentUserCount;

    private DataGroup groupResp;

    private List<DataComment> godCommentRespList;

    private DataPartyInfo groupActivityResp;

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

    public int getIfRecommend() {
        return ifRecommend;
    }

    public void setIfRecommend(int ifRecommend) {
        this.ifRecommend = ifRecommend;
    }

    @Override
    public DataGroup getGroupResp() {
        return groupResp;
    }

    public void setGroupResp(DataGroup groupResp) {
        this.groupResp = groupResp;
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

    public List<ImgInfo> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImgInfo> imgList) {
        this.imgList = imgList;
    }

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

    @Override
    public List<DataComment> getCommentRespList() {
        return commentRespList;
    }

    @Override
    public void setCommentRespList(List<DataComment> commentRespList) {
        this.commentRespList = commentRespList;
    }

    /**
     * Returns the author's uid, or 0 when userResp is null. Callers get a number instead of a
     * NullPointerException, so 0 also stands for "no author".
     */
    public long getUid() {
        return userResp != null ? userResp.getUid() : 0;
    }

    /**
     * Uses the same null guard as getUid, here and in getHeadPortraitUrl. With no author, each
     * returns a fixed non-null string; otherwise the author object's value is passed through
     * unchanged.
     */
    public String getNickname() {
        return userResp != null ? userResp.getNickname() : "";
    }

    public String getHeadPortraitUrl() {
        return userResp != null ? userResp.getHeadPortraitUrl() : "";
    }

    /**
     * Builds a new JSON object on every call. It always contains ifRecommend and adds groupId only
     * when a group is attached. For example, ifRecommend 1 with a group whose id is 7 gives
     * {"ifRecommend":1,"groupId":7}, while with no group it gives {"ifRecommend":1}.
     */
    public JSONObject getExtraExposureData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ifRecommend", ifRecommend);
            // Without this check a post outside any group would throw here. Instead the key is
            // left out, so readers must treat groupId as optional.
            if (getGroupResp() != null) {
                jsonObject.put("groupId", getGroupResp().getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public int getIsTop() {
        return isTop;
    }

    @Override
    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    @Override
    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public List<DataRoomCoverIcon> getIconUrlList() {
        return iconUrlList;
    }

    public void setIconUrlList(List<DataRoomCoverIcon> iconUrlList) {
        this.iconUrlList = iconUrlList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCommentPic() {
        return commentPic;
    }

    public void setCommentPic(String commentPic) {
        this.commentPic = commentPic;
    }

    /**
     * Only the exact value 1 counts as essence; 0, -1 or any other number gives false. Because the
     * getter is boolean while the setter takes an int, the raw stored value cannot be read back.
     */
    public boolean isEssenceDynamic() {
        return isEssenceDynamic == 1;
    }

    @Override
    public void setIsEssenceDynamic(int isEssenceDynamic) {
        this.isEssenceDynamic = isEssenceDynamic;
    }
}
