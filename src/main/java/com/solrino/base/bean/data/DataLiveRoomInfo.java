/*
 * Holds the data for one live room as a mutable bean: identifiers, the host's user record, planned
 * and actual times, a status code, several prices, audience and engagement counters, tag and
 * recommendation text, playback URLs and nested response objects. Every setter stores its argument
 * as given, with no validation or copying. The @Override accessors serve the BaseExposureData and
 * DynamicModel interfaces, and some are aliases: getId and getContentId both return roomId, and
 * getUserResp/setUserResp share userInfo with getUserInfo/setUserInfo. The derived checks
 * isPaymentPreview, isInRestModeInLive and isRestModeInUserProfile read only status, goldPrice and
 * isImmeStart, so those fields must be set before the checks give meaningful answers.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DataLiveRoomInfo implements BaseExposureData, DynamicModel {

    /**
     * Values for imType. That field starts as IM_TYPE_SELF, so a room whose imType is never set
     * reads as 2, not as the int default 0.
     */
    public static final int IM_TYPE_TENCENT = 1;
    public static final int IM_TYPE_SELF = 2;

    // 房间状态
    public static final int ROOM_STATUS_REST = 0;
    /**
     * ROOM_STATUS_REST above is 0, which is also the default of status, so a freshly built object
     * reads as resting until setStatus is called. BEFORE is the only status that the checks below
     * combine with goldPrice or isImmeStart.
     */
    public static final int ROOM_STATUS_BEFORE = 1;
    public static final int ROOM_STATUS_CANCEL = 2;
    public static final int ROOM_STATUS_EXPIRED = 3;
    public static final int ROOM_STATUS_LIVING = 4;
    /**
     * The codes are not contiguous (4, then 10, 11 and 19), and every check in this class compares
     * status with == against single constants, never by range or ordering.
     */
    public static final int ROOM_STATUS_FINISHED = 10;
    public static final int ROOM_STATUS_DROPPED = 11;
    public static final int ROOM_STATUS_DELETED = 19;

    /**
     * roomSourceType: 上报资源位字段
     */
    public static final long ROOM_SOURCE_UNKNOW = 0;
    /**
     * These are longs to match roomSourceType. ROOM_SOURCE_UNKNOW above is 0, the default of that
     * field, so a room whose source is never set reports the unknown source.
     */
    public static final long ROOM_SOURCE_SQUARE_AISLE_RECOMMEND = 1;
    public static final long ROOM_SOURCE_SQUARE_AISLE_FOLLOW = 2;
    public static final long ROOM_SOURCE_SQUARE_AISLE_GROUP = 3;
    public static final long ROOM_SOURCE_SQUARE_AISLE_HOT = 4;
    public static final long ROOM_SOURCE_LIVING_STREAM_RECOMMEND = 5;
    public static final long ROOM_SOURCE_SQUARE_AISLE_ATTENTION_GROUP = 6;
    public static final long ROOM_SOURCE_SQUARE_SUPER_STAR_SUPPORT = 7;

    /**
     * Named value for roomType. Nothing in this class compares roomType with it; setRoomType
     * accepts any int.
     */
    public static final int ROOM_TYPE_DISCOUNT = 4;

    /**
     * Used by Java serialization, if instances are serialized, to match a stream to this class;
     * changing it makes data written under the old value unreadable.
     */
    private static final long serialVersionUID = -3526114180414751658L;
    /**
     * Returned by getRoomId, getId and getContentId alike, so this one value is the room's
     * identity for every interface here. It is separate from shortRoomId.
     */
    private long roomId;
    private long uid;
    private String title;
    /**
     * A double, kept apart from the long goldPrice and memberPrice. Only goldPrice takes part in
     * the status checks further down.
     */
    private double price;
    private long liveStartTime;
    private long actualTime;
    private long liveEndTime;
    /**
     * 房间状态，取值见 ROOM_STATUS_*
     */
    private int status;
    private String backPic;
    private String introduce;
    private int payNumber;
    private int watchNumber;
    private long diamonds;
    private int golds;
    private String costTime;
    /**
     * Backs getUserInfo, getUserResp and getNickName. setUserResp writes it through setUserInfo,
     * so both setters replace the same reference.
     */
    private DataLogin userInfo;
    private boolean paid;
    private long shortRoomId;
    private String videoUrl;
    private String videoLocalUrl;
    private String pushFlow;
    /**
     * Read and written through isImmeStart/setImmeStart. Only isInRestModeInLive consults it, and
     * only when status is ROOM_STATUS_BEFORE.
     */
    private boolean isImmeStart;
    private int likeCount;
    /**
     * Exposed as getIsLike/setIsLike through the overridden interface methods, not under its own
     * name.
     */
    private int isLiked;
    private int onlineNumber;
    private int commentCount;
    /**
     * Written only through setQuestionFloorPrice, whose name does not mirror
     * getQuestionFloorGoldPrice.
     */
    private long questionFloorGoldPrice;
    private int questionNumber;
    private String rtmpPlayUrl;
    private String engineType;
    private int funcType;
    private DataColumnInfo categoryInfo;
    private String tags;
    //标签推荐语
    private String recommendedTag;
    //1：置顶 0:不置顶
    private int isTop;
    //置顶值
    private int topScore;
    //top:置顶 hot:热门
    private String topStyle;
    //置顶描述
    private String topDesc;
    //推荐标签
    private String displayTag;
    //标签显示设置的id
    private String displayTagId;
    private DataRoomTopicResp topicResp;
    //tag
    private List<DataTag> tagList;
    private String defaultBackgroundPicUrl;
    /**
     * Typed as ArrayList rather than List, so its getter and setter accept and return only an
     * ArrayList.
     */
    private ArrayList<DataMultiRate> mutiRatePlayUrlResp;
    private String dynamicDate;
    private List<DataComment> commentRespList;
    private String dynamicTitle;
    /**
     * Separate from isRecommend, declared near the end of the class, and from ifRecommended in the
     * daily-special subclass. Only this field is written into getExtraExpData.
     */
    private int ifRecommend;
    //历史信息
    private String watchHistoryTime;
    //直播贡献榜单
    private List<DataCloseRank> rankListUserInfo;

    private int isFollowed;

    // 推荐封面地址
    private String displayPicUrl;
    //一口价
    private long goldPrice;
    /**
     * Holds any int; ROOM_TYPE_DISCOUNT is the only named value declared for it here.
     */
    private int roomType;
    //优惠功能相关
    private DataRoomDiscount roomDiscountResp;
    private long memberPrice;
    //房间关联的封面列表
    private List<DataRoomCoverIcon> iconUrlList;

    //房间关联的推荐运营数据
    private DataRoomCoverIcon recommendOperation;
    // 房间推荐标签
    private String recommendation;
    // 房间标签链接
    private String schema;
    /**
     * A separate counter from commentCount, which is the one exposed through the overridden
     * interface accessors.
     */
    private int roomCommentNum;
    //当前在线沟通数
    private int communicateNumber;
    //用户设置标签
    private List<String> userTagName;
    private DataPartyInfo groupActivityResp;
    //是否有红包
    private int hasRedpackage;
    //IM 类型
    private int imType = IM_TYPE_SELF;
    //离场回顾
    private String offlineVideoUrl;
    private String offlineResUrl;

    /**
     * Compared with the ROOM_SOURCE_* longs. It is not included in toString.
     */
    private long roomSourceType;
    /**
     * When non-null, its id goes into getExtraExpData under groupId; when null, that key is left
     * out.
     */
    private DataGroup groupResp;
    /**
     * A list distinct from commentRespList; each has its own overridden getter and setter, and
     * neither is derived from the other.
     */
    private List<DataComment> godCommentRespList;

    /**
     * An int distinct from the long roomSourceType. This class does not map one to the other.
     */
    private int roomSourceCode;

    private DataSoundMatch soundMatchData;

    private WBVideoLiveAuth wbRtcSdkAuth;

    private long buyTime;
    private String trailerPic;
    private int hotScore;
    private boolean catSetVisibility;

    /**
     * Independent of catSetVisibility; neither field is derived from or checked against the other
     * here.
     */
    private int visibilityType;

    private String livingCopywriter;

    public WBVideoLiveAuth getWbRtcSdkAuth() {
        return wbRtcSdkAuth;
    }

    public void setWbRtcSdkAuth(WBVideoLiveAuth wbRtcSdkAuth) {
        this.wbRtcSdkAuth = wbRtcSdkAuth;
    }

    public int getRoomSourceCode() {
        return roomSourceCode;
    }

    public void setRoomSourceCode(int roomSourceCode) {
        this.roomSourceCode = roomSourceCode;
    }

    public long getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(long buyTime) {
        this.buyTime = buyTime;
    }

    @Override
    public DataPartyInfo getGroupActivityResp() {
        return groupActivityResp;
    }

    public void setGroupActivityResp(DataPartyInfo groupActivityResp) {
        this.groupActivityResp = groupActivityResp;
    }

    public int getHasRedpackage() {
        return hasRedpackage;
    }

    public void setHasRedpackage(int hasRedpackage) {
        this.hasRedpackage = hasRedpackage;
    }

    public int getIfRecommend() {
        return ifRecommend;
    }

    public void setIfRecommend(int ifRecommend) {
        this.ifRecommend = ifRecommend;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in this object.
     * The same holds for every list getter in this class.
     */
    @Override
    public List<DataComment> getGodCommentRespList() {
        return godCommentRespList;
    }

    @Override
    public void setGodCommentRespList(List<DataComment> godCommentRespList) {
        this.godCommentRespList = godCommentRespList;
    }

    @Override
    public DataGroup getGroupResp() {
        return groupResp;
    }

    public void setGroupResp(DataGroup groupResp) {
        this.groupResp = groupResp;
    }

    public DataSoundMatch getSoundMatchData() {
        return soundMatchData;
    }

    public void setSoundMatchData(DataSoundMatch soundMatchData) {
        this.soundMatchData = soundMatchData;
    }

    public List<DataRoomCoverIcon> getIconUrlList() {
        return iconUrlList;
    }

    public void setIconUrlList(List<DataRoomCoverIcon> iconUrlList) {
        this.iconUrlList = iconUrlList;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public DataRoomDiscount getRoomDiscountResp() {
        return roomDiscountResp;
    }

    public void setRoomDiscountResp(DataRoomDiscount roomDiscountResp) {
        this.roomDiscountResp = roomDiscountResp;
    }

    public long getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(long memberPrice) {
        this.memberPrice = memberPrice;
    }

    @Override
    public int getIsFollowed() {
        return isFollowed;
    }

    /**
     * Returns roomId, the same value as getRoomId and getContentId, not shortRoomId.
     */
    @Override
    public long getId() {
        return roomId;
    }

    @Override
    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }

    public List<DataCloseRank> getRankListUserInfo() {
        return rankListUserInfo;
    }

    public void setRankListUserInfo(List<DataCloseRank> rankListUserInfo) {
        this.rankListUserInfo = rankListUserInfo;
    }

    public String getWatchHistoryTime() {
        return watchHistoryTime;
    }

    public void setWatchHistoryTime(String watchHistoryTime) {
        this.watchHistoryTime = watchHistoryTime;
    }

    @Override
    public void setUserResp(DataLogin resp) {
        this.setUserInfo(resp);
    }

    @Override
    public DataLogin getUserResp() {
        return userInfo;
    }

    @Override
    public String getDynamicDate() {
        return dynamicDate;
    }

    public void setDynamicDate(String dynamicDate) {
        this.dynamicDate = dynamicDate;
    }

    @Override
    public List<DataComment> getCommentRespList() {
        return commentRespList;
    }

    @Override
    public void setCommentRespList(List<DataComment> commentRespList) {
        this.commentRespList = commentRespList;
    }

    @Override
    public String getDynamicTitle() {
        return dynamicTitle;
    }

    public void setDynamicTitle(String dynamicTitle) {
        this.dynamicTitle = dynamicTitle;
    }

    public String getDefaultBackgroundPicUrl() {
        return defaultBackgroundPicUrl;
    }

    public void setDefaultBackgroundPicUrl(String defaultBackgroundPicUrl) {
        this.defaultBackgroundPicUrl = defaultBackgroundPicUrl;
    }

    /**
     * Hands back the stored ArrayList, so adding or removing rates through the result changes this
     * room's data.
     */
    public ArrayList<DataMultiRate> getMutiRatePlayUrlResp() {
        return mutiRatePlayUrlResp;
    }

    public void setMutiRatePlayUrlResp(ArrayList<DataMultiRate> mutiRatePlayUrlResp) {
        this.mutiRatePlayUrlResp = mutiRatePlayUrlResp;
    }

    @Override
    public List<DataTag> getTagList() {
        return tagList;
    }

    public void setTagList(List<DataTag> tagList) {
        this.tagList = tagList;
    }

    public int getRoomCommentNum() {
        return roomCommentNum;
    }

    public void setRoomCommentNum(int roomCommentNum) {
        this.roomCommentNum = roomCommentNum;
    }

    public int getCommunicateNumber() {
        return communicateNumber;
    }

    public void setCommunicateNumber(int communicateNumber) {
        this.communicateNumber = communicateNumber;
    }

    public List<String> getUserTagName() {
        return userTagName;
    }

    public void setUserTagName(List<String> userTagName) {
        this.userTagName = userTagName;
    }

    public int getImType() {
        return imType;
    }

    public void setImType(int imType) {
        this.imType = imType;
    }

    public String getOfflineResUrl() {
        return offlineResUrl;
    }

    public void setOfflineResUrl(String offlineResUrl) {
        this.offlineResUrl = offlineResUrl;
    }

    public String getOfflineVideoUrl() {
        return offlineVideoUrl;
    }

    public void setOfflineVideoUrl(String offlineVideoUrl) {
        this.offlineVideoUrl = offlineVideoUrl;
    }

    public String getEngineType() {
        return engineType;
    }

    public void setEngineType(String engineType) {
        this.engineType = engineType;
    }

    public String getRtmpPlayUrl() {
        return rtmpPlayUrl;
    }

    public void setRtmpPlayUrl(String rtmpPlayUrl) {
        this.rtmpPlayUrl = rtmpPlayUrl;
    }

    public int getOnlineNumber() {
        return onlineNumber;
    }

    public void setOnlineNumber(int onlineNumber) {
        this.onlineNumber = onlineNumber;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public long getActualTime() {
        return actualTime;
    }

    public void setActualTime(long actualTime) {
        this.actualTime = actualTime;
    }

    public long getLiveEndTime() {
        return liveEndTime;
    }

    public void setLiveEndTime(long liveEndTime) {
        this.liveEndTime = liveEndTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBackPic() {
        return backPic;
    }

    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getPayNumber() {
        return payNumber;
    }

    public void setPayNumber(int payNumber) {
        this.payNumber = payNumber;
    }

    public int getWatchNumber() {
        return watchNumber;
    }

    public void setWatchNumber(int watchNumber) {
        this.watchNumber = watchNumber;
    }

    public long getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(long diamonds) {
        this.diamonds = diamonds;
    }

    public int getGolds() {
        return golds;
    }

    public void setGolds(int golds) {
        this.golds = golds;
    }

    public String getCostTime() {
        return costTime;
    }

    public void setCostTime(String costTime) {
        this.costTime = costTime;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public DataLogin getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(DataLogin userInfo) {
        this.userInfo = userInfo;
    }

    public long getShortRoomId() {
        return shortRoomId;
    }

    public void setShortRoomId(long shortRoomId) {
        this.shortRoomId = shortRoomId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getPushFlow() {
        return pushFlow;
    }

    public void setPushFlow(String pushFlow) {
        this.pushFlow = pushFlow;
    }

    public boolean isImmeStart() {
        return isImmeStart;
    }

    public void setImmeStart(boolean immeStart) {
        // The parameter's name differs from the field's, so the assignment needs no this prefix.
        isImmeStart = immeStart;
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
     * Reads the field isLiked; the interface method name drops the final d.
     */
    @Override
    public int getIsLike() {
        return isLiked;
    }

    @Override
    public void setIsLike(int isLiked) {
        this.isLiked = isLiked;
    }

    @Override
    public int getCommentCount() {
        return commentCount;
    }

    @Override
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * The commentPic field is declared near the end of the class; Java allows the use before the
     * declaration.
     */
    public String getCommentPic() {
        return commentPic;
    }

    public void setCommentPic(String commentPic) {
        this.commentPic = commentPic;
    }

    public long getQuestionFloorGoldPrice() {
        return questionFloorGoldPrice;
    }

    /**
     * Writes questionFloorGoldPrice despite the shorter method name.
     */
    public void setQuestionFloorPrice(long questionFloorPrice) {
        this.questionFloorGoldPrice = questionFloorPrice;
    }

    public int getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(int questionNumber) {
        this.questionNumber = questionNumber;
    }

    public DataColumnInfo getCategoryInfo() {
        return categoryInfo;
    }

    public void setCategoryInfo(DataColumnInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    public int getFuncType() {
        return funcType;
    }

    public void setFuncType(int funcType) {
        this.funcType = funcType;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getRecommendedTag() {
        return recommendedTag;
    }

    public void setRecommendedTag(String recommendedTag) {
        this.recommendedTag = recommendedTag;
    }

    public String getDisplayTagId() {
        return displayTagId;
    }

    public void setDisplayTagId(String displayTagId) {
        this.displayTagId = displayTagId;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getTopScore() {
        return topScore;
    }

    public void setTopScore(int topScore) {
        this.topScore = topScore;
    }

    public String getTopStyle() {
        return topStyle;
    }

    public void setTopStyle(String topStyle) {
        this.topStyle = topStyle;
    }

    public String getTopDesc() {
        return topDesc;
    }

    public void setTopDesc(String topDesc) {
        this.topDesc = topDesc;
    }

    public String getDisplayTag() {
        return displayTag;
    }

    public void setDisplayTag(String displayTag) {
        this.displayTag = displayTag;
    }

    public String getVideoLocalUrl() {
        return videoLocalUrl;
    }

    public void setVideoLocalUrl(String videoLocalUrl) {
        this.videoLocalUrl = videoLocalUrl;
    }

    public DataRoomTopicResp getTopicResp() {
        return topicResp;
    }

    public void setTopicResp(DataRoomTopicResp topicResp) {
        this.topicResp = topicResp;
    }

    public String getDisplayPicUrl() {
        return displayPicUrl;
    }

    public void setDisplayPicUrl(String displayPicUrl) {
        this.displayPicUrl = displayPicUrl;
    }

    public String getTrailerPic() {
        return trailerPic;
    }

    public void setTrailerPic(String trailerPic) {
        this.trailerPic = trailerPic;
    }

    public long getGoldPrice() {
        return goldPrice;
    }

    public void setGoldPrice(long goldPrice) {
        this.goldPrice = goldPrice;
    }

    /**
     * The duration field is declared after the methods; toString prints it wrapped in single
     * quotes even though it is a long.
     */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * 获取房间推荐标签
     */
    public String getRecommendation() {
        return recommendation;
    }

    public void setRecommendation(String recommendation) {
        this.recommendation = recommendation;
    }

    /**
     * 获取标签链接
     */
    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getNickName() {
        // Falls back to an empty string only when userInfo is null; otherwise it passes on
        // whatever getNickname returns, which this method does not check.
        return userInfo != null ? userInfo.getNickname() : "";
    }

    /**
     * Returns isRecommend, not ifRecommend; the two fields are set independently.
     */
    @Override
    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int recommend) {
        isRecommend = recommend;
    }

    public DataRoomCoverIcon getRecommendOperation() {
        return recommendOperation;
    }

    public void setRecommendOperation(DataRoomCoverIcon recommendOperation) {
        this.recommendOperation = recommendOperation;
    }

    public long getRoomSourceType() {
        return roomSourceType;
    }

    public void setRoomSourceType(long roomSourceType) {
        this.roomSourceType = roomSourceType;
    }

    /**
     * Both conditions are needed. Status BEFORE (1) with goldPrice 30 gives true; status BEFORE
     * with goldPrice 0 gives false; status LIVING (4) with goldPrice 30 gives false.
     */
    public boolean isPaymentPreview() {
        return status == ROOM_STATUS_BEFORE && goldPrice > 0;
    }


    /**
     * Fields declared after the accessors; they behave like the fields at the top and start at
     * null, 0 and 0.
     */
    private String commentPic;
    private long duration;
    private int isRecommend;

    /**
     * Prints a subset of the fields. For example, roomType, memberPrice, roomDiscountResp,
     * iconUrlList, imType, hasRedpackage and roomSourceType do not appear. Nested objects print
     * through their own toString.
     */
    @Override
    public String toString() {
        return "DataLiveRoomInfo{" +
                "roomId=" + roomId +
                ", uid=" + uid +
                ", title='" + title + '\'' +
                ", price=" + price +
                ", liveStartTime=" + liveStartTime +
                ", actualTime=" + actualTime +
                ", liveEndTime=" + liveEndTime +
                ", status=" + status +
                ", backPic='" + backPic + '\'' +
                ", introduce='" + introduce + '\'' +
                ", payNumber=" + payNumber +
                ", watchNumber=" + watchNumber +
                ", diamonds=" + diamonds +
                ", golds=" + golds +
                ", costTime='" + costTime + '\'' +
                ", userInfo=" + userInfo +
                ", paid=" + paid +
                ", shortRoomId=" + shortRoomId +
                ", videoUrl='" + videoUrl + '\'' +
                ", videoLocalUrl='" + videoLocalUrl + '\'' +
                ", pushFlow='" + pushFlow + '\'' +
                ", isImmeStart=" + isImmeStart +
                ", likeCount=" + likeCount +
                ", isLiked=" + isLiked +
                ", onlineNumber=" + onlineNumber +
                ", commentCount=" + commentCount +
                ", questionFloorGoldPrice=" + questionFloorGoldPrice +
                ", questionNumber=" + questionNumber +
                ", rtmpPlayUrl='" + rtmpPlayUrl + '\'' +
                ", engineType='" + engineType + '\'' +
                ", funcType=" + funcType +
                ", categoryInfo=" + categoryInfo +
                ", tags='" + tags + '\'' +
                ", recommendedTag='" + recommendedTag + '\'' +
                ", isTop=" + isTop +
                ", topScore=" + topScore +
                ", topStyle='" + topStyle + '\'' +
                ", topDesc='" + topDesc + '\'' +
                ", displayTag='" + displayTag + '\'' +
                ", displayTagId='" + displayTagId + '\'' +
                ", topicResp=" + topicResp +
                ", tagList=" + tagList +
                ", defaultBackgroundPicUrl='" + defaultBackgroundPicUrl + '\'' +
                ", mutiRatePlayUrlResp=" + mutiRatePlayUrlResp +
                ", dynamicDate='" + dynamicDate + '\'' +
                ", commentRespList=" + commentRespList +
                ", dynamicTitle='" + dynamicTitle + '\'' +
                ", watchHistoryTime='" + watchHistoryTime + '\'' +
                ", rankListUserInfo=" + rankListUserInfo +
                ", isFollowed=" + isFollowed +
                ", displayPicUrl='" + displayPicUrl + '\'' +
                ", goldPrice=" + goldPrice +
                ", roomCommentNum=" + roomCommentNum +
                ", communicateNumber=" + communicateNumber +
                ", offlineVideoUrl='" + offlineVideoUrl + '\'' +
                ", offlineResUrl='" + offlineResUrl + '\'' +
                ", duration='" + duration + '\'' +
                '}';
    }

    /**
     * Returns the constant 1 for every room, whatever its fields hold. The daily-special subclass
     * does not override this method.
     */
    @Override
    public int getBizType() {
        return 1;
    }

    /**
     * Delegates to getRoomId, so it always equals getId.
     */
    @Override
    public long getContentId() {
        return getRoomId();
    }

    /**
     * 非一口价房间处于休息状态，或处于待播且未立即开播
     */
    public boolean isInRestModeInLive() {
        // A room with goldPrice above 0 is never in this mode. With goldPrice 0: status REST (0)
        // gives true whatever isImmeStart holds, status BEFORE (1) gives true only when
        // isImmeStart is false, and any other status gives false.
        return goldPrice <= 0
                && (status == DataLiveRoomInfo.ROOM_STATUS_REST
                || (status == DataLiveRoomInfo.ROOM_STATUS_BEFORE
                && !this.isImmeStart()));
    }

    /**
     * Broader than isInRestModeInLive: status REST or BEFORE is enough here, so a BEFORE room with
     * isImmeStart true or with goldPrice 50 still returns true.
     */
    public boolean isRestModeInUserProfile() {
        return status == DataLiveRoomInfo.ROOM_STATUS_REST
                || status == DataLiveRoomInfo.ROOM_STATUS_BEFORE;
    }

    public boolean isCatSetVisibility() {
        return catSetVisibility;
    }

    public void setCatSetVisibility(boolean catSetVisibility) {
        this.catSetVisibility = catSetVisibility;
    }

    public int getHotScore() {
        return hotScore;
    }

    public void setHotScore(int hotScore) {
        this.hotScore = hotScore;
    }

    @Override
    public JSONObject getExtraExpData() {
        // A new object is built on each call, so callers can change the result without affecting
        // this room.
        JSONObject jsonObject = new JSONObject();
        try {
            // Always present. With ifRecommend 1 and a group whose id is 7, the result is
            // {"ifRecommend":1,"groupId":7}; with no group it is {"ifRecommend":1}.
            jsonObject.put("ifRecommend", ifRecommend);
            if (getGroupResp() != null) {
                jsonObject.put("groupId", getGroupResp().getId());
            }
        } catch (JSONException e) {
            // The exception is printed, not thrown, and the object is still returned holding
            // whatever keys were put before the failure.
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getLivingCopywriter() {
        return livingCopywriter;
    }

    public void setLivingCopywriter(String livingCopywriter) {
        this.livingCopywriter = livingCopywriter;
    }

    /**
     * Independent of catSetVisibility; setVisibilityType stores any int unchecked.
     */
    public int getVisibilityType() {
        return visibilityType;
    }

    public void setVisibilityType(int visibilityType) {
        this.visibilityType = visibilityType;
    }
}
