/*
 * Carries price data for a live room, a chapter or a guardian group purchase. It holds room and
 * chapter info, a DataLogin user, reminder and auto-pay rule texts, two guardian group prices, a
 * goods list and member and non-member privilege texts. TYPE_GUARDIAN_GROUP adds a third type code
 * beside the two it shares with LiveRecommandPriceData. All members are plain fields with getters
 * and setters, and none is checked against another.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class LiveRoomPriceData implements BaseData {

    /**
     * No field here stores one of these codes, so the object itself does not say which purchase it
     * describes.
     */
    public static final int TYPE_LIVE_ROOM = 1;
    public static final int TYPE_NOVEL = 8;
    // 守护团购买
    public static final int TYPE_GUARDIAN_GROUP = 45;

    private DataLiveRoomInfo roomResp;
    private String remindText;
    private String autoPayNextChapterRule;
    private DataLogin userResp;
    private ChaptersBean chapterResp;

    // 守护团价格
    private long fansGroupPrice;
    // 会员守护原价
    private long fansGroupDiscountPrice;

    /**
     * Null until setGoodsList is called; the list is kept by reference.
     */
    private List<DataGoods> goodsList;
    // 会员特权文案
    private String memberPrivilegeText;
    // 普通特权文案
    private String notMemberPrivilegeText;

    public List<DataGoods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<DataGoods> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Member and non-member privilege texts are held side by side; this class does not choose
     * between them.
     */
    public String getMemberPrivilegeText() {
        return memberPrivilegeText;
    }

    public void setMemberPrivilegeText(String memberPrivilegeText) {
        this.memberPrivilegeText = memberPrivilegeText;
    }

    public String getNotMemberPrivilegeText() {
        return notMemberPrivilegeText;
    }

    public void setNotMemberPrivilegeText(String notMemberPrivilegeText) {
        this.notMemberPrivilegeText = notMemberPrivilegeText;
    }
    public String getAutoPayNextChapterRule() {
        return autoPayNextChapterRule;
    }

    public void setAutoPayNextChapterRule(String autoPayNextChapterRule) {
        this.autoPayNextChapterRule = autoPayNextChapterRule;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public ChaptersBean getChapterResp() {
        return chapterResp;
    }

    public void setChapterResp(ChaptersBean chapterResp) {
        this.chapterResp = chapterResp;
    }

    public DataLiveRoomInfo getRoomResp() {
        return roomResp;
    }

    public void setRoomResp(DataLiveRoomInfo roomResp) {
        this.roomResp = roomResp;
    }

    public String getRemindText() {
        return remindText;
    }

    public void setRemindText(String remindText) {
        this.remindText = remindText;
    }

    /**
     * fansGroupPrice and fansGroupDiscountPrice are independent longs; nothing here derives one
     * from the other or checks which is lower.
     */
    public long getFansGroupPrice() {
        return fansGroupPrice;
    }

    public void setFansGroupPrice(long fansGroupPrice) {
        this.fansGroupPrice = fansGroupPrice;
    }

    public long getFansGroupDiscountPrice() {
        return fansGroupDiscountPrice;
    }

    public void setFansGroupDiscountPrice(long fansGroupDiscountPrice) {
        this.fansGroupDiscountPrice = fansGroupDiscountPrice;
    }
}
