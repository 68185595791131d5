/*
 * Describes one CV entry: ids, display name, avatar link, introduction, organization, role texts,
 * sort order, notice and promo text, plus a DataLogin response and a drama role type code. Fields
 * are set and read through plain accessors with no checks, and nothing here relates cvId to
 * platUid or role to originRole.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataCVInfo implements BaseData {

    /**
     * Codes for dramaRoleType, numbered 0, 2, 3 and 4 with 1 not assigned; the field is a plain
     * int, so its setter also accepts values outside this set.
     */
    public static final int DRAMA_ROLE_TYPE_NONE = 0;   //0 无
    public static final int DRAMA_ROLE_TYPE_CV = 2;     //2     CV
    public static final int DRAMA_ROLE_TYPE_STAFF = 3;  //3     STAFF
    public static final int DRAMA_ROLE_TYPE_UPLOAD = 4; //4：用户上传

    private long cvId;
    private long platUid;       //平台uid
    /**
     * A separate int from dramaRoleType; the two are stored independently and neither is checked
     * against the DRAMA_ROLE_TYPE codes.
     */
    private int type;
    private String cvNickname;
    private String cvHeadUrl;
    private String introduce;
    private String organization;
    private String role;
    /**
     * Sort key stored as given; it defaults to 0, so entries that never set it tie at 0 under any
     * ordering that uses it.
     */
    private int sort;
    /**
     * Embedded DataLogin object, null until setCvResp is called; the setter stores the reference
     * passed in.
     */
    private DataLogin cvResp;
    private String notice;
    private String livingCopywriter;      //宣传文案
    private int dramaRoleType;      //登录角色标签  "0"-无 "2"-CV  "3"-STAFF  "4"：用户上传
    private String originRole;  //原来的角色


    public long getCvId() {
        return cvId;
    }

    public void setCvId(long cvId) {
        this.cvId = cvId;
    }

    public long getPlatUid() {
        return platUid;
    }

    public void setPlatUid(long platUid) {
        this.platUid = platUid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCvNickname() {
        return cvNickname;
    }

    public void setCvNickname(String cvNickname) {
        this.cvNickname = cvNickname;
    }

    public String getCvHeadUrl() {
        return cvHeadUrl;
    }

    public void setCvHeadUrl(String cvHeadUrl) {
        this.cvHeadUrl = cvHeadUrl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public DataLogin getCvResp() {
        return cvResp;
    }

    public void setCvResp(DataLogin cvResp) {
        this.cvResp = cvResp;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getLivingCopywriter() {
        return livingCopywriter;
    }

    public void setLivingCopywriter(String livingCopywriter) {
        this.livingCopywriter = livingCopywriter;
    }

    public int getDramaRoleType() {
        return dramaRoleType;
    }

    public void setDramaRoleType(int dramaRoleType) {
        this.dramaRoleType = dramaRoleType;
    }

    public String getOriginRole() {
        return originRole;
    }

    public void setOriginRole(String originRole) {
        this.originRole = originRole;
    }
}
