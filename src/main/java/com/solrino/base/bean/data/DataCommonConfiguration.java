/*
 * Holds app-wide settings in one object: feature toggles, ad settings, tab indexes, a newbie
 * resource location with its checksum, protocol-dialog state and a secret key. It is a plain
 * holder, and the only derived value is isVisitorModelOpen, which reads auditPattern. Primitive
 * fields that were never set keep Java defaults (false or 0), so an unset toggle reads as off and
 * an unset index as 0, while the String fields and the boxed enableDNS stay null.
 */
package com.solrino.base.bean.data;

public class DataCommonConfiguration implements BaseData {
    private boolean novelTabSwitch; // 小说主频开关

    private String secretKey;
    //审核模式开关  0-关闭审核模式/正常模式    1-开启审核模式/访客模式
    private int auditPattern;

    private boolean pangolinAdvSwitch; // 穿山甲开关

    private int pangolinAdvRate; // 穿山甲展示频率

    private String pangolinSlotId; // 穿山甲广告位id

    private int recommendDefaultIndex; // 主频默认index

    private int personalRecommendIndex; // 个人推荐tab的index

    private String newbieResourceUrl; // 新手资源url

    private String newbieResourceMd5; // 新手资源包md5
    /**
     * Works together with latestProtocolVersion: one says whether the protocol dialog must appear
     * on entering the home page, the other carries the current protocol version number.
     */
    private boolean showProtocolWindow;//进首页是否需要弹协议框
    private int latestProtocolVersion;//当前协议的最新版本号

    private boolean giftWallShowSwitcher;

    private boolean letterWithDrawSwitch;

    /**
     * Boxed Boolean, unlike every other switch here, so it has three states: true, false or null
     * when never set.
     */
    private Boolean enableDNS;

    public boolean isShowProtocolWindow() {
        return showProtocolWindow;
    }

    public void setShowProtocolWindow(boolean showProtocolWindow) {
        this.showProtocolWindow = showProtocolWindow;
    }

    public int getLatestProtocolVersion() {
        return latestProtocolVersion;
    }

    public void setLatestProtocolVersion(int latestProtocolVersion) {
        this.latestProtocolVersion = latestProtocolVersion;
    }

    public boolean isLetterWithDrawSwitch() {
        return letterWithDrawSwitch;
    }

    public void setLetterWithDrawSwitch(boolean letterWithDrawSwitch) {
        this.letterWithDrawSwitch = letterWithDrawSwitch;
    }

    public boolean isNovelTabSwitch() {
        return novelTabSwitch;
    }

    public void setNovelTabSwitch(boolean novelTabSwitch) {
        this.novelTabSwitch = novelTabSwitch;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public int getAuditPattern() {
        return auditPattern;
    }

    public void setAuditPattern(int auditPattern) {
        this.auditPattern = auditPattern;
    }

    /**
     * True only when auditPattern is exactly 1; 0 and any other value, such as 2, give false, so
     * normal mode is the result for anything but the documented value 1.
     */
    public boolean isVisitorModelOpen() {
        return auditPattern == 1;
    }

    public int getRecommendDefaultIndex() {
        return recommendDefaultIndex;
    }

    public void setRecommendDefaultIndex(int recommendDefaultIndex) {
        this.recommendDefaultIndex = recommendDefaultIndex;
    }

    public boolean isPangolinAdvSwitch() {
        return pangolinAdvSwitch;
    }

    public void setPangolinAdvSwitch(boolean pangolinAdvSwitch) {
        this.pangolinAdvSwitch = pangolinAdvSwitch;
    }

    public int getPangolinAdvRate() {
        return pangolinAdvRate;
    }

    public void setPangolinAdvRate(int pangolinAdvRate) {
        this.pangolinAdvRate = pangolinAdvRate;
    }

    public String getPangolinSlotId() {
        return pangolinSlotId;
    }

    public void setPangolinSlotId(String pangolinSlotId) {
        this.pangolinSlotId = pangolinSlotId;
    }

    public int getPersonalRecommendIndex() {
        return personalRecommendIndex;
    }

    public void setPersonalRecommendIndex(int personalRecommendIndex) {
        this.personalRecommendIndex = personalRecommendIndex;
    }

    public String getNewbieResourceUrl() {
        return newbieResourceUrl;
    }

    public void setNewbieResourceUrl(String newbieResourceUrl) {
        this.newbieResourceUrl = newbieResourceUrl;
    }

    public String getNewbieResourceMd5() {
        return newbieResourceMd5;
    }

    public void setNewbieResourceMd5(String newbieResourceMd5) {
        this.newbieResourceMd5 = newbieResourceMd5;
    }

    public boolean isGiftWallShowSwitcher() {
        return giftWallShowSwitcher;
    }

    public void setGiftWallShowSwitcher(boolean giftWallShowSwitcher) {
        this.giftWallShowSwitcher = giftWallShowSwitcher;
    }

    /**
     * Returns the boxed value as is, possibly null; using it directly in an if or a boolean
     * expression unboxes it and throws NullPointerException when it is null.
     */
    public Boolean isEnableDNS() {
        return enableDNS;
    }
    @Override
    public String toString() {
        // Leaves out the gift wall, withdraw and DNS switches, and quotes showProtocolWindow and
        // latestProtocolVersion like strings, so a version of 3 prints as
        // latestProtocolVersion='3'.
        return "DataCommonConfiguration{" +
                "novelTabSwitch=" + novelTabSwitch +
                ", secretKey='" + secretKey + '\'' +
                ", auditPattern=" + auditPattern +
                ", pangolinAdvSwitch=" + pangolinAdvSwitch +
                ", pangolinAdvRate=" + pangolinAdvRate +
                ", pangolinSlotId='" + pangolinSlotId + '\'' +
                ", recommendDefaultIndex=" + recommendDefaultIndex +
                ", personalRecommendIndex=" + personalRecommendIndex +
                ", newbieResouceUrl='" + newbieResourceUrl + '\'' +
                ", newbieResourceMd5='" + newbieResourceMd5 + '\'' +
                ", showProtocolWindow='" + showProtocolWindow + '\'' +
                ", latestProtocolVersion='" + latestProtocolVersion + '\'' +
                '}';
    }
}
