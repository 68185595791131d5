/*
 * Carries the settings for sending a red packet: the uid, the account balance, minimum and maximum
 * amounts per packet, minimum and maximum packet counts per send, a fee ratio, a show flag and a
 * gold value. Every member is a plain getter or setter. Nothing here checks that a minimum is at
 * most its maximum, or that the balance covers a send, so code that reads these limits must apply
 * them itself.
 */
package com.solrino.base.bean.data;

public class DataRedPacketSetting implements BaseData {
    private long uid;
    private long accountBalance; // 账户金额
    private long singleRedPacketMinHongDou; // 单次发送红包金额的最低值
    private long singleRedPacketMaxHongDou; // 单次发送红包金额的最高值
    private long redPacketMinCount; // 单次发送红包个数的最少值
    private long redPacketMaxCount; // 单次发送红包个数的最大值
    /**
     * Kept as an int while the amounts are longs; this class gives no scale or unit for the ratio
     * and applies it nowhere.
     */
    private int redPacketFeeRatio; // 红包打赏手续费
    /**
     * The boolean field is named isShow, but its accessors are isShow() and setShow(boolean).
     */
    private boolean isShow;
    /**
     * Stored apart from accountBalance; nothing in this class relates the two values.
     */
    private long gold;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(long accountBalance) {
        this.accountBalance = accountBalance;
    }

    public long getSingleRedPacketMinHongDou() {
        return singleRedPacketMinHongDou;
    }

    public void setSingleRedPacketMinHongDou(long singleRedPacketMinHongDou) {
        this.singleRedPacketMinHongDou = singleRedPacketMinHongDou;
    }

    public long getSingleRedPacketMaxHongDou() {
        return singleRedPacketMaxHongDou;
    }

    public void setSingleRedPacketMaxHongDou(long singleRedPacketMaxHongDou) {
        this.singleRedPacketMaxHongDou = singleRedPacketMaxHongDou;
    }

    public long getRedPacketMinCount() {
        return redPacketMinCount;
    }

    public void setRedPacketMinCount(long redPacketMinCount) {
        this.redPacketMinCount = redPacketMinCount;
    }

    public long getRedPacketMaxCount() {
        return redPacketMaxCount;
    }

    public void setRedPacketMaxCount(long redPacketMaxCount) {
        this.redPacketMaxCount = redPacketMaxCount;
    }

    public int getRedPacketFeeRatio() {
        return redPacketFeeRatio;
    }

    public void setRedPacketFeeRatio(int redPacketFeeRatio) {
        this.redPacketFeeRatio = redPacketFeeRatio;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public long getGold() {
        return gold;
    }

    public void setGold(long gold) {
        this.gold = gold;
    }
}
