/*
 * Holds one novel's data together with its creator's user record, as a plain mutable bean. Under
 * Gson each JSON key maps to the field of the same name, except isLike, which is read from isLiked
 * through SerializedName. Most flags are ints where only 1 counts as true, and helpers such as
 * isDailyUpdate or isCanModifyLabel compare them to 1, while category and novelType are compared
 * against the class constants. The overridden methods serve BaseExposureData and DynamicModel:
 * getContentId and getId both return novelId, getExtraExpData builds a small JSON map from
 * ifRecommend and groupResp, and getBizType is fixed. getDataNovelDetail copies part of the fields
 * into a new DataNovelDetail, and no method here depends on another being called first.
 */
package com.solrino.base.bean.data;

import com.google.gson.annotations.SerializedName;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述: 首页小说 实体类
 * 类型: Class
 *
 */

public class DataNovelDetailWithUserInfo implements BaseExposureData, DynamicModel {
    /**
     * 原创小说
     */
    public static final int ORIGINAL_NOVEL = 1;
    /**
     * 同人小说
     */
    public static final int COLLEAGUES_NOVEL = 2;
    /**
     * 其他作品
     */
    public static final int OTHER_NOVEL = 3;

    /**
     * 小说类型
     * 1-正常小说
     * 2-活动小说
     * 3-AVG小说
     */
    public static final int NOVEL_TYPE_NORMAL = 1;
    /**
     * Activity novels have no boolean helper, so with novelType 2 both isAvgType and isNormalType
     * return false.
     */
    public static final int NOVEL_TYPE_ACTIVITY = 2;
    public static final int NOVEL_TYPE_AVG = 3;

    /**
     * 创作者视角和听书用户视角字段-workType
     * 1、创作者
     * 2、听书视角进来
     */
    public static final int WORK_TYPE_WRITER = 1;
    public static final int WORK_TYPE_READER = 2;
    /**
     * 付费类型-paidType
     * 1、章节付费
     * 2、购买完整作品属性付费
     */
    public static final int PAID_TYPE_CHAPTER = 1;
    /**
     * Intended values of paidType; getDataNovelDetail carries paidType over, but nothing in this
     * class branches on it.
     */
    public static final int PAID_TYPE_GOODS = 2;


    /**
     * Also serves as the identity for exposure and dynamic feeds, because getContentId and getId
     * both return it.
     */
    private long novelId;//小说ID
    private long uid;//创建者ID
    private String title;//小说标题
    private List<DataTag> tagList;//小说分类标签
    private int chapterCount;//小说总章节数
    private int publishedChapterCount;//已发布的章节
    private String novelCover;//小说封面地址
    private String coverPicUrl;//全路径的URL
    /**
     * isSerializedNovel reports true only for 1; 0 or any other value counts as not serialized.
     */
    private int isSerialized;//是否连载
    private long createTime;//小说创建时间
    private long updateTime;//小说更新时间
    private long totalViewCount;//小说被听人次
    private int novelClassification;//小说分类
    private String novelClassificationString;//分类对应中文名称
    private int tipCount;
    /**
     * Read and written through the interface-style names getIsFollowed and setIsFollowed, and
     * copied as setIsFollow in getDataNovelDetail.
     */
    private int isFollow;//0 未关注，1 已关注 is Followed
    private String introduce;//简介
    private String nickname;//创作者昵称
    private int novelType;//小说类型 1-正常小说，2-活动小说，3-AVG小说
    private DataPartyInfo groupActivityResp;//活动小说对应活动信息
    /**
     * When this is non-null, getExtraExpData adds its id under the key groupId; when it is null
     * the key is left out.
     */
    private DataGroup groupResp;
    private String activityJumpUrl;//活动类小说的落地页链接
    private int isTop;
    private int isRecommend;
    private int collectCount;
    private int hasPaidChapterCount;
    /**
     * isNovelAutoPaid turns this into a boolean, true only when the value is 1.
     */
    private int nextChapterAutoPayStatus;
    private String lastPublishedTimeDesc;
    private String newestPublishChapterTitle;
    private String watchHistoryTime;
    private String watchHistoryContent;
    private long lastReadChapterId;
    private long lastReadNovelTime;
    private String lastReadChapterPercentage;
    private long lastReadChapterRank;
    private int payNumber;
    private long buyTime;
    private int collectPercent;
    /**
     * With a boolean field named isCollectedUpdate, the accessors are isCollectedUpdate and
     * setCollectedUpdate, and the setter assigns without this because the parameter name differs.
     */
    private boolean isCollectedUpdate;
    /**
     * Same naming pattern as isCollectedUpdate; getDataNovelDetail passes this value on through
     * setCollected.
     */
    private boolean isCollected;

