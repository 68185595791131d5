/*
 * Holds a novel-chapter feed entry and exposes it through DynamicModel, so feed code can treat it
 * like other posts. Only part of the interface is backed by data: getId returns chapterId, the
 * like flag comes from isLiked, tags come from the attached novel, and title, date, publisher,
 * follow, recommend and activity come from fields. Counts are fixed at 0, and the comment lists
 * and group are null. Every interface setter except setUserResp discards its argument, so updates
 * made through DynamicModel do not stick, and the class's own setters must be used instead.
 */
package com.solrino.base.bean.unitydata;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataOptions;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.data.DataTag;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class TakerResp implements BaseData,DynamicModel {
    private String nickName;
    private String coverPicUrl;
    private long uid;
    private long createTime;
    private long updateTime;
    private String dynamicDate;
    private String  dynamicTitle;
    private DataLogin userResp;
    private int isFollowed;
    private int isLiked;
    private int isRecommend;
    private int status;
    private String backgroundPic;
    // 是否置顶
    private int isTop;

    // 关联的小说对象
    private DataNovelDetailWithUserInfo novelResp;
    /**
     * novelId and chapterId are set independently of novelResp. getId reports chapterId, so
     * entries with equal chapterId report equal ids whatever their novelId.
     */
    private long novelId;
    private long chapterId;

    private DataPartyInfo groupActivityResp;

    /**
     * Returns the stored list reference, which is null until setOptionsList is called.
     */
    public  List<DataOptions> getOptionsList(){
        return optionsList;
    }

    private List<DataOptions> optionsList;

    public void setOptionsList(List<DataOptions> optionsList) {
        this.optionsList = optionsList;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public void setCoverPicUrl(String coverPicUrl) {
        this.coverPicUrl = coverPicUrl;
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
    public String getDynamicDate() {
        return dynamicDate;
    }

    public void setDynamicDate(String dynamicDate) {
        this.dynamicDate = dynamicDate;
    }

    @Override
    public String getDynamicTitle() {
        return dynamicTitle;
    }
    /**
     * Always 0, because there is no comment count field; setCommentCount ignores its argument.
     */
    @Override
    public int getCommentCount() {
        return 0;
    }
    /**
     * Discards the value, so getLikeCount stays 0.
     */
    @Override
    public void setLikeCount(int likeCount) {

    }
    @Override
    public void setCommentCount(int commentCount) {

    }
    /**
     * Reads isLiked, which only setIsLiked changes; setIsLike from the interface leaves it
     * untouched.
     */
    @Override
    public int getIsLike() {
        return isLiked;
    }
    /**
     * Always null, as are both comment lists below, so DynamicModel callers must handle a missing
     * group and missing comments for this type.
     */
    @Override
    public DataGroup getGroupResp() {
        return null;
    }
    @Override
    public List<DataComment> getCommentRespList() {
        return null;
    }
    @Override
    public List<DataComment> getGodCommentRespList() {
        return null;
    }
    /**
     * Tags come from the attached novel; without a novelResp the result is null, not an empty
     * list.
     */
    @Override
    public List<DataTag> getTagList() {
        return novelResp != null? novelResp.getTagList() : null;
    }
    /**
     * Discards the value, so getIsFollowed keeps returning the field as it was; this class has no
     * other setter for isFollowed.
     */
    @Override
    public void setIsFollowed(int isFollowed) {

    }

    @Override
    public void setIsLike(int isLike) {

    }
    @Override
    public void setCommentRespList(List<DataComment> commentRespList) {

    }

    @Override
    public void setGodCommentRespList(List<DataComment> godCommentRespList) {

    }

    @Override
    public int getLikeCount() {
        return 0;
    }
    @Override
    public int getIsFollowed() {
        return this.isFollowed;
    }
    /**
     * The entry id is the chapter id, not novelId or uid.
     */
    @Override
    public long getId() {
        return this.chapterId;
    }

    public long getNovelId(){
        return novelId;
    }

    public void setNovelId(long novelId) {
        this.novelId = novelId;
    }
    @Override
    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }
    @Override
    public DataPartyInfo getGroupActivityResp() {
        return groupActivityResp;
    }

    public void setGroupActivityResp(DataPartyInfo groupActivityResp) {
        this.groupActivityResp = groupActivityResp;
    }

    public void setDynamicTitle(String dynamicTitle) {
        this.dynamicTitle = dynamicTitle;
    }
    @Override
    public DataLogin getUserResp() {
        return userResp;
    }

    /**
     * The only DynamicModel setter here that stores its argument.
     */
    @Override
    public void setUserResp(DataLogin dataLogin) {
        this.userResp = dataLogin;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    /**
     * Returns the same value as getIsLike; this getter and setIsLiked are the working pair for the
     * like flag.
     */
    public int getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public DataNovelDetailWithUserInfo getNovelResp() {
        return novelResp;
    }

    public void setNovelResp(DataNovelDetailWithUserInfo novelResp) {
        this.novelResp = novelResp;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public String getBackgroundPic() {
        return backgroundPic;
    }

    public void setBackgroundPic(String backgroundPic) {
        this.backgroundPic = backgroundPic;
    }
}
