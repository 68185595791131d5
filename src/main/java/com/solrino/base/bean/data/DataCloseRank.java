/*
 * Holds one entry of the intimacy ranking: a user's profile fields plus ranking extras such as VIP
 * data, level, manager flag, fan increment, tags, an anchor flag and a nested statistics object.
 * Values come in through setters or are merged from another entry with setUserInfo, which
 * overwrites the profile part but leaves most of the extras as they are. Equality rests only on
 * the numeric id, and toString prints every instance field.
 */
package com.solrino.base.bean.data;

import android.text.TextUtils;

/**
 * 亲密度榜实体类
 */
public class DataCloseRank implements BaseData {

    /**
     * Used by Java serialization, when the type is serializable through BaseData, to match streams
     * to this class; changing it makes earlier serialized instances unreadable.
     */
    private static final long serialVersionUID = 3482587289065180187L;
    /**
     * id (long): 用户id ,
     * outerId (string): 外部用户id ,
     * nickname (string): 昵称 ,
     * headPortraitUrl (string): 头像 ,
     * source (int): 用户来源 1:直播 2:APP ,
     * introduction (string): 简介,
     * status (int): 账号状态 0:正常,
     * isNicknameSet (int): 第一次设置用户名：1，否：0,
     * cellphone (string),
     * txSign (string): 腾讯IM签名 ,
     * createTime (long): 创建时间 ,
     * updateTime (long): 更新时间 ,
     * follow (boolean): 是否关注 ,
     * thirdNickname (string): 第三方昵称 ,
     * thirdHeadPortraitUrl (string): 第三方头像
     */
    private long id;
    private String outerId;
    private String nickname;
    private String headPortraitUrl;
    private int source;
    private String introduction;
    private int status;
    private int isNicknameSet;
    private String cellphone;
    private String txSign;
    private long createTime;
    private long updateTime;
    /**
     * Kept apart from isFollowed: setFollow and isFollow use this field, setFollowed and
     * isFollowed use the other, and setUserInfo copies only this one.
     */
    private boolean follow;

    private String thirdNickname;
    private String thirdHeadPortraitUrl;

    /**
     * Stored as a byte, unlike the int flags around it; setUserInfo copies neither this nor
     * vipInfo, level, isManager, incrementFansCount, tags or isFollowed.
     */
    private byte isVip;
    private String vipInfo;

    private int level;
    private int isManager;
    private long incrementFansCount;
    private String tags;

    private boolean isFollowed;
    private int isAnchor;

    /**
     * May be null; setUserInfo keeps the current object when the source has none.
     */
    private DataStaticUserInfo statisticInfo;

    public long getIncrementFansCount() {
        return incrementFansCount;
    }

