/*
 * A plain bean for one invite code record: the code string, the owner and invitee uids, and
 * creation and update times. The numeric fields default to 0 when the response omits them, so an
 * inviteUid of 0 cannot be told apart from a missing value.
 */
package com.solrino.base.bean.data;

/**
 * @Desc 邀请码实体
 */

public class DataInviteCode implements BaseData {

    private String inviteCode;

    private long ownerUid;

    private long inviteUid;

    private long createTime;

    private long updateTime;

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public long getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(long ownerUid) {
        this.ownerUid = ownerUid;
    }

    public long getInviteUid() {
        return inviteUid;
    }

    public void setInviteUid(long inviteUid) {
        this.inviteUid = inviteUid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
