/*
 * Plain data holder for a user's balances: current diamond, gold and amount counts, running
 * totals, and a noble balance with its status and freeze expiry. Every field is a primitive with a
 * matching getter and setter and no checks, so any field never set reads as zero. No method
 * derives one field from another, so diamondBalance and amountBalance are stored independently of
 * diamond and amount. toString prints all ten fields in one line for logging.
 */
package com.solrino.base.bean.data;

/**
 * 余额信息
 */


public class DataBalance implements BaseData {

    /**
     * 贵族余额冻结状态
     */
    public static final int NOBLE_BALANCE_FREEZE = 0;
    /**
     * Unfrozen code 1, paired with NOBLE_BALANCE_FREEZE at 0; nobleStatus is a plain int, so its
     * setter accepts any value, not only these two.
     */
    public static final int NOBLE_BALANCE_UNFREEZE = 1;

    /**
     * 钻石
     */
    private long diamond;
    /**
     * 金币
     */
    private long gold;
    /**
     * 我的金额
     */
    private long amount;
    /**
     * 累计获得钻石
     */
    private long totalDiamond;
    /**
     * 累计送出金币
     */
    private long totalGold;
    /**
     * 贵族余额
     */
    private long nobleGold;
    /**
     * 贵族状态
     */
    private int nobleStatus;
    /**
     * 贵族余额冻结有效期
     */
    private int nobleFreezeExpire;

    /**
     * Stored apart from diamond and amount with no link between them, so setting diamond leaves
     * diamondBalance unchanged and each must be filled on its own.
     */
    private long diamondBalance;
    private long amountBalance;

    public long getDiamondBalance() {
        return diamondBalance;
    }

    public void setDiamondBalance(long diamondBalance) {
        this.diamondBalance = diamondBalance;
    }

    public long getAmountBalance() {
        return amountBalance;
    }

    public void setAmountBalance(long amountBalance) {
        this.amountBalance = amountBalance;
    }

    public long getTotalDiamond() {
        return totalDiamond;
    }

    public void setTotalDiamond(long totalDiamond) {
        this.totalDiamond = totalDiamond;
    }

    public void setDiamond(long diamond) {
        this.diamond = diamond;
    }

    public void setGold(long gold) {
        this.gold = gold;
    }

    public long getDiamond() {
        return diamond;
    }

    public long getGold() {
        return gold;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public long getTotalGold() {
        return totalGold;
    }

    public void setTotalGold(long totalGold) {
        this.totalGold = totalGold;
    }

    public long getNobleGold() {
        return nobleGold;
    }

    public void setNobleGold(long nobleGold) {
        this.nobleGold = nobleGold;
    }

    public int getNobleStatus() {
        return nobleStatus;
    }

    public void setNobleStatus(int nobleStatus) {
        this.nobleStatus = nobleStatus;
    }

    public int getNobleFreezeExpire() {
        return nobleFreezeExpire;
    }

    /**
     * Held as an int, unlike the long balance fields; the value is stored exactly as given with no
     * range check.
     */
    public void setNobleFreezeExpire(int nobleFreezeExpire) {
        this.nobleFreezeExpire = nobleFreezeExpire;
    }

    @Override
    public String toString() {
        return "DataBalance{" +
                "diamond=" + diamond +
                ", gold=" + gold +
                ", amount=" + amount +
                ", totalDiamond=" + totalDiamond +
                ", totalGold=" + totalGold +
                ", nobleGold=" + nobleGold +
                ", nobleStatus=" + nobleStatus +
                ", nobleFreezeExpire=" + nobleFreezeExpire +
                ", diamondBalance=" + diamondBalance +
                ", amountBalance=" + amountBalance +
                '}';
    }
}
