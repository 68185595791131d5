/*
 * Describes one story role: its novel, ids, leader marker, names, picture and upload URLs, status
 * and delete flags. isLeader is an int reached through two accessor pairs, isLeader/setLeader and
 * getIsLeader/setIsLeader, which read and write the same field.
 */
package com.solrino.base.bean.data;

public class DataStoryRoleBean implements BaseData {

    /**
     * None of these constants is compared against a field inside this class.
     */
    public static final int ROLE_STATUS_ADD_ID = -1;
    public static final int ROLE_TYPE_COSTAR = 0;
    public static final int ROLE_TYPE_LEADER = 1;

    private long novelId;
    private long roleId;
    private long tempID;
    /**
     * Int, not boolean. A value written through either setter comes back unchanged from both
     * getters; for example, setIsLeader(1) followed by isLeader() returns 1.
     */
    private int isLeader;
    private String name;
    private String coverPicUrl;
    private String ossUrl;        //上传录音返回
    /**
     * Separate from name, so setting one leaves the other as it was.
     */
    private String editName;
    private long status;
    /**
     * isDelete and isCanDelete are independent flags, and both default to false.
     */
    private boolean isDelete;
    private boolean isCanDelete;      //可否删除

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public String getEditName() {
        return editName;
    }

    public void setEditName(String editName) {
        this.editName = editName;
    }

    public long getNovelId() {
        return novelId;
    }

    public void setNovelId(long novelId) {
        this.novelId = novelId;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public int isLeader() {
        return isLeader;
    }

    public void setLeader(int leader) {
        isLeader = leader;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public void setCoverPicUrl(String coverPicUrl) {
        this.coverPicUrl = coverPicUrl;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public long getTempID() {
        return tempID;
    }

    public void setTempID(long tempID) {
        this.tempID = tempID;
    }

    public String getOssUrl() {
        return ossUrl;
    }

    public void setOssUrl(String ossUrl) {
        this.ossUrl = ossUrl;
    }

    public int getIsLeader() {
        return isLeader;
    }

    public void setIsLeader(int isLeader) {
        this.isLeader = isLeader;
    }

    public boolean isCanDelete() {
        return isCanDelete;
    }

    public void setCanDelete(boolean canDelete) {
        isCanDelete = canDelete;
    }
}
