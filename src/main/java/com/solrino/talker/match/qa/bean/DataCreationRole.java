/*
 * Describes a character in a novel being created, with private fields reached through getters and
 * setters and int and long codes for leader type and status.
 */
package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.data.BaseData;

/**
 * 角色
 */
public class DataCreationRole implements BaseData {

    //主角
    public static final int ROLE_TYPE_LEADER = 1;
    //配角
    public static final int ROLE_TYPE_COSTAR = 0;

    /**
     * Status value for the add-role option entry rather than a real character, matching the -1
     * case documented on status.
     */
    public static final int ROLE_STATUS_ADD_ID = -1;

    private long novelId;

    /**
     *  角色
     */
    private long roleId;

    /**
     * 0是配角，1是主角
     */
    private int isLeader;
    /**
     * 角色昵称
     */
    private String name;

    /**
     * 展示在章节里的名字
     */
    private String editName;

    /**
     * 角色封面图
     */
    private String coverPicUrl;

    /**
     * 角色状态 <p>
     * -1 为添加角色选项项<p>
     * 0 为普通可操作角色<p>
     * 1 为不可操作角色<p>
     */
    private long status;

    private long tempID;

    private String ossUrl;
    /**
     * 是否允许删除
     */
    private boolean isCanDelete;

    /**
     * Independent of isCanDelete; the class never links the two, so setting one leaves the other
     * unchanged.
     */
    private boolean isDelete;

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
     * Returns the raw int code, not a boolean: 1 equals ROLE_TYPE_LEADER and 0 equals
     * ROLE_TYPE_COSTAR.
     */
    public int isLeader() {
        return isLeader;
    }

    /**
     * Writes the same field as setIsLeader, so either pair of accessors may be used.
     */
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

    /**
     * Takes a long while ROLE_STATUS_ADD_ID is an int; -1 widens to -1L, so comparisons with it
     * still match.
     */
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

    /**
     * Same field and result as isLeader().
     */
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
