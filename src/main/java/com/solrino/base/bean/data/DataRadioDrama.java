/*
 * Holds one radio drama or single-reader record as returned to the client: identity, cover images,
 * pricing, counters, per-user flags, nested lists of tags, episodes, CVs and comments, and
 * role-feeding display settings. Most state is plain fields behind getters and setters. Each
 * numeric 0/1 flag has a boolean view that is true only for the value 1, so any other number,
 * including the default 0 of an unset field, reads as false. A few views combine several flags,
 * such as purchase-or-exchange and the feeding checks, and isRecord classifies the business line.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * 广播剧实体类
 */
public class DataRadioDrama implements BaseData {

    /** 系列是否结束：0-未完结 1-完结 */
    public final static int END_STATUS_SERIAL = 0;
    /**
     * isEndStatus compares endStatus with the literal 1 rather than with this constant, so the two
     * values have to be kept in step by hand.
     */
    public final static int END_STATUS_END = 1;

    /** 点券兑换状态：0-未兑换 1-已兑换 */
    public final static int VOUCHER_UN_EXCHANGE = 0;
    /**
     * isExchange() tests the isExchange field against the literal 1, the same value as
     * VOUCHER_EXCHANGE, rather than reading this constant.
     */
    public final static int VOUCHER_EXCHANGE = 1;

    /** 广播剧业务线编号：105-广播剧 106-一人读 */
    public static final int BIZTYPE_RADIO = 105;
    /**
     * isRecord takes its comparison value from BizType.RECORD.getCode() rather than from this
     * constant.
     */
    public static final int BIZTYPE_RECORD = 106;

    /** 广播剧id */
    private long radioDramaId;
    /** 标题 */
    private String title;
    /** 广播剧业务线编号: 105-广播剧 106-一人读*/
    private int bizType;
    /** 描述 */
    private String desc;
    /** 封面 */
    private String coverPic;
    /** 大分辨封面*/
    private String largePic;
    /** 封面标识:COLOR-彩色 BLACK-黑白，默认为COLOR */
    private String coverSign;
    /** 状态：1-发布 2-投稿 0-删除 3-审核不通过 4-违规下架 */
    private int status;
    /** 原创作者 */
    private String originalAuthor;
    /** 广播剧/一人读热度 */
    private long hotValue;

    private long diamondValue;

