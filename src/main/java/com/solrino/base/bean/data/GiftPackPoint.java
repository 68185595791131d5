/*
 * Holds one badge gift-pack point: its exp value, reward type and draw status, each with a plain
 * getter and setter.
 */
package com.solrino.base.bean.data;

/**
 * 徽章礼包点
 */
public class GiftPackPoint {

    /**
     * Named codes for drawStatus (not drawn, drawn, barred); setDrawStatus does not check against
     * them.
     */
    public static final int GIFT_PACK_NO_GET = 0;
    public static final int GIFT_PACK_HAVE_GET = 1;
    public static final int GIFT_PACK_BAN_GET = 2;

    /**
     * 点位
     */
    private int giftPackExp;

    /**
     * 奖励类型
     */
    private int giftPackType;

    /**
     * 领取状态
     */
    private int drawStatus;

    public int getGiftPackType() {
        return giftPackType;
    }

    public void setGiftPackType(int giftPackType) {
        this.giftPackType = giftPackType;
    }

    public int getGiftPackExp() {
        return giftPackExp;
    }

    public void setGiftPackExp(int giftPackExp) {
        this.giftPackExp = giftPackExp;
    }

    public int getDrawStatus() {
        return drawStatus;
    }

    public void setDrawStatus(int drawStatus) {
        this.drawStatus = drawStatus;
    }
}
