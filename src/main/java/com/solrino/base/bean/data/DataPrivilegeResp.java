/*
 * Carries a user's membership state: remaining days, a membership type, new-user gold and
 * experience rewards, two claim flags, a permission tip text and an expiry time string. The
 * PAY_MEMBER_* constants list codes 1 to 5 by plan length. Nothing in this class checks memberType
 * against them or derives one field from another.
 */
package com.solrino.base.bean.data;

/**
 * 会员信息
 */

public class DataPrivilegeResp implements BaseData {


    /**
     * 1 年
     */
    public static final int PAY_MEMBER_YEAR = 1;
    /**
     * 2 月
     */
    public static final int PAY_MEMBER_ONE_MONTH = 2;
    /**
     * 3 季度
     */
    public static final int PAY_MEMBER_THREE_MONTH = 3;
    /**
     * 4 半年
     */
    public static final int PAY_MEMBER_SIX_MONTH = 4;
    /**
     * 5 新用户体验会员
     */
    public static final int PAY_MEMBER_EXPERIENCE = 5;

    /**
     * 用户会员剩余天数
     */
    private int remainDay;
    /**
     * 会员类型
     */
    private int memberType;
    /**
     * 新用户赠送的金币
     */
    private long gold;

    /**
     * false 不领取按钮  true 领取按钮
     */
    private boolean isShow;
    /**
     * false 未领取  true 领取
     */
    private boolean alreadyGet;
    /**
     * 新用户赠送的经验值
     */
    private long extraExp;

    /**
     * When instances go through Java serialization, this id is compared on reading. Changing it
     * makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 836973591781685021L;


    /**
     * 功能权限提示文案
     */
    private String memberAuthContent;

    /* 会员过期时间 */
    private String memberExpireTime;

    public int getRemainDay() {
        return remainDay;
    }

    public void setRemainDay(int remainDay) {
        this.remainDay = remainDay;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public long getGold() {
        return gold;
    }

    public void setGold(long gold) {
        this.gold = gold;
    }

    /**
     * isShow and alreadyGet are set independently; this class enforces no combination of the two.
     */
    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public boolean isAlreadyGet() {
        return alreadyGet;
    }

    public void setAlreadyGet(boolean alreadyGet) {
        this.alreadyGet = alreadyGet;
    }

    public long getExtraExp() {
        return extraExp;
    }

    public void setExtraExp(long extraExp) {
        this.extraExp = extraExp;
    }

    public String getMemberAuthContent() {
        return memberAuthContent;
    }

    public void setMemberAuthContent(String memberAuthContent) {
        this.memberAuthContent = memberAuthContent;
    }

    public String getMemberExpireTime() {
        return memberExpireTime;
    }

    public void setMemberExpireTime(String memberExpireTime) {
        this.memberExpireTime = memberExpireTime;
    }

    /**
     * Lists every field except memberExpireTime, so the expiry time does not appear in this
     * output.
     */
    @Override
    public String toString() {
        return "DataPrivilegeResp{" +
                "remainDay=" + remainDay +
                ", memberType=" + memberType +
                ", gold=" + gold +
                ", isShow=" + isShow +
                ", alreadyGet=" + alreadyGet +
                ", extraExp=" + extraExp +
                ", memberAuthContent='" + memberAuthContent + '\'' +
                '}';
    }
}