    private int commentCount;
    /**
     * The JSON key is isLiked, but the field and its accessors use isLike, so renaming the field
     * does not change parsing while changing the annotation does.
     */
    @SerializedName("isLiked")
    private int isLike;
    private int likeCount;
    private String dynamicTitle;
    private String dynamicDate;
    private int selfPropSwitch;//增加攻略区对道具的支持，0不支持 1支持
    private int favorSwitch;//增加攻略区的小说是否可以点赞0不可以 ，1可以
    private long novelDubCount;//推小说短视频需要听书人数
    private String novelActorRole;//小说后台演员资格
    private long firstPublishTime;//小说第一卷首发时间

    private List<DataComment> godCommentRespList;//小说神回复列表
    private List<DataComment> commentRespList;//评论列表
    private List<DataRoomCoverIcon> iconUrlList;//小说封面icon
    /**
     * Separate from isRecommend: this value is always written into the exposure JSON under the key
     * ifRecommend, and isRecommend is not.
     */
    private int ifRecommend;//是否为推荐流

    /**
     * Returns the userResp field, which is declared further down; declaration order has no effect
     * on access in Java.
     */
    @Override
    public DataLogin getUserResp() {
        return userResp;
    }

    @Override
    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public int getIfRecommend() {
        return ifRecommend;
    }

    public void setIfRecommend(int ifRecommend) {
        this.ifRecommend = ifRecommend;
    }

    private DataLogin userResp;//创作者用户信息

    /**
     * Exposed both raw through getIsDailyUpdate and as a boolean through isDailyUpdate().
     */
    private int isDailyUpdate;//是否日更
    private int isDisplayTitle;//是否为展示章节标题，0-否，1-是
    private List<DataHonerTagResp> honerTagResp;//小说作品称号列表

    /**
     * 小说分类类型
     * 1:"原创小说"，2:"同人小说"，3:"其他作品"
     */
    private int category;
    /**
     * 是否允许修改分类标签1|0
     */
    private int canModifyCategory;
    /**
     * The category value itself is one of ORIGINAL_NOVEL, COLLEAGUES_NOVEL or OTHER_NOVEL, and a
     * value of 0 matches none of the three helpers.
     */
    private int canModifyLabel;

    /**
     * 全部标签列表
     */
    private List<DataCategoryLabel> allLabelRespList;
    /**
     * The three label lists are handed to DataNovelDetail in getDataNovelDetail exactly as they
     * are, with no copy made here.
     */
    private List<DataCategoryLabel> categoryLabelRespList;
    /**
     * 小说内容标签列表
     */
    private List<DataCategoryLabel> contentLabelRespList;
    private String commentPic;

    /**
     * 评论图片链接
     */
    public String getCommentPic() {
        return commentPic;
    }

    public void setCommentPic(String commentPic) {
        this.commentPic = commentPic;
    }

    /**
     * 全部标签列表
     */
    public List<DataCategoryLabel> getAllLabelRespList() {
        return allLabelRespList;
    }

    public void setAllLabelRespList(List<DataCategoryLabel> allLabelRespList) {
        this.allLabelRespList = allLabelRespList;
    }

