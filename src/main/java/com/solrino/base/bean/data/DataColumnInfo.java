/*
 * Describes a content column: identity and text fields, pricing with a normal price, a VIP price
 * and a charge flag, counters for watches, likes, payments, questions and rooms, purchase state,
 * an introduction picture with its size, and a list of guests held in the nested GuestListBean
 * type. The class only stores values; nothing here checks them or derives one from another. The
 * charge flag is reachable through two accessor pairs that share one field, and toString prints
 * only part of the state.
 */
package com.solrino.base.bean.data;

import java.io.Serializable;
import java.util.List;

public class DataColumnInfo implements BaseData {

    /**
     * categoryId (long): 栏目ID,
     * title (string): 标题,
     * createUid (long): 创建者id,
     * introduce (string): 介绍,
     * notes (string): 须知,
     * categoryType (int): 栏目类型 1:免费 2:收费 ,
     * coverPic (string),
     * recommendInfo (string): 推荐语,
     * price (long): 价格(钻石),
     * expectedShowCount (int): 预期展示数,
     * appId (string): appKey,
     * createTime (long): 创建时间,
     * status (int): 状态 1:正常 2:删除,
     * isCharge: 是否收费
     */

    private long categoryId;
    private String title;
    private long createUid;
    private String introduce;
    private String notes;
    private int categoryType;
    private String coverPic;
    private String recommendInfo;
    private long price;
    private int expectedShowCount;
    private String appId;
    private long createTime;
    private int status;

    /**
     * Separate from price; no code here relates the two values or chooses between them.
     */
    private long vipPrice;

    /**
     * Read by both isIsCharge and isCharge and written by both setIsCharge and setCharge, so a
     * write through either pair is seen by both getters.
     */
    private boolean isCharge;
    /**
     * Plain count with no limits checked here; toString prints it although the field list above
     * does not name it.
     */
    private int roomCount;

    /**
     * lastUpdateTime (long): 栏目最后更新时间,
     * watchCount (int): 观看数,
     * likeCount (int): 点赞数 ,
     * payCount (int): 付费用户数,
     * questionCount (int): 提问数
     */
    private long lastUpdateTime;
    private int watchCount;
    private int likeCount;
    private int payCount;
    private int questionCount;
    /**
     * Not printed by toString, and not named in the field list above.
     */
    private long buyTime;

    /**
     * Held apart from buyTime; nothing here keeps the two consistent, so hasBuy can be true while
     * buyTime is still 0.
     */
    private boolean hasBuy;
    private String introducePic;
    /**
     * The getter keeps the is prefix while the setter drops it: isCategoryVip reads and
     * setCategoryVip writes; it stays false until set.
     */
    private boolean isCategoryVip;
    /**
     * Null until set; getGuestList returns this list itself, so changes made through the returned
     * list show in this object.
     */
    private List<GuestListBean> guestList;

    /**
     * Size of introducePic, kept next to its URL; both stay 0 when never set, and toString prints
     * neither.
     */
    private int introducePicHeight;
    private int introducePicWidth;

