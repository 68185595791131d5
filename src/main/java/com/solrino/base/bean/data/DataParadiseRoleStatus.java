/*
 * Records one user's latest action status in the garden: id, position, timestamp, avatar, nickname
 * and VIP level, all set through the constructor.
 */
package com.solrino.base.bean.data;

/**
 * 动作状态
 */
public class DataParadiseRoleStatus implements BaseData {

    /**
     * uid and timeStamp are boxed Longs, so they can be null; unboxing either to long throws
     * NullPointerException in that case.
     */
    private Long uid;
    private String nickName;
    private String headPic;

    /**
     * The constructor leaves userJson null; it is set only by direct assignment.
     */
    public String userJson;

    private Long timeStamp;
    /**
     * vip has no getter or setter and is read through the public field.
     */
    public int vip;
    public DataParadisePosition coordinate;

    public DataParadiseRoleStatus(Long uid, DataParadisePosition coordinate, Long timeStamp, String headPic, String nickName,int vip) {
        this.uid = uid;
        this.coordinate = coordinate;
        this.timeStamp = timeStamp;
        this.headPic = headPic;
        this.nickName = nickName;
        this.vip = vip;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getNickName() {
        return nickName;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public Long getUid() {
        return uid;
    }

    public DataParadisePosition getCoordinate() {
        return coordinate;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setCoordinate(DataParadisePosition coordinate) {
        this.coordinate = coordinate;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