    /** 版权信息 */
    private String copyrightInfo;
    /** 价格(单位:书券) */
    private long price;
    /** 会员价格(单位:书券) */
    private long memberPrice;
    /** 收费类型 0-免费 1-收费 */
    private int payType;
    /** 系列是否结束 0-未完结 1-完结 */
    private int endStatus;
    /** 广播剧/一人读是否完结文案 */
    private String endDesc;
    /** 完结文案动态配置 */
    private String markUrl;
    /** 播放次数 */
    private long watchCount;
    /** 点赞数量 */
    private long likeCount;
    /** 被收藏数量 */
    private long favoriteCount;
    /** 评论数量 */
    private long commentCount;
    /** 是否下载 0:否 1:是 */
    private int isDownload;
    /** 是否收藏：0-未收藏 1-收藏 */
    private int isFavorite;
    /** 是否点赞 0-未点赞 1-已点赞 */
    private int isLike;
    /** 是否购买 0-未购买 1-已购买 */
    private int isBuy;
    /** 是否兑换 0-未兑换 1-已兑换 */
    private int isExchange;
    /** 最后一次看到多少集 */
    private long lastSetNo;
    /** 上次观看的集数id */
    private long lastWatchSetId;
    /** 购买时间 */
    private long buyTime;
    /** 最近一次发布的集数时间 */
    private long lastPublishSetTime;
    /** 批量购买时：需要批量购买的集数数量 */
    private int payCount;
    /** 评论配图 */
    private String commentPic;
    /** 标签分类 */
    private List< DataCategoryLabel> categoryLabels;
    /** 评论数据 */
    private List<DataComment> commentRespList;
    /** 拥有这个广播剧的用户信息 */
    private DataLogin ownerResp;
    /** 广播剧标签数据 */
    private List<DataTag> tagRespList;
    /** 剧集列表 */
    private List<DataRadioDramaSet> setRespList;
    /** cv资源 */
    private List<DataCVInfo> cvRespList;
    /** 最后一集集数的标题 */
    private String lastSetTitle;
    /** 头像右下角小皇冠 */
    private List<DataRoomCoverIcon> iconUrlList;
    /** 是否在VIP时免费 0-非免费 1-全集 2-部分 */
    private int vipFree;
    /** CV是否可投喂（0-不可投喂 1-可投喂）*/
    private int isCvFeed;
    /** 主体是否可以投喂 */
    private int isDramaFeed;
    /** 1-免费试听 0-不免费试听 */
    private int showFreeListen;
    /** 语音品质 */
    private DataRadioSoundQualitySet setAudioResp;
    /** 购买方式说明文案 */
    private String payButtonText;
    /** 是否已经更新 */
    private boolean isCollectedUpdate;
    /** 推荐位置 */
    private int recommendPosition;
    /** 角色厅信息 */
    DataRoleHallInfo roleHallInfo;
    /** 推荐理由 */
    private String recommendReason;
    /** 角色是否可投喂：1-可投喂 */
    int isRoleFeed;
    /** 角色展示状态：1-助力卡 2-角色栏 3-隐藏 */
    int roleEnableStatus;
    /** 默认角色助力信息 */
    DataDefaultRoleSupportInfo defaultRoleSupportInfo;
    /** 广播剧合集列表 */
    private List<DataSeasonInfo> dramaCollectionRespList;
    /** 广播剧购买人数 */
    private long buyCount;
    /** 广播剧cv数量 */
    private int cvListSize;
    /** 推荐来源 */
    private String recommendSource;
    /** 榜单查看广播剧详情时的扩展数据*/
    private DataDramaFeeding radioDramaRankResp;
    /** 广播剧分类数据 分类位置入口跳转详情携带数据在这个字段 */
    private DataRadioDramaCategoryResp radioDramaCategoryResp;

    public DataRadioDramaCategoryResp getRadioDramaCategoryResp() {
        return radioDramaCategoryResp;
    }

    public void setRadioDramaCategoryResp(DataRadioDramaCategoryResp radioDramaCategoryResp) {
        this.radioDramaCategoryResp = radioDramaCategoryResp;
    }

    public DataDramaFeeding getRadioDramaRankResp() {
        return radioDramaRankResp;
    }

    public void setRadioDramaRankResp(DataDramaFeeding radioDramaRankResp) {
        this.radioDramaRankResp = radioDramaRankResp;
    }

    /**
     * Returns the raw int flag; isExchange() below is its boolean view.
     */
    public int getIsExchange() {
        return isExchange;
    }

    /**
     * True only when isExchange is exactly 1; 0, an unset field or any other number gives false.
     */
    public boolean isExchange() {
        return isExchange == 1;
    }

    public void setIsExchange(int isExchange) {
        this.isExchange = isExchange;
    }

    /**
     * Declared here among the methods rather than with the other fields; it has no initializer, so
     * it stays null until setVoucherMessage is called.
     */
    private DataVoucherMessage voucherMessage;

    public DataVoucherMessage getVoucherMessage() {
        return voucherMessage;
    }

    public void setVoucherMessage(DataVoucherMessage voucherMessage) {
        this.voucherMessage = voucherMessage;
    }

    /** 购买方式说明  “本剧仅支持书券购买” “购买方式：书券/点券”   "兑换方式： 书券/点券"*/
    public String getPayButtonText() {
        // Returns whatever text was set; nothing in this class builds it from payType, price or
        // the exchange flags.
        return payButtonText;
    }

    public void setPayButtonText(String payButtonText) {
        this.payButtonText = payButtonText;
    }

    /**
     * largePic and coverPic are independent fields, and neither getter falls back to the other
     * when one is null.
     */
    public String getLargePic() {
        return largePic;
    }

