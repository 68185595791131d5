/*
 * Describes one entry as a flat mutable bean: user identity and profile fields, time values,
 * amounts, status codes and a nested DataLogin. Each is read and written through a matching getter
 * and setter with no logic between them. Int flags and codes default to 0, and object fields
 * default to null, until a setter runs.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

/**
 * 连麦排行榜的
 */

public class DataRankCall implements BaseData {

    private long id;
    private String nickname;
    private String headPortraitUrl;
    /**
     * An int flag rather than a boolean, so any integer can be stored; the accessors pass it
     * through unchanged.
     */
    private int isAnchor;
    private String introduction;
    /**
     * One of three long time values kept side by side with time and communicateStartTime; no code
     * here orders or compares them, and each is stored as given.
     */
    private long applyTime;
    private int isVip;
    private String vipInfo;
    private long communicateId;
    /**
     * amount and goldPrice are plain ints stored without range checks, so neither can hold values
     * above 2,147,483,647.
     */
    private int amount;
    private int goldPrice;
    /**
     * Status code stored as given; its values are not defined in this class.
     */
    private int status;
    private long time;
    private int source;
    private long communicateStartTime;
    /**
     * Nested user object; the getter returns the stored reference, so changes made through it show
     * up in this bean.
     */
    private DataLogin anchorResp;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public int getIsAnchor() {
        return isAnchor;
    }

    public void setIsAnchor(int isAnchor) {
        this.isAnchor = isAnchor;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(String vipInfo) {
        this.vipInfo = vipInfo;
    }

    public long getCommunicateId() {
        return communicateId;
    }

    public void setCommunicateId(long communicateId) {
        this.communicateId = communicateId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public void setGoldPrice(int goldPrice) {
        this.goldPrice = goldPrice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public long getCommunicateStartTime() {
        return communicateStartTime;
    }

    public void setCommunicateStartTime(long communicateStartTime) {
        this.communicateStartTime = communicateStartTime;
    }

    public DataLogin getAnchorResp() {
        return anchorResp;
    }

    public void setAnchorResp(DataLogin anchorResp) {
        this.anchorResp = anchorResp;
    }
}