    /**
     * 小说分类标签列表
     */
    public List<DataCategoryLabel> getCategoryLabelRespList() {
        return categoryLabelRespList;
    }

    public void setCategoryLabelRespList(List<DataCategoryLabel> categoryLabelRespList) {
        this.categoryLabelRespList = categoryLabelRespList;
    }

    /**
     * 小说内容标签列表
     */
    public List<DataCategoryLabel> getContentLabelRespList() {
        return contentLabelRespList;
    }

    public void setContentLabelRespList(List<DataCategoryLabel> contentLabelRespList) {
        this.contentLabelRespList = contentLabelRespList;
    }

    /**
     * 小说作品称号列表
     */
    public List<DataHonerTagResp> getHonerTagResp() {
        return honerTagResp;
    }

    public void setHonerTagResp(List<DataHonerTagResp> honerTagResp) {
        this.honerTagResp = honerTagResp;
    }

    /**
     * 是否日更
     * 0.否   1.是
     */
    public int getIsDailyUpdate() {
        return isDailyUpdate;
    }

    public void setIsDailyUpdate(int isDailyUpdate) {
        this.isDailyUpdate = isDailyUpdate;
    }

    /**
     * 是否日更
     */
    public boolean isDailyUpdate() {
        // Only the value 1 gives true; 0, unset fields and any other number give false.
        return (isDailyUpdate == 1);
    }

    /**
     * 是否为展示章节标题，0-否，1-是
     */
    public int getIsDisplayTitle() {
        return isDisplayTitle;
    }

    public void setIsDisplayTitle(int isDisplayTitle) {
        this.isDisplayTitle = isDisplayTitle;
    }

