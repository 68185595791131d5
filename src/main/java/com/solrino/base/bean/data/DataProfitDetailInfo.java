/*
 * Holds an account's earnings and withdrawal figures, the withdrawal account with its type code,
 * and a phone number. All amounts are long and are stored exactly as received. None is computed
 * from the others here, so a total such as totalIncome is not checked against its parts.
 */
package com.solrino.base.bean.data;

public class DataProfitDetailInfo implements BaseData {
    /**
     * When instances go through Java serialization, this id is compared on reading. Changing it
     * breaks reading of earlier serialized forms.
     */
    private static final long serialVersionUID = -7060210544600464479L;
    // 总收益
    private long totalIncome;
    // 已发放钻石
    private long totalDiamond;
    // 已提现现金
    private long totalCash;
    // 历史累计提现金额
    private long alreadyWithdraw;
    // 提现中金额
    private long withdrawingAmount;
    // 可提现金额
    private long canWithdrawAmount;
    // 提现账户
    private String account;
    /* 提现账号类型*/
    private byte acctType;
    // 手机号
    private String cellphone;

    public long getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(long totalIncome) {
        this.totalIncome = totalIncome;
    }

    public long getTotalDiamond() {
        return totalDiamond;
    }

    public void setTotalDiamond(long totalDiamond) {
        this.totalDiamond = totalDiamond;
    }

    public long getTotalCash() {
        return totalCash;
    }

    public void setTotalCash(long totalCash) {
        this.totalCash = totalCash;
    }

    public long getAlreadyWithdraw() {
        return alreadyWithdraw;
    }

    public void setAlreadyWithdraw(long alreadyWithdraw) {
        this.alreadyWithdraw = alreadyWithdraw;
    }

    public long getWithdrawingAmount() {
        return withdrawingAmount;
    }

    public void setWithdrawingAmount(long withdrawingAmount) {
        this.withdrawingAmount = withdrawingAmount;
    }

    public long getCanWithdrawAmount() {
        return canWithdrawAmount;
    }

    public void setCanWithdrawAmount(long canWithdrawAmount) {
        this.canWithdrawAmount = canWithdrawAmount;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Held as a byte, so only codes from -128 to 127 fit, and callers must narrow a wider value
     * before calling the setter.
     */
    public byte getAcctType() {
        return acctType;
    }

    public void setAcctType(byte acctType) {
        this.acctType = acctType;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }
    /**
     * Quotes the account and cellphone strings and prints the numbers raw, with acctType shown as
     * its signed byte value.
     */
    @Override
    public String toString() {
        return "DataProfitDetailInfo{" +
                "totalIncome=" + totalIncome +
                ", totalDiamond=" + totalDiamond +
                ", totalCash=" + totalCash +
                ", alreadyWithdraw=" + alreadyWithdraw +
                ", withdrawingAmount=" + withdrawingAmount +
                ", canWithdrawAmount=" + canWithdrawAmount +
                ", account='" + account + '\'' +
                ", acctType=" + acctType +
                ", cellphone='" + cellphone + '\'' +
                '}';
    }
}
