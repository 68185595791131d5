/*
 * Carries pricing settings for either a live room or a chapter: room info, room price rules text,
 * an auto next-chapter price flag, chapter price rule lines, chapter info and a discount list.
 * TYPE_LIVE_ROOM and TYPE_NOVEL name two type codes, but no field here records which one applies.
 * The reader must therefore know which part to use.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class LiveRecommandPriceData implements BaseData {
    /**
     * Same values as the constants of the same names in LiveRoomPriceData; if either class changes
     * them, the codes no longer match.
     */
    public static final int TYPE_LIVE_ROOM = 1;
    public static final int TYPE_NOVEL = 8;

    private DataLiveRoomInfo roomResp;
    private String buyRoomPriceRules;
    private int isAutoSetNextChapterPrice;
    private List<String> payChapterPriceRuleList;
    private ChaptersBean chapterResp;
    private List<DataChapterPriceDiscount> priceDiscountList;

    public String getBuyRoomPriceRules() {
        return buyRoomPriceRules;
    }

    public void setBuyRoomPriceRules(String buyRoomPriceRules) {
        this.buyRoomPriceRules = buyRoomPriceRules;
    }

    /**
     * A raw int flag; no code here turns it into a boolean.
     */
    public int getIsAutoSetNextChapterPrice() {
        return isAutoSetNextChapterPrice;
    }

    public void setIsAutoSetNextChapterPrice(int isAutoSetNextChapterPrice) {
        this.isAutoSetNextChapterPrice = isAutoSetNextChapterPrice;
    }

    public List<String> getPayChapterPriceRuleList() {
        return payChapterPriceRuleList;
    }

    public void setPayChapterPriceRuleList(List<String> payChapterPriceRuleList) {
        this.payChapterPriceRuleList = payChapterPriceRuleList;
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

    /**
     * Null until set; the setter keeps the caller's list rather than a copy.
     */
    public List<DataChapterPriceDiscount> getPriceDiscountList() {
        return priceDiscountList;
    }

    public void setPriceDiscountList(List<DataChapterPriceDiscount> priceDiscountList) {
        this.priceDiscountList = priceDiscountList;
    }
}
