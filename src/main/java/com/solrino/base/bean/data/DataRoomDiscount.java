/*
 * Discount data for a room: start, end and remaining time, a discount price and a status code. The
 * class does not check the status against the three constants below, and none of the times or the
 * price is derived from another field.
 */
package com.solrino.base.bean.data;

/**
 * 房间优惠折扣
 */
public class DataRoomDiscount implements BaseData {
    /**
     * Status codes 1, 2 and 3. The field is a plain int, so any other value is stored unchanged.
     */
    public static final int ROOM_DISCOUNT_BEFORE = 1;
    public static final int ROOM_DISCOUNT_ING = 2;
    public static final int ROOM_DISCOUNT_END = 3;

    private long discountStartTime;
    private long discountEndTime;
    /**
     * Stored on its own rather than computed from the start and end times, so this class never
     * recalculates it as time passes.
     */
    private long discountRemainTime;
    private long discountPrice;
    private int discountStatus;

    public long getDiscountStartTime() {
        return discountStartTime;
    }

    public void setDiscountStartTime(long discountStartTime) {
        this.discountStartTime = discountStartTime;
    }

    public long getDiscountEndTime() {
        return discountEndTime;
    }

    public void setDiscountEndTime(long discountEndTime) {
        this.discountEndTime = discountEndTime;
    }

    public long getDiscountRemainTime() {
        return discountRemainTime;
    }

    public void setDiscountRemainTime(long discountRemainTime) {
        this.discountRemainTime = discountRemainTime;
    }

    public long getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(long discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getDiscountStatus() {
        return discountStatus;
    }

    public void setDiscountStatus(int discountStatus) {
        this.discountStatus = discountStatus;
    }
}
