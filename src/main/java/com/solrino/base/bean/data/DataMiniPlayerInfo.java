/*
 * Describes one item the mini player can show, a live stream or a radio item as tagged by type,
 * with its ids, icon, title, play status, total duration and progress. isLiveType and isRadioType
 * test type against the two constants, and equality and hashing both rest on playerId alone.
 */
package com.solrino.base.bean.data;

import java.util.Objects;

public class DataMiniPlayerInfo implements BaseData {
    /**
     * 直播播放
     */
    public static final int MINI_TYPE_LIVE = 1;

    /**
     * 电台播放
     */
    public static final int MINI_TYPE_RADIO = 2;

    /**
     * Expected to hold MINI_TYPE_LIVE or MINI_TYPE_RADIO; with the default 0, isLiveType and
     * isRadioType both return false.
     */
    private int type;
    private long playerId;
    private long playerRadioId;
    private String playerIcon; // 主播头像
    private String playerTitle; // 播放title
    private int status; // 播放状态
    private long duration; // 总时长
    private long progress;

    public DataMiniPlayerInfo() {
    }

    /**
     * Fills only type and title; playerId stays 0, so any two entries built only this way are
     * equal under equals.
     */
    public DataMiniPlayerInfo(int type, String playerTitle) {
        this.type = type;
        this.playerTitle = playerTitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isLiveType() {
        return type == MINI_TYPE_LIVE;
    }

    public boolean isRadioType() {
        return type == MINI_TYPE_RADIO;
    }

    public long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    public long getPlayerRadioId() {
        return playerRadioId;
    }

    public void setPlayerRadioId(long playerRadioId) {
        this.playerRadioId = playerRadioId;
    }

    public String getPlayerIcon() {
        return playerIcon;
    }

    public void setPlayerIcon(String playerIcon) {
        this.playerIcon = playerIcon;
    }

    public String getPlayerTitle() {
        return playerTitle;
    }

    public void setPlayerTitle(String playerTitle) {
        this.playerTitle = playerTitle;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    /**
     * Equal only when the other object has exactly this class and the same playerId. Type, title,
     * status and progress are ignored, so a live entry and a radio entry that both have playerId 7
     * compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DataMiniPlayerInfo that = (DataMiniPlayerInfo) o;
        return playerId == that.playerId;
    }

    /**
     * Hashes the single field equals compares, keeping the two consistent for HashSet and HashMap
     * keys.
     */
    @Override
    public int hashCode() {
        return Objects.hash(playerId);
    }

    @Override
    public String toString() {
        return "DataMiniPlayerInfo{" + "type="
                + type
                + ", playerId="
                + playerId
                + ", playerRadioId="
                + playerRadioId
                + ", playerIcon='"
                + playerIcon
                + '\''
                + ", playerTitle='"
                + playerTitle
                + '\''
                + ", status="
                + status
                + ", duration="
                + duration
                + '}';
    }
}