    public void setLargePic(String largePic) {
        this.largePic = largePic;
    }

    public long getHotValue() {
        return hotValue;
    }

    public void setHotValue(long hotValue) {
        this.hotValue = hotValue;
    }

    public long getDiamondValue() {
        return diamondValue;
    }

    public void setDiamondValue(long diamondValue) {
        this.diamondValue = diamondValue;
    }

    /**
     * The list getters return the stored reference itself, so a caller that modifies the list
     * changes this object's state. A list that was never set is null, not empty.
     */
    public List<DataCategoryLabel> getCategoryLabels() {
        return categoryLabels;
    }

    public void setCategoryLabels(List<DataCategoryLabel> categoryLabels) {
        this.categoryLabels = categoryLabels;
    }

    public String getCommentPic() {
        return commentPic;
    }

    public void setCommentPic(String commentPic) {
        this.commentPic = commentPic;
    }

    public int getShowFreeListen() {
        return showFreeListen;
    }

    public void setShowFreeListen(int showFreeListen) {
        this.showFreeListen = showFreeListen;
    }

    /**
     * Goes through getShowFreeListen rather than the field, so a subclass overriding that getter
     * changes this result too; true only for 1.
     */
    public boolean isShowFreeListen() {
        return getShowFreeListen() == 1;
    }

    public List<DataComment> getCommentRespList() {
        return commentRespList;
    }

    public void setCommentRespList(List<DataComment> commentRespList) {
        this.commentRespList = commentRespList;
    }

    /**
     * The boolean field is itself named isCollectedUpdate, so its accessors drop the prefix:
     * isCollectedUpdate() reads it and setCollectedUpdate writes it.
     */
    public boolean isCollectedUpdate() {
        return isCollectedUpdate;
    }

    public void setCollectedUpdate(boolean collectedUpdate) {
        // Assigns without "this." because the parameter name collectedUpdate differs from the
        // field name.
        isCollectedUpdate = collectedUpdate;
    }

    /**
     * Nothing here bounds payCount or checks it against the size of setRespList.
     */
    public int getPayCount() {
        return payCount;
    }

    public void setPayCount(int payCount) {
        this.payCount = payCount;
    }

    public long getLastPublishSetTime() {
        return lastPublishSetTime;
    }

    public void setLastPublishSetTime(long lastPublishSetTime) {
        this.lastPublishSetTime = lastPublishSetTime;
    }

    public long getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(long buyTime) {
        this.buyTime = buyTime;
    }

    /**
     * radioDramaId is a primitive long, so an object whose id was never set reports 0 rather than
     * null.
     */
    public long getRadioDramaId() {
        return radioDramaId;
    }