    /**
     * 是否为展示章节标题
     */
    public boolean isDisplayTitle() {
        // Same rule as isDailyUpdate: true only for 1.
        return (isDisplayTitle == 1);
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getCanModifyCategory() {
        return canModifyCategory;
    }

    public void setCanModifyCategory(int canModifyCategory) {
        this.canModifyCategory = canModifyCategory;
    }

    /**
     * 是否允许修改分类标签1|0
     */
    public boolean isCanModifyCategory() {
        // True only for 1; the raw value stays available through getCanModifyCategory.
        return (canModifyCategory == 1);
    }

    public int getCanModifyLabel() {
        return canModifyLabel;
    }

    public void setCanModifyLabel(int canModifyLabel) {
        this.canModifyLabel = canModifyLabel;
    }


    /**
     * True only for 1, mirroring isCanModifyCategory for the label flag.
     */
    public boolean isCanModifyLabel() {
        return (canModifyLabel == 1);
    }

    /**
     * 是否为原创小说
     */
    public boolean isOriginalNovel() {
        // The three category helpers are mutually exclusive, and for an unset category of 0 all
        // three return false.
        return (category == ORIGINAL_NOVEL);
    }

    /**
     * 是否为同人小说
     */
    public boolean isColleaguesNovel() {
        return (category == COLLEAGUES_NOVEL);
    }

    /**
     * 是否为其他小说
     */
    public boolean isOtherNovel() {
        return (category == OTHER_NOVEL);
    }

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public int getPayNumber() {
        return payNumber;
    }

    public void setPayNumber(int payNumber) {
        this.payNumber = payNumber;
    }

    public long getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(long buyTime) {
        this.buyTime = buyTime;
    }

    public int getCollectPercent() {
        return collectPercent;
    }

    public void setCollectPercent(int collectPercent) {
        this.collectPercent = collectPercent;
    }

    public boolean isCollectedUpdate() {
        return isCollectedUpdate;
    }

    public void setCollectedUpdate(boolean collectedUpdate) {
        isCollectedUpdate = collectedUpdate;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    @Override
    public DataPartyInfo getGroupActivityResp() {
        return groupActivityResp;
    }

    public void setGroupActivityResp(DataPartyInfo groupActivityResp) {
        this.groupActivityResp = groupActivityResp;
    }

    /**
     * 增加攻略区的小说是否可以点赞0不可以 ，1可以
     */
    public int getFavorSwitch() {
        return favorSwitch;
    }

    /**
     * 增加攻略区的小说是否可以点赞0不可以 ，1可以
     */
    public void setFavorSwitch(int favorSwitch) {
        this.favorSwitch = favorSwitch;
    }

    /**
     * 增加攻略区对道具的支持，0不支持 1支持
     */
    public int getSelfPropSwitch() {
        return selfPropSwitch;
    }

    /**
     * 增加攻略区对道具的支持，0不支持 1支持
     */
    public void setSelfPropSwitch(int selfPropSwitch) {
        this.selfPropSwitch = selfPropSwitch;
    }

    public String getLastPublishedTimeDesc() {
        return lastPublishedTimeDesc;
    }

    public void setLastPublishedTimeDesc(String lastPublishedTimeDesc) {
        this.lastPublishedTimeDesc = lastPublishedTimeDesc;
    }

    /**
     * 是否自动付费
     */
    public boolean isNovelAutoPaid() {
        // True only when nextChapterAutoPayStatus is 1, for example 1 gives true and 0 or 2 give
        // false.
        return (nextChapterAutoPayStatus == 1);
    }

    /**
     * 是否是连载小说 1 连载
     */
    public boolean isSerializedNovel() {
        // True only for 1; any other value of isSerialized, including 0, counts as not serialized.
        return (isSerialized == 1);
    }

    /**
     * 获取神评论数据
     */
    @Override
    public List<DataComment> getGodCommentRespList() {
        return godCommentRespList;
    }

    /**
     * 设置神评论数据
     */
    @Override
    public void setGodCommentRespList(List<DataComment> godCommentRespList) {
        this.godCommentRespList = godCommentRespList;
    }

    /**
     * 用户已付费章节数
     */
    public int getHasPaidChapterCount() {
        return hasPaidChapterCount;
    }

    public void setHasPaidChapterCount(int hasPaidChapterCount) {
        this.hasPaidChapterCount = hasPaidChapterCount;
    }

    /**
     * 下一章自动付费
     */
    public int getNextChapterAutoPayStatus() {
        return nextChapterAutoPayStatus;
    }

    public void setNextChapterAutoPayStatus(int nextChapterAutoPayStatus) {
        this.nextChapterAutoPayStatus = nextChapterAutoPayStatus;
    }

    public String getNewestPublishChapterTitle() {
        return newestPublishChapterTitle;
    }

    public void setNewestPublishChapterTitle(String newestPublishChapterTitle) {
        this.newestPublishChapterTitle = newestPublishChapterTitle;
    }

    public String getWatchHistoryTime() {
        return watchHistoryTime;
    }

    public void setWatchHistoryTime(String watchHistoryTime) {
        this.watchHistoryTime = watchHistoryTime;
    }

    public long getLastReadChapterId() {
        return lastReadChapterId;
    }

    public void setLastReadChapterId(long lastReadChapterId) {
        this.lastReadChapterId = lastReadChapterId;
    }

    public long getLastReadNovelTime() {
        return lastReadNovelTime;
    }

    public void setLastReadNovelTime(long lastReadNovelTime) {
        this.lastReadNovelTime = lastReadNovelTime;
    }

    public String getLastReadChapterPercentage() {
        return lastReadChapterPercentage;
    }

    public void setLastReadChapterPercentage(String lastReadChapterPercentage) {
        this.lastReadChapterPercentage = lastReadChapterPercentage;
    }

    public long getLastReadChapterRank() {
        return lastReadChapterRank;
    }

    public void setLastReadChapterRank(long lastReadChapterRank) {
        this.lastReadChapterRank = lastReadChapterRank;
    }

    public String getWatchHistoryContent() {
        return watchHistoryContent;
    }

    public void setWatchHistoryContent(String watchHistoryContent) {
        this.watchHistoryContent = watchHistoryContent;
    }

    /**
     * 付费类型，1、章节付费，2、购买完整作品属性付费
     */
    public int getPaidType() {
        return paidType;
    }

    public void setPaidType(int paidType) {
        this.paidType = paidType;
    }

    public long getNovelId() {
        return novelId;
    }

    public void setNovelId(long novelId) {
        this.novelId = novelId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public int getPublishedChapterCount() {
        return publishedChapterCount;
    }

    public void setPublishedChapterCount(int publishedChapterCount) {
        this.publishedChapterCount = publishedChapterCount;
    }

    public String getNovelCover() {
        return novelCover;
    }

    public void setNovelCover(String novelCover) {
        this.novelCover = novelCover;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public void setCoverPicUrl(String coverPicUrl) {
        this.coverPicUrl = coverPicUrl;
    }

    public int getIsSerialized() {
        return isSerialized;
    }

    public void setIsSerialized(int isSerialized) {
        this.isSerialized = isSerialized;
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

    public long getTotalViewCount() {
        return totalViewCount;
    }

    public void setTotalViewCount(long totalViewCount) {
        this.totalViewCount = totalViewCount;
    }

    public int getNovelClassification() {
        return novelClassification;
    }

    public void setNovelClassification(int novelClassification) {
        this.novelClassification = novelClassification;
    }

    public String getNovelClassificationString() {
        return novelClassificationString;
    }

    public void setNovelClassificationString(String novelClassificationString) {
        this.novelClassificationString = novelClassificationString;
    }

    public int getTipCount() {
        return tipCount;
    }

    public void setTipCount(int tipCount) {
        this.tipCount = tipCount;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getNovelType() {
        return novelType;
    }

    public void setNovelType(int novelType) {
        this.novelType = novelType;
    }

    public String getActivityJumpUrl() {
        return activityJumpUrl;
    }

    public void setActivityJumpUrl(String activityJumpUrl) {
        this.activityJumpUrl = activityJumpUrl;
    }

    @Override
    public List<DataTag> getTagList() {
        return tagList;
    }

    public void setTagList(List<DataTag> tagList) {
        this.tagList = tagList;
    }

    /**
     * 是否为AVG小说
     */
    public boolean isAvgType() {
        // novelType 3 gives true here; 1 is handled by isNormalType, and 2 or any other value
        // makes both helpers false.
        return (novelType == NOVEL_TYPE_AVG);
    }

    /**
     * 是否为普通小说
     */
    public boolean isNormalType() {
        return (novelType == NOVEL_TYPE_NORMAL);
    }


    /**
     * Chapter list carried with the novel; getDataNovelDetail does not copy it.
     */
    private List<ChaptersBean> chapterRespList;

    public List<ChaptersBean> getChapterRespList() {
        return chapterRespList;
    }

    public void setChapterRespList(List<ChaptersBean> chapterRespList) {
        this.chapterRespList = chapterRespList;
    }

    /**
     * Delegates to getNovelId, so it always returns the same value as getId.
     */
    @Override
    public long getContentId() {
        return getNovelId();
    }

    /**
     * Builds a new JSONObject on each call with ifRecommend always present and groupId only when
     * groupResp is set; for example ifRecommend 1 with a group whose id is 42 gives
     * {"ifRecommend":1,"groupId":42}, and with no group gives {"ifRecommend":1}. A JSONException
     * is printed and the object is returned with whatever was already put into it.
     */
    @Override
    public JSONObject getExtraExpData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ifRecommend", ifRecommend);
            if (getGroupResp() != null) {
                jsonObject.put("groupId", getGroupResp().getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public DataGroup getGroupResp() {
        return groupResp;
    }

    public void setGroupResp(DataGroup groupResp) {
        this.groupResp = groupResp;
    }

    public int getIsTop() {
        return isTop;
    }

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

    /**
     * True only when isRecommend equals 1; this checks isRecommend, not ifRecommend.
     */
    public boolean isRecommend() {
        return this.isRecommend == 1;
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

    /**
     * Writes the isFollow field, so the interface name and the field name differ; getIsFollowed
     * reads the same field back.
     */
    @Override
    public void setIsFollowed(int isFollowed) {
        this.isFollow = isFollowed;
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
    public List<DataComment> getCommentRespList() {
        return commentRespList;
    }

    @Override
    public int getIsFollowed() {
        return this.isFollow;
    }

    /**
     * Reads novelId directly rather than through getNovelId, giving the same result as
     * getContentId.
     */
    @Override
    public long getId() {
        return this.novelId;
    }

    @Override
    public void setCommentRespList(List<DataComment> commentRespList) {
        this.commentRespList = commentRespList;
    }

    /**
     * Returns the constant 8 for every instance, whatever its fields hold.
     */
    @Override
    public int getBizType() {
        return 8;
    }

    /**
     * Both fields hold the PAID_TYPE_ and WORK_TYPE_ values defined at the top of the class,
     * though nothing here checks them.
     */
    private int paidType, workType;

    public long getNovelDubCount() {
        return novelDubCount;
    }

    public void setNovelDubCount(long novelDubCount) {
        this.novelDubCount = novelDubCount;
    }

    public String getNovelActorRole() {
        return novelActorRole;
    }

    public void setNovelActorRole(String novelActorRole) {
        this.novelActorRole = novelActorRole;
    }

    public long getFirstPublishTime() {
        return firstPublishTime;
    }

    public void setFirstPublishTime(long firstPublishTime) {
        this.firstPublishTime = firstPublishTime;
    }

    public List<DataRoomCoverIcon> getIconUrlList() {
        return iconUrlList;
    }

    public void setIconUrlList(List<DataRoomCoverIcon> iconUrlList) {
        this.iconUrlList = iconUrlList;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    /**
     * Filled and read only through its getter and setter; getDataNovelDetail does not copy it.
     */
    private String recommendReason;

    /**
     * 转换成DataNovelDetail类型
     *
     * @return DataNovelDetail
     */
    public DataNovelDetail getDataNovelDetail() {
        DataNovelDetail dataNovelDetail = new DataNovelDetail();
        dataNovelDetail.setPaidType(this.paidType);
        dataNovelDetail.setNovelId(this.novelId);
        dataNovelDetail.setUid(this.uid);
        dataNovelDetail.setTitle(this.title);
        dataNovelDetail.setChapterCount(this.chapterCount);
        dataNovelDetail.setPublishedChapterCount(this.publishedChapterCount);
        dataNovelDetail.setNovelCover(this.novelCover);
        dataNovelDetail.setCoverPicUrl(this.coverPicUrl);
        dataNovelDetail.setIsSerialized(this.isSerialized);
        dataNovelDetail.setCreateTime(this.createTime);
        dataNovelDetail.setUpdateTime(this.updateTime);
        dataNovelDetail.setTotalViewCount(this.totalViewCount);
        dataNovelDetail.setNovelClassification(this.novelClassification);
        dataNovelDetail.setNovelClassificationString(this.novelClassificationString);
        dataNovelDetail.setTipCount(this.tipCount);
        dataNovelDetail.setIntroduce(this.introduce);
        dataNovelDetail.setNickname(this.nickname);
        dataNovelDetail.setIsFollow(this.isFollow);
        dataNovelDetail.setNovelType(this.novelType);
        dataNovelDetail.setActivityJumpUrl(this.activityJumpUrl);
        dataNovelDetail.setTagList(this.tagList);
        dataNovelDetail.setCollectCount(this.collectCount);
        dataNovelDetail.setCollected(this.isCollected);

        dataNovelDetail.setAllLabelRespList(this.allLabelRespList);
        dataNovelDetail.setCategoryLabelRespList(this.categoryLabelRespList);
        dataNovelDetail.setContentLabelRespList(this.contentLabelRespList);
        return dataNovelDetail;
    }

}
