/*
 * Collects the counts for one room: applicants, payers, watchers, people in the room and
 * unanswered entries. It also holds the list of mic applications and a DataFeedIndex rank object.
 * Every value passes through plain accessors with no checks, so negative or inconsistent counts
 * are kept as given.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataAudienceCount implements BaseData {
    /**
     * 申请人数
     */
    private int applyNumber;
    /**
     * 付费人数
     */
    private int payNumber;
    /**
     * 围观人数
     */
    private int watchNumber;

    /**
     * 房间内人数
     */
    private int audienceCntInRoom;

    /**
     * 等待回答
     */
    private int unansweredNumber;

    /**
     * 申请列表
     */
    private List<DataWriteMicInfo> micList;

    /**
     * Rank object for the room. It is null until setRoomRank runs, and toString doesn't print it.
     */
    private DataFeedIndex roomRank;

    public int getApplyNumber() {
        return applyNumber;
    }

    public void setApplyNumber(int applyNumber) {
        this.applyNumber = applyNumber;
    }

    public int getPayNumber() {
        return payNumber;
    }

    public void setPayNumber(int payNumber) {
        this.payNumber = payNumber;
    }

    public int getWatchNumber() {
        return watchNumber;
    }

    public void setWatchNumber(int watchNumber) {
        this.watchNumber = watchNumber;
    }

    public int getAudienceCntInRoom() {
        return audienceCntInRoom;
    }

    public void setAudienceCntInRoom(int audienceCntInRoom) {
        this.audienceCntInRoom = audienceCntInRoom;
    }

    public int getUnansweredNumber() {
        return unansweredNumber;
    }

    public void setUnansweredNumber(int unansweredNumber) {
        this.unansweredNumber = unansweredNumber;
    }


    /**
     * Returns the stored list itself rather than a copy, and null if setMicList was never called.
     */
    public List<DataWriteMicInfo> getMicList() {
        return micList;
    }

    public void setMicList(List<DataWriteMicInfo> micList) {
        this.micList = micList;
    }

    public DataFeedIndex getRoomRank() {
        return roomRank;
    }

    public void setRoomRank(DataFeedIndex roomRank) {
        this.roomRank = roomRank;
    }

    /**
     * Prints only audienceCntInRoom, payNumber and watchNumber, so applyNumber, unansweredNumber,
     * micList and roomRank never reach the log output.
     */
    @Override
    public String toString() {
        return "DataAudienceCount{" +
                "audienceCntInRoom=" + audienceCntInRoom +
                ", payNumber=" + payNumber +
                ", watchNumber=" + watchNumber +
                '}';
    }
}