    public long getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(long buyTime) {
        this.buyTime = buyTime;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCreateUid() {
        return createUid;
    }

    public void setCreateUid(long createUid) {
        this.createUid = createUid;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getRecommendInfo() {
        return recommendInfo;
    }

    public void setRecommendInfo(String recommendInfo) {
        this.recommendInfo = recommendInfo;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public int getExpectedShowCount() {
        return expectedShowCount;
    }

    public void setExpectedShowCount(int expectedShowCount) {
        this.expectedShowCount = expectedShowCount;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the same value as isCharge(); both getters read the one field.
     */
    public boolean isIsCharge() {
        return isCharge;
    }

    public void setIsCharge(boolean isCharge) {
        this.isCharge = isCharge;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getPayCount() {
        return payCount;
    }

    public void setPayCount(int payCount) {
        this.payCount = payCount;
    }

    /**
     * Second getter for the field behind isIsCharge; the two always agree.
     */
    public boolean isCharge() {
        return isCharge;
    }

    /**
     * Writes the same field as setIsCharge, so calling either is enough.
     */
    public void setCharge(boolean charge) {
        isCharge = charge;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public List<GuestListBean> getGuestList() {
        return guestList;
    }

    public int getRoomCount() {
        return roomCount;
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public void setCategoryVip(boolean categoryVip) {
        isCategoryVip = categoryVip;
    }

    public boolean isCategoryVip() {
        return isCategoryVip;
    }

    public void setGuestList(List<GuestListBean> guestList) {
        this.guestList = guestList;
    }

    public boolean isHasBuy() {
        return hasBuy;
    }

    public void setHasBuy(boolean hasBuy) {
        this.hasBuy = hasBuy;
    }

    public String getIntroducePic() {
        return introducePic;
    }

    public void setIntroducePic(String introducePic) {
        this.introducePic = introducePic;
    }

    public int getIntroducePicHeight() {
        return introducePicHeight;
    }

    public void setIntroducePicHeight(int introducePicHeight) {
        this.introducePicHeight = introducePicHeight;
    }

    public int getIntroducePicWidth() {
        return introducePicWidth;
    }

    public void setIntroducePicWidth(int introducePicWidth) {
        this.introducePicWidth = introducePicWidth;
    }

    public long getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(long vipPrice) {
        this.vipPrice = vipPrice;
    }

    /**
     * Omits buyTime, vipPrice, isCategoryVip, introducePicWidth and introducePicHeight. guestList
     * prints through the list's own toString, and since GuestListBean does not override toString,
     * each guest appears in the default class-name-and-hash form.
     */
    @Override
    public String toString() {
        return "DataColumnInfo{" +
                "categoryId=" + categoryId +
                ", title='" + title + '\'' +
                ", createUid=" + createUid +
                ", introduce='" + introduce + '\'' +
                ", notes='" + notes + '\'' +
                ", categoryType=" + categoryType +
                ", coverPic='" + coverPic + '\'' +
                ", recommendInfo='" + recommendInfo + '\'' +
                ", price=" + price +
                ", expectedShowCount=" + expectedShowCount +
                ", roomCount=" + roomCount +
                ", appId='" + appId + '\'' +
                ", createTime=" + createTime +
                ", status=" + status +
                ", isCharge=" + isCharge +
                ", lastUpdateTime=" + lastUpdateTime +
                ", watchCount=" + watchCount +
                ", likeCount=" + likeCount +
                ", payCount=" + payCount +
                ", questionCount=" + questionCount +
                ", hasBuy=" + hasBuy +
                ", introducePic='" + introducePic + '\'' +
                ", guestList=" + guestList +
                '}';
    }

    /**
     * Profile of one guest of the column. It implements Serializable directly rather than
     * BaseData. Its fields mirror the user profile in DataCloseRank, adding gender, leaving out
     * the signature and follow fields, and holding isVip as an int instead of a byte.
     */
    public static class GuestListBean implements Serializable {

        private long id;
        private String outerId;
        private String nickname;
        private String headPortraitUrl;
        private String thirdNickname;
        private String thirdHeadPortraitUrl;
        private int isAnchor;
        private int source;
        private int gender;
        private String introduction;
        private int status;
        private int isNicknameSet;
        private String cellphone;
        private long createTime;
        private long updateTime;
        /**
         * An int here, while DataCloseRank stores the same-named flag as a byte, so code moving
         * the value between the two types must convert it.
         */
        private int isVip;
        private String vipInfo;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getOuterId() {
            return outerId;
        }

        public void setOuterId(String outerId) {
            this.outerId = outerId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadPortraitUrl() {
            return headPortraitUrl;
        }

        public void setHeadPortraitUrl(String headPortraitUrl) {
            this.headPortraitUrl = headPortraitUrl;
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

        public int getIsAnchor() {
            return isAnchor;
        }

        public void setIsAnchor(int isAnchor) {
            this.isAnchor = isAnchor;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIsNicknameSet() {
            return isNicknameSet;
        }

        public void setIsNicknameSet(int isNicknameSet) {
            this.isNicknameSet = isNicknameSet;
        }

        public String getCellphone() {
            return cellphone;
        }

        public void setCellphone(String cellphone) {
            this.cellphone = cellphone;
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

        public int getIsVip() {
            return isVip;
        }

        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }

        public String getVipInfo() {
            return vipInfo;
        }

        public void setVipInfo(String vipInfo) {
            this.vipInfo = vipInfo;
        }
    }
}
