/*
 * Holds display data for a room: head portrait and background links, a vip mark, nickname, online
 * number, rank, diamonds, tags and the heads of the rank list. Every scalar, including the ones
 * that sound numeric, is a String, so nothing here validates or parses them and callers must do
 * any formatting or arithmetic themselves. Both lists are kept by reference and are null until
 * set.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataOfflineRoomInfo implements BaseData{

    private String headPortrait;
    private String backGround;
    private String vip;
    private String nickName;
    /**
     * Kept as a String, so a count is stored exactly as given, and doing arithmetic with it needs
     * parsing first, which throws on text that is not a number.
     */
    private String onlineNumber;
    private String rank;
    private String diamonds;
    private List<String> tags;
    private List<String> rankHeads;

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getBackGround() {
        return backGround;
    }

    public void setBackGround(String backGround) {
        this.backGround = backGround;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOnlineNumber() {
        return onlineNumber;
    }

    public void setOnlineNumber(String onlineNumber) {
        this.onlineNumber = onlineNumber;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(String diamonds) {
        this.diamonds = diamonds;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getRankHeads() {
        return rankHeads;
    }

    public void setRankHeads(List<String> rankHeads) {
        this.rankHeads = rankHeads;
    }

    @Override
    public String toString() {
        // Prints every field, the string ones in single quotes and both lists through their own
        // toString.
        return "DataOfflineRoomInfo{" +
                "headPortrait='" + headPortrait + '\'' +
                ", backGround='" + backGround + '\'' +
                ", vip='" + vip + '\'' +
                ", nickName='" + nickName + '\'' +
                ", onlineNumber='" + onlineNumber + '\'' +
                ", rank='" + rank + '\'' +
                ", diamonds='" + diamonds + '\'' +
                ", tags=" + tags +
                ", rankHeads=" + rankHeads +
                '}';
    }
}
