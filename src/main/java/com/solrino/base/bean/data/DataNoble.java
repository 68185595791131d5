/*
 * Carries one user's noble membership: name and images, level and status, the open flag, renewal
 * and expiry day counts, timestamps, prices with their returns, icon size, three lottie animation
 * ids and display colors. Every member is a plain getter or setter with no checks or derived
 * values. Any rule tying these numbers together must be kept by whoever fills the bean. openFlag
 * is meant to hold one of the four OPEN_FLAG constants.
 */
package com.solrino.base.bean.data;

public class DataNoble implements BaseData {

    /**
     * Values for openFlag, matching the meanings listed on that field: 1 first open, 2 renew, 3
     * renew before the end, 4 open after expiry. setOpenFlag does not check the range.
     */
    public static final int OPEN_FLAG_FIRST = 1;
    public static final int OPEN_FLAG_RENEW = 2;
    public static final int OPEN_FLAG_RENEW_PROTECT = 3;
    public static final int OPEN_FLAG_EXPIRE = 4;

    private String name;

    private String picUrl;

    private String iconUrl;

    // 用户的id
    private long uid;

    // 贵族等级
    private int level;

    // 是否是贵族
    private boolean isNoble;

    // 贵族状态
    private int status;

    /**
     * 1: 首次开通 2: 续时 3: 结束前续时 4: 过期后开通
     */
    private int openFlag;

    // 续期天数
    private int renewDay;

    // 距离贵族到期天数
    private int renewExpireDay;

    private int freezeExpiredDay;

    private long renewTimeStamp;

    private long createTimeStamp;

    /**
     * Prices and their matching returns are held as long values; nothing here ties a return to its
     * price or checks for negatives.
     */
    private long firstOpenPrice;

    private long firstReturn;

    private long renewPrice;

    private long renewReturn;

    private String waitGoldDesc;

    // 贵族的id
    private long nobleId;

    /**
     * Icon dimensions; both stay 0 when the sender leaves them out.
     */
    private int iconWidth;

    private int iconHeight;

    /**
     * Ids of the lottie animations for the picture, the card and the entrance; 0 when not set.
     */
    private long picLottieId;

    private long cardLottieId;

    private long enterLottieId;

    /**
     * Both colors are stored as given strings and never parsed here.
     */
    private String color;

    private String cardColor;

    public long getNobleId() {
        return nobleId;
    }

    public void setNobleId(long nobleId) {
        this.nobleId = nobleId;
    }

    /**
     * Reads the stored flag only; it is not derived from level or status, so a bean can report
     * true with level 0.
     */
    public boolean isNoble() {
        return isNoble;
    }

    public void setNoble(boolean noble) {
        isNoble = noble;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * The parameter is named icon but the value goes into iconUrl, the field that getIconUrl
     * returns.
     */
    public void setIconUrl(String icon) {
        this.iconUrl = icon;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOpenFlag() {
        return openFlag;
    }

    public void setOpenFlag(int openFlag) {
        this.openFlag = openFlag;
    }

    public int getRenewDay() {
        return renewDay;
    }

    public void setRenewDay(int renewDay) {
        this.renewDay = renewDay;
    }

    public int getRenewExpireDay() {
        return renewExpireDay;
    }

    public void setRenewExpireDay(int renewExpireDay) {
        this.renewExpireDay = renewExpireDay;
    }

    public int getFreezeExpiredDay() {
        return freezeExpiredDay;
    }

    public void setFreezeExpiredDay(int freezeExpiredDay) {
        this.freezeExpiredDay = freezeExpiredDay;
    }

    public long getRenewTimeStamp() {
        return renewTimeStamp;
    }

    public void setRenewTimeStamp(long renewTimeStamp) {
        this.renewTimeStamp = renewTimeStamp;
    }

    public long getCreateTimeStamp() {
        return createTimeStamp;
    }

    public void setCreateTimeStamp(long createTimeStamp) {
        this.createTimeStamp = createTimeStamp;
    }

    public long getFirstOpenPrice() {
        return firstOpenPrice;
    }

    public void setFirstOpenPrice(long firstOpenPrice) {
        this.firstOpenPrice = firstOpenPrice;
    }

    public long getFirstReturn() {
        return firstReturn;
    }

    public void setFirstReturn(long firstReturn) {
        this.firstReturn = firstReturn;
    }

    public long getRenewPrice() {
        return renewPrice;
    }

    public void setRenewPrice(long renewPrice) {
        this.renewPrice = renewPrice;
    }

    public long getRenewReturn() {
        return renewReturn;
    }

    public void setRenewReturn(long renewReturn) {
        this.renewReturn = renewReturn;
    }

    public String getWaitGoldDesc() {
        return waitGoldDesc;
    }

    public void setWaitGoldDesc(String waitGoldDesc) {
        this.waitGoldDesc = waitGoldDesc;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }

    public long getPicLottieId() {
        return picLottieId;
    }

    public void setPicLottieId(long picLottieId) {
        this.picLottieId = picLottieId;
    }

    public long getCardLottieId() {
        return cardLottieId;
    }

    public void setCardLottieId(long cardLottieId) {
        this.cardLottieId = cardLottieId;
    }

    public long getEnterLottieId() {
        return enterLottieId;
    }

    public void setEnterLottieId(long enterLottieId) {
        this.enterLottieId = enterLottieId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCardColor() {
        return cardColor;
    }

    public void setCardColor(String cardColor) {
        this.cardColor = cardColor;
    }
}
