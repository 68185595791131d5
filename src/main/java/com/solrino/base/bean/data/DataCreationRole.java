/*
 * Holds one role's fields behind getters and setters, plus three flags for client-side use:
 * isCanDelete, isDelete and editName. isLeader is an int with two getters, isLeader() and
 * getIsLeader(), and two setters, setLeader and setIsLeader. All four of these read or write the
 * same field.
 */
package com.solrino.base.bean.data;

/**
 * 有限创作返回的RoleResp数据结构
 */

public class DataCreationRole implements BaseData {

    /**
     * Values for isLeader: 0 for a co-star and 1 for the lead. The field is an int, so other
     * values are not rejected.
     */
    public static final int ROLE_TYPE_COSTAR = 0;

    public static final int ROLE_TYPE_LEADER = 1;

    /**
     * A -1 sentinel of type int, while status is a long. Comparing status == ROLE_STATUS_ADD_ID
     * widens the constant to -1L, so the comparison still works.
     */
    public static final int ROLE_STATUS_ADD_ID = -1;

    /**
     * 是否有删除权限
     */
    private boolean isCanDelete;

    /**
     * 是否可选中，默认false
     */
    private boolean isDelete;
    /**
     * 剧本侧传入角色名字
     */
    private String editName;

    private long novelId;
    private long roleId;
    private int isLeader;
    private String name;
    /**
     * 封面图URL
     */
    private String coverPicUrl;
    private long status;
    /**
     * 内网ID
     */
    private long tempID;
    /**
     * 外网URL
     */
    private String ossUrl;

    /**
     * The no-argument constructor leaves both booleans false, the ids and status 0, and the
     * strings null.
     */
    public DataCreationRole() {
    }

    /**
     * Returns the isDelete flag as it was last set; it starts false.
     */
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

    /**
     * Returns the raw int rather than a boolean, despite the is prefix, and gives the same value
     * as getIsLeader().
     */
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

    /**
     * Read together with isDelete, but the two flags are set independently, so neither one implies
     * the other.
     */
    public boolean isCanDelete() {
        return isCanDelete;
    }

    public void setCanDelete(boolean canDelete) {
        isCanDelete = canDelete;
    }
}