    public void setRadioDramaId(long radioDramaId) {
        this.radioDramaId = radioDramaId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    /**
     * The COLOR default named in the field comment is not applied in this class, so an unset
     * coverSign is null.
     */
    public String getCoverSign() {
        return coverSign;
    }

    public void setCoverSign(String coverSign) {
        this.coverSign = coverSign;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Stored as given; no method in this class interprets the status values.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getOriginalAuthor() {
        return originalAuthor;
    }

    public void setOriginalAuthor(String originalAuthor) {
        this.originalAuthor = originalAuthor;
    }

    public String getCopyrightInfo() {
        return copyrightInfo;
    }

    public void setCopyrightInfo(String copyrightInfo) {
        this.copyrightInfo = copyrightInfo;
    }

    /**
     * price and memberPrice are kept separately, and no getter here chooses between them based on
     * membership or vipFree.
     */
    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public long getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(long memberPrice) {
        this.memberPrice = memberPrice;
    }

    /**
     * True only when payType is 1. The price fields are not consulted, so a drama with payType 0
     * counts as free even if price is non-zero.
     */
    public boolean isPayRadioDrama() {
        return payType == 1;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * lastSetNo is an episode number, while getLastWatchSetId returns an episode id; the class
     * keeps both and derives neither from the other.
     */
    public long getLastSetNo() {
        return lastSetNo;
    }

    public void setLastSetNo(long lastSetNo) {
        this.lastSetNo = lastSetNo;
    }

    public long getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(long watchCount) {
        this.watchCount = watchCount;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public long getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(long favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public int getIsDownload() {
        return isDownload;
    }

    public boolean isDownload() {
        return isDownload == 1;
    }

    /**
     * The flag setters accept any int with no range check, so a value such as 2 is stored and
     * makes the matching boolean view false.
     */
    public void setIsDownload(int isDownload) {
        this.isDownload = isDownload;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public boolean isFavorite() {
        return isFavorite == 1;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public int getIsLike() {
        return isLike;
    }

    public boolean isLike() {
        return isLike == 1;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getIsBuy() {
        return isBuy;
    }

    /**
     * True when either flag is exactly 1. For example, isBuy 0 with isExchange 1 returns true,
     * while isBuy 2 with isExchange 0 returns false.
     */
    public boolean isBuyOrExchange() {
        return isBuy == 1 || isExchange == 1;
    }

    /**
     * Looks only at isBuy, so a drama that was exchanged but not bought returns false here;
     * isBuyOrExchange covers both cases.
     */
    public boolean isBuy() {
        return isBuy == 1;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public long getLastWatchSetId() {
        return lastWatchSetId;
    }

    public void setLastWatchSetId(long lastWatchSetId) {
        this.lastWatchSetId = lastWatchSetId;
    }

    public DataLogin getOwnerResp() {
        return ownerResp;
    }

    public void setOwnerResp(DataLogin ownerResp) {
        this.ownerResp = ownerResp;
    }

    public List<DataTag> getTagRespList() {
        return tagRespList;
    }

    public void setTagRespList(List<DataTag> tagRespList) {
        this.tagRespList = tagRespList;
    }

    public List<DataRadioDramaSet> getSetRespList() {
        return setRespList;
    }

    public void setSetRespList(List<DataRadioDramaSet> setRespList) {
        this.setRespList = setRespList;
    }

    public List<DataCVInfo> getCvRespList() {
        return cvRespList;
    }

    public void setCvRespList(List<DataCVInfo> cvRespList) {
        this.cvRespList = cvRespList;
    }

    public int getEndStatus() {
        return endStatus;
    }

    /**
     * True only for 1, the value of END_STATUS_END; with the default 0 the drama reads as still
     * serialising.
     */
    public boolean isEndStatus() {
        return endStatus == 1;
    }

    public void setEndStatus(int endStatus) {
        this.endStatus = endStatus;
    }

    public String getEndDesc() {
        return endDesc;
    }

    public void setEndDesc(String endDesc) {
        this.endDesc = endDesc;
    }

    public String getLastSetTitle() {
        return lastSetTitle;
    }

    public void setLastSetTitle(String lastSetTitle) {
        this.lastSetTitle = lastSetTitle;
    }

    public List<DataRoomCoverIcon> getIconUrlList() {
        return iconUrlList;
    }

    public void setIconUrlList(List<DataRoomCoverIcon> iconUrlList) {
        this.iconUrlList = iconUrlList;
    }

    /**
     * Returns the raw three-way value 0, 1 or 2, while isVipFree collapses it to a boolean.
     */
    public int getVipFree() {
        return vipFree;
    }

    public void setVipFree(int vipFree) {
        this.vipFree = vipFree;
    }

    /**
     * True when any one of the three feeding flags is 1; isCvFeed 0, isDramaFeed 0 and isRoleFeed
     * 1 still returns true.
     */
    public boolean isCanFeed() {
        return isCvFeed == 1 || isDramaFeed == 1 || isRoleFeed == 1;
    }

    /**
     * Requires both drama and role feeding and ignores isCvFeed; isDramaFeed 1 with isRoleFeed 0
     * returns false.
     */
    public boolean isCanFeedAndRoleFeed(){
        return isDramaFeed == 1 && isRoleFeed == 1;
    }

    /**
     * True only when CV feeding is the sole option. isCvFeed 1, isDramaFeed 0 and isRoleFeed 0
     * gives true, but setting isRoleFeed to 1 makes it false. The != 1 tests mean any value other
     * than 1 counts as not feedable.
     */
    public boolean isOnlyCanCVFeed() {
        return isCvFeed == 1 && isDramaFeed != 1 && isRoleFeed != 1;
    }

    public int getIsCvFeed() {
        return isCvFeed;
    }

    public void setIsCvFeed(int isCvFeed) {
        this.isCvFeed = isCvFeed;
    }

    public int getIsDramaFeed() {
        return isDramaFeed;
    }

    public void setIsDramaFeed(int isDramaFeed) {
        this.isDramaFeed = isDramaFeed;
    }

    /**
     * True only for 1, the whole-series case. The partial value 2 returns false, so callers that
     * need partial VIP-free status must read getVipFree.
     */
    public boolean isVipFree() {
        return vipFree == 1;
    }

    public DataRadioSoundQualitySet getSetAudioResp() {
        return setAudioResp;
    }

    public void setSetAudioResp(DataRadioSoundQualitySet setAudioResp) {
        this.setAudioResp = setAudioResp;
    }

    /**
     * roleHallInfo, defaultRoleSupportInfo, isRoleFeed and roleEnableStatus have no private
     * modifier, so code in this package can reach them directly. isRoleFeed and roleEnableStatus
     * have no setter in this class.
     */
    public DataRoleHallInfo getRoleHallInfo() {
        return roleHallInfo;
    }

    public void setRoleHallInfo(DataRoleHallInfo roleHallInfo) {
        this.roleHallInfo = roleHallInfo;
    }

    public DataDefaultRoleSupportInfo getDefaultRoleSupportInfo() {
        return defaultRoleSupportInfo;
    }

    public void setDefaultRoleSupportInfo(DataDefaultRoleSupportInfo defaultRoleSupportInfo) {
        this.defaultRoleSupportInfo = defaultRoleSupportInfo;
    }

    /**
     * Reads isRoleFeed, the same field that also enters isCanFeed, isCanFeedAndRoleFeed and
     * isOnlyCanCVFeed.
     */
    public boolean isRoleCanFeed(){
        return isRoleFeed == 1;
    }

    /**
     * The three role display checks test roleEnableStatus for 2, 1 and 3. At most one of them can
     * be true, and with the default 0 all three are false.
     */
    public boolean isShowRoleLaneInfo(){
        return roleEnableStatus == 2;
    }

    public boolean isShowRoleHelpCardInfo() {
        return roleEnableStatus == 1;
    }

    public boolean hideRoleInfo() {
        return roleEnableStatus == 3;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public String getMarkUrl() {
        return markUrl;
    }

    public void setMarkUrl(String markUrl) {
        this.markUrl = markUrl;
    }

    public List<DataSeasonInfo> getDramaCollectionRespList() {
        return dramaCollectionRespList;
    }

    public void setDramaCollectionRespList(List<DataSeasonInfo> dramaCollectionRespList) {
        this.dramaCollectionRespList = dramaCollectionRespList;
    }

    public long getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(long buyCount) {
        this.buyCount = buyCount;
    }

    /**
     * cvListSize is stored separately and not computed from cvRespList, so it can differ from that
     * list's size.
     */
    public int getCvListSize() {
        return cvListSize;
    }

    public void setCvListSize(int cvListSize) {
        this.cvListSize = cvListSize;
    }

    public String getRecommendSource() {
        return recommendSource;
    }

    public void setRecommendSource(String recommendSource) {
        this.recommendSource = recommendSource;
    }

    public int getRecommendPosition() {
        return recommendPosition;
    }

    public void setRecommendPosition(int recommendPosition) {
        this.recommendPosition = recommendPosition;
    }

    /**
     * Compares with the code from BizType.RECORD rather than with BIZTYPE_RECORD declared above;
     * when bizType was never set the field is 0.
     */
    public boolean isRecord(){
        return bizType == BizType.RECORD.getCode();
    }
}