    public void setIncrementFansCount(long incrementFansCount) {
        this.incrementFansCount = incrementFansCount;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    public int getIsAnchor() {
        return isAnchor;
    }

    public void setIsAnchor(int isAnchor) {
        this.isAnchor = isAnchor;
    }

    public DataStaticUserInfo getStatisticInfo() {
        return statisticInfo;
    }

    public void setStatisticInfo(DataStaticUserInfo statisticInfo) {
        this.statisticInfo = statisticInfo;
    }

    /**
     * Copies the profile part of another entry into this one field by field; a null argument
     * throws NullPointerException at the first read. isAnchor is copied, but the VIP, level,
     * manager, fan-increment, tag and isFollowed fields keep this instance's values, so a refresh
     * from new profile data leaves those numbers unchanged.
     */
    public void setUserInfo(DataCloseRank data) {
        this.id = data.id;
        this.outerId = data.outerId;
        this.nickname = data.nickname;
        this.headPortraitUrl = data.headPortraitUrl;
        this.source = data.source;
        this.introduction = data.introduction;
        this.status = data.status;
        this.isNicknameSet = data.isNicknameSet;
        this.cellphone = data.cellphone;
        // TextUtils.isEmpty is true for both null and "", so a source without a signature leaves
        // the current one in place: current "abc" with source "" stays "abc".
        if (!TextUtils.isEmpty(data.getTxSign())) {
            this.txSign = data.txSign;
        }
        this.createTime = data.createTime;
        this.updateTime = data.updateTime;
        this.follow = data.follow;
        this.thirdNickname = data.thirdNickname;
        this.thirdHeadPortraitUrl = data.thirdHeadPortraitUrl;

        // Same keep-if-absent rule as txSign; every other copied reference field, nickname
        // included, is overwritten even when the source holds null.
        if(data.statisticInfo != null){
            this.statisticInfo = data.statisticInfo;
        }


        this.isAnchor = data.isAnchor;
    }

    public String getThirdNickname() {
        return thirdNickname;
    }

    public void setThirdNickname(String thirdNickname) {
        this.thirdNickname = thirdNickname;
    }

    public String getThirdHeadPortraitUrl() {
        return thirdHeadPortraitUrl;
    }

    public void setThirdHeadPortraitUrl(String thirdHeadPortraitUrl) {
        this.thirdHeadPortraitUrl = thirdHeadPortraitUrl;
    }


    public void setTxSign(String txSign) {
        this.txSign = txSign;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setIsNicknameSet(int isNicknameSet) {
        this.isNicknameSet = isNicknameSet;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setOuterId(String outerId) {
        this.outerId = outerId;
    }

    public String getTxSign() {
        return txSign;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getNickname() {
        return nickname;
    }

    public int getStatus() {
        return status;
    }

    public int getIsNicknameSet() {
        return isNicknameSet;
    }

    public long getId() {
        return id;
    }

    /**
     * Alias of getId; both read the same field.
     */
    public long getUid() {
        return id;
    }

    /**
     * Decimal text of id, e.g. 1024 gives "1024"; equals compares these strings.
     */
    public String getUidStr() {
        return String.valueOf(id);
    }

    public int getSource() {
        return source;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public String getIntroduction() {
        return introduction;
    }

    public boolean isFollow() {
        return follow;
    }

    public String getOuterId() {
        return outerId;
    }

    /**
     * Alias of getHeadPortraitUrl; it does not fall back to thirdHeadPortraitUrl when the main URL
     * is missing.
     */
    public String getAvatar(){
        return headPortraitUrl;
    }

    public byte getIsVip() {
        return isVip;
    }

    public void setIsVip(byte isVip) {
        this.isVip = isVip;
    }

    public String getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(String vipInfo) {
        this.vipInfo = vipInfo;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIsManager() {
        return isManager;
    }

    public void setIsManager(int isManager) {
        this.isManager = isManager;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * Two entries are equal when their ids match, whatever their other fields hold: ids 7 and 7
     * give "7".equals("7"), which is true. Null and objects of other types fail the instanceof
     * check and give false.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DataCloseRank)) {
            return false;
        }
        DataCloseRank dataCloseRank = (DataCloseRank) obj;
        return this.getUidStr().equals(dataCloseRank.getUidStr());
    }

    @Override
    public String toString() {
        // Prints every instance field; a null statisticInfo prints as "null", otherwise its own
        // toString is used.
        return "DataCloseRank{" +
                "id=" + id +
                ", outerId='" + outerId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headPortraitUrl='" + headPortraitUrl + '\'' +
                ", source=" + source +
                ", introduction='" + introduction + '\'' +
                ", status=" + status +
                ", isNicknameSet=" + isNicknameSet +
                ", cellphone='" + cellphone + '\'' +
                ", txSign='" + txSign + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", follow=" + follow +
                ", thirdNickname='" + thirdNickname + '\'' +
                ", thirdHeadPortraitUrl='" + thirdHeadPortraitUrl + '\'' +
                ", isVip=" + isVip +
                ", vipInfo='" + vipInfo + '\'' +
                ", level=" + level +
                ", isManager=" + isManager +
                ", incrementFansCount=" + incrementFansCount +
                ", tags='" + tags + '\'' +
                ", isFollowed=" + isFollowed +
                ", isAnchor=" + isAnchor +
                ", statisticInfo=" + statisticInfo +
                '}';
    }
}
