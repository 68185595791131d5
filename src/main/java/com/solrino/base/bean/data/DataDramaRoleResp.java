/*
 * Carries a radio drama role: id, name, head image, description, two illustration URLs, a voice
 * URL, the owning drama id and a popularity value. Four of these assets are each paired with an
 * int status. A boolean helper for each pair treats only the value 1 as enabled. Nothing here ties
 * a URL to its status, so showing an asset means checking both. toString prints every field.
 */
package com.solrino.base.bean.data;

/**
 * 广播剧角色信息
 */
public class DataDramaRoleResp implements BaseData {
    /**
     * 播音人id
     */
    private long id;
    /**
     * 响广名称
     */
    private String name;
    /**
     * 上传图片
     */
    private String headUrl;
    /**
     * 播音人介绍
     */
    private String desc;
    /**
     * 播音人介绍启用禁用
     */
    private int descEnableStatus;
    /**
     * 中版角色插图
     */
    private String midDrawUrl;
    /**
     * 中版角色插图启用禁用
     */
    private int midDrawEnableStatus;
    /**
     * 大版角色插图
     */
    private String bigDrawUrl;
    // 大版角色插图启用禁用
    private int bigDrawEnableStatus;
    /**
     * 专属角色音效
     */
    private String voiceUrl;
    // 专属角色音效启用禁用
    private int voiceEnableStatus;
    // 所属广播剧id
    private long radioDramaId;
    // 人气值
    private long popularityValue;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returns the raw int, unlike isDescEnableStatus, so callers that compare against values other
     * than 1 read it here.
     */
    public int getDescEnableStatus() {
        return descEnableStatus;
    }

    public void setDescEnableStatus(int descEnableStatus) {
        this.descEnableStatus = descEnableStatus;
    }

    /**
     * True only when descEnableStatus is exactly 1. The default 0 and any other number count as
     * disabled, whatever desc holds.
     */
    public boolean isDescEnableStatus() {
        return getDescEnableStatus() == 1;
    }

    public String getMidDrawUrl() {
        return midDrawUrl;
    }

    public void setMidDrawUrl(String midDrawUrl) {
        this.midDrawUrl = midDrawUrl;
    }

    public int getMidDrawEnableStatus() {
        return midDrawEnableStatus;
    }

    public void setMidDrawEnableStatus(int midDrawEnableStatus) {
        this.midDrawEnableStatus = midDrawEnableStatus;
    }

    /**
     * Same rule for the mid-size illustration: only a status of 1 counts as enabled, whether or
     * not midDrawUrl is set.
     */
    public boolean isMidDrawEnable() {
        return getMidDrawEnableStatus() == 1;
    }

    public String getBigDrawUrl() {
        return bigDrawUrl;
    }

    public void setBigDrawUrl(String bigDrawUrl) {
        this.bigDrawUrl = bigDrawUrl;
    }

    public int getBigDrawEnableStatus() {
        return bigDrawEnableStatus;
    }

    public void setBigDrawEnableStatus(int bigDrawEnableStatus) {
        this.bigDrawEnableStatus = bigDrawEnableStatus;
    }

    /**
     * Same rule for the large illustration status. The field defaults to 0, so an unset status
     * reads as disabled.
     */
    public boolean isBigDrawEnable() {
        return getBigDrawEnableStatus() == 1;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public int getVoiceEnableStatus() {
        return voiceEnableStatus;
    }

    public void setVoiceEnableStatus(int voiceEnableStatus) {
        this.voiceEnableStatus = voiceEnableStatus;
    }

    /**
     * Same rule for the voice effect status: exactly 1 means enabled, and anything else means
     * disabled.
     */
    public boolean isVoiceEnable() {
        return getVoiceEnableStatus() == 1;
    }

    public long getRadioDramaId() {
        return radioDramaId;
    }

    public void setRadioDramaId(long radioDramaId) {
        this.radioDramaId = radioDramaId;
    }

    public long getPopularityValue() {
        return popularityValue;
    }

    public void setPopularityValue(long popularityValue) {
        this.popularityValue = popularityValue;
    }

    /**
     * Prints all thirteen fields in declaration order, quoting the string fields. A null string
     * prints as 'null'.
     */
    @Override
    public String toString() {
        return "DataDramaRoleResp{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", desc='" + desc + '\'' +
                ", descEnableStatus=" + descEnableStatus +
                ", midDrawUrl='" + midDrawUrl + '\'' +
                ", midDrawEnableStatus=" + midDrawEnableStatus +
                ", bigDrawUrl='" + bigDrawUrl + '\'' +
                ", bigDrawEnableStatus=" + bigDrawEnableStatus +
                ", voiceUrl='" + voiceUrl + '\'' +
                ", voiceEnableStatus=" + voiceEnableStatus +
                ", radioDramaId=" + radioDramaId +
                ", popularityValue=" + popularityValue +
                '}';
    }
}
