/*
 * Holds the data for one block action in a room: the blocking user, the blocked user and that
 * user's nickname, plus two page strings. The getters and setters store and return values as
 * given, and shouldShowPullBlack compares the two user ids.
 */
package com.solrino.base.bean.data;

public class DataPullBlackBean implements BaseData {

    /**
     * Boxed Long, so it can be null, while the primitive uid fields start at 0.
     */
    private Long roomId;//房间id

    private long blackUid;//被拉黑的用户Id

    private long pullUid;//拉黑的用户id

    private String requestPage;//开发者上传，请求来源

    private String blackNickName;//被拉黑的用户昵称

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public long getBlackUid() {
        return blackUid;
    }

    public void setBlackUid(long blackUid) {
        this.blackUid = blackUid;
    }

    public long getPullUid() {
        return pullUid;
    }

    public void setPullUid(long pullUid) {
        this.pullUid = pullUid;
    }

    public String getRequestPage() {
        return requestPage;
    }

    public void setRequestPage(String requestPage) {
        this.requestPage = requestPage;
    }

    public String getBlackNickName() {
        return blackNickName;
    }

    public void setBlackNickName(String blackNickName) {
        this.blackNickName = blackNickName;
    }

    private String behaviorPage;

    public String getBehaviorPage() {
        return behaviorPage;
    }

    public void setBehaviorPage(String behaviorPage) {
        this.behaviorPage = behaviorPage;
    }

    /**
     * Returns true only when the two ids differ; pullUid 5 with blackUid 5 gives false, and so
     * does an unfilled bean where both are still 0.
     */
    public boolean shouldShowPullBlack() {
        return pullUid != blackUid;
    }
}
