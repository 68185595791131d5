/*
 * Carries one mic seat's data: id, role, nickname, reason, price, diamond count, seat status and
 * avatar frames, filled through setters or copied from a DataMicBean. encode() and decode()
 * rewrite nickname and micReason in place with UTF-8 URL encoding, so the object holds raw or
 * encoded text depending on which ran last. Each call works on the current values, so two encode
 * calls in a row encode twice: a space becomes "+" and then "%2B".
 */
package com.solrino.base.bean.data;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

public class DataWriteMicInfo implements BaseData {

    private long id;
    private int role;
    private String nickname;
    private String micReason;
    private long micPrice;
    private long diamond;
    /**
     * 麦位状态 0.可上麦 1.麦位占位 4.锁麦位（禁麦）
     * */
    private int micStatus;
    /**
     * 动态头像框
     */
    private List<DataIMAvatarDecorFrame> avatarFrame;

    public DataWriteMicInfo() {
    }

    /**
     * Copies every field from the bean, and avatarFrame shares the bean's list reference.
     * getDiamond() returns a boxed value, so a null is skipped and diamond keeps its default 0
     * instead of throwing on unboxing.
     */
    public DataWriteMicInfo(DataMicBean writeMicInfo) {
        this.id = writeMicInfo.getId();
        this.role = writeMicInfo.getRole();
        this.nickname = writeMicInfo.getNickname();
        this.micReason = writeMicInfo.getMicReason();
        this.micPrice = writeMicInfo.getMicPrice();
        if (writeMicInfo.getDiamond() != null) {
            this.diamond = writeMicInfo.getDiamond();
        }
        this.micStatus = writeMicInfo.getMicStatus();
        this.avatarFrame = writeMicInfo.getAvatarFrame();
    }

    public List<DataIMAvatarDecorFrame> getAvatarFrame() {
        return avatarFrame;
    }

    public void setAvatarFrame(List<DataIMAvatarDecorFrame> avatarFrame) {
        this.avatarFrame = avatarFrame;
    }

    /**
     * Null fields are skipped. UTF-8 is a charset every Java platform must support, so the catch
     * is not expected to run.
     */
    public void encode() {
        try {
            if (nickname != null) {
                nickname = URLEncoder.encode(nickname, "UTF-8");
            }
            if (micReason != null) {
                micReason = URLEncoder.encode(micReason, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses encode(): percent escapes become characters and "+" becomes a space. A "%" not
     * followed by two hex digits makes URLDecoder throw IllegalArgumentException, which this catch
     * does not handle.
     */
    public void decode() {
        try {
            if (nickname != null) {
                nickname = URLDecoder.decode(nickname, "UTF-8");
            }
            if (micReason != null) {
                micReason = URLDecoder.decode(micReason, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMicReason() {
        return micReason;
    }

    public void setMicReason(String micReason) {
        this.micReason = micReason;
    }

    public long getMicPrice() {
        return micPrice;
    }

    public void setMicPrice(long micPrice) {
        this.micPrice = micPrice;
    }

    public long getDiamond() {
        return diamond;
    }

    public void setDiamond(long diamond) {
        this.diamond = diamond;
    }

    public int getMicStatus() {
        return micStatus;
    }

    public void setMicStatus(int micStatus) {
        this.micStatus = micStatus;
    }

    @Override
    public String toString() {
        // Prints only id, role, nickname, micReason and micPrice; diamond, micStatus and
        // avatarFrame are left out.
        return "DataWriteMicInfo{" +
                "id=" + id +
                ", role='" + role + '\'' +
                ", nickname='" + nickname + '\'' +
                ", micReason='" + micReason + '\'' +
                ", micPrice=" + micPrice +
                '}';
    }
}
