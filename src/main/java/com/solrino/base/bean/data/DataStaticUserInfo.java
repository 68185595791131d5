/*
 * Holds a user's counters, such as fans, diamonds, gold, follows, rooms, messages, works, videos,
 * collections and novels. Besides plain accessors, getDiaFormat and getFansFormat turn the diamond
 * and fan counts into short display text. Above 99999 they switch to a count of ten-thousands with
 * one truncated decimal digit and the 万 suffix.
 */
package com.solrino.base.bean.data;

import java.util.Locale;

public class DataStaticUserInfo implements BaseData {

    private static final long serialVersionUID = 8481596357549437069L;
    // 粉丝数量
    private long followerNumber;
    // 钻石数量
    private long diamondNumber;

    /**
     * Kept apart from gold below; nothing here derives one from the other.
     */
    private long totalGold;

    // 直播间个数
    private long roomNumber;
    // 关注数量
    private long concernNumber;
    // 金币数量
    private long gold;
    // 未读消息数量
    private int msgNumber;

    private int worksCount;
    // 动态总数
    private long videoCount;
    // 收藏数量
    private int collectCount;

    private long novelCount;

    public long getTotalGold() {
        return totalGold;
    }

    public void setTotalGold(long totalGold) {
        this.totalGold = totalGold;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getWorksCount() {
        return worksCount;
    }

    public void setWorksCount(int worksCount) {
        this.worksCount = worksCount;
    }

    public long getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(long videoCount) {
        this.videoCount = videoCount;
    }

    public long getNovelCount() {
        return novelCount;
    }

    public void setNovelCount(long novelCount) {
        this.novelCount = novelCount;
    }

    public long getFollowerNumber() {
        return followerNumber;
    }

    public void setFollowerNumber(long followerNumber) {
        this.followerNumber = followerNumber;
    }

    public long getDiamondNumber() {
        return diamondNumber;
    }

    /**
     * For example, 123456 gives 123456 / 10000 = 12 and 123456 / 1000 % 10 = 3, so the result is
     * 12.3万. 129999 gives 12.9万 because the digit is cut, not rounded. Values of 99999 and below,
     * including negatives, print as the plain number, and 100000 is the first value shown as
     * 10.0万.
     */
    public String getDiaFormat() {
        if (diamondNumber > 99999L) {
            // For positive values the thousands digit is 0 to 9, so the int cast loses nothing.
            int roomSurplus = (int) (diamondNumber / 1000 % 10);
            // Locale.CHINA fixes the format locale, so the output does not depend on the device's
            // default locale.
            return String.format(
                    Locale.CHINA
                    ,"%d.%d万"
                    , diamondNumber / 10000L
                    , roomSurplus);
        } else {
            return Long.toString(diamondNumber);
        }
    }

    /**
     * Same rule as getDiaFormat, applied to followerNumber; for example, 2500000 becomes 250.0万.
     */
    public String getFansFormat(){
        if (followerNumber > 99999L) {
            int roomSurplus = (int) (followerNumber / 1000 % 10);
            return String.format(
                    Locale.CHINA
                    ,"%d.%d万"
                    , followerNumber / 10000L
                    , roomSurplus);
        } else {
            return Long.toString(followerNumber);
        }
    }

    public void setDiamondNumber(long diamondNumber) {
        this.diamondNumber = diamondNumber;
    }

    public long getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(long roomNumber) {
        this.roomNumber = roomNumber;
    }

    public long getConcernNumber() {
        return concernNumber;
    }

    public void setConcernNumber(long concernNumber) {
        this.concernNumber = concernNumber;
    }

    public long getGold() {
        return gold;
    }

    public void setGold(long gold) {
        this.gold = gold;
    }

    public int getMsgNumber() {
        return msgNumber;
    }

    public void setMsgNumber(int msgNumber) {
        this.msgNumber = msgNumber;
    }

    /**
     * Leaves out totalGold, videoCount, collectCount and novelCount.
     */
    @Override
    public String toString() {
        return "DataStaticUserInfo{" +
                "followerNumber=" + followerNumber +
                ", diamondNumber=" + diamondNumber +
                ", roomNumber=" + roomNumber +
                ", concernNumber=" + concernNumber +
                ", gold=" + gold +
                ", msgNumber=" + msgNumber +
                ", worksCount=" + worksCount +
                '}';
    }
}
