/*
 * Carries a user's login and registration details: app user id, third-party id, own and
 * third-party nickname and avatar, the authorisation content returned after login, the login
 * source, the introduction and the phone numbers. Every field has a plain getter and setter with
 * no checks. The LOGIN_TYPE_* byte constants name the login channels, and toString renders all
 * fields as text.
 */
package com.solrino.base.bean.data;

/**
 * 用于登陆认证信息.
 */
public class DataAuthInfo implements BaseData {

    /**
     * 手机登录.
     */
    public static final byte LOGIN_TYPE_PHONE = 0;

    /**
     * 微博登录.
     */
    public static final byte LOGIN_TYPE_WEIBO = 1;

    /**
     * 腾讯QQ登录.
     */
    public static final byte LOGIN_TYPE_QQ = 4;

    /**
     * 微信登录.
     */
    public static final byte LOGIN_TYPE_WECHAT = 8;


    /**
     * 变量实现序列化所需要.
     */
    private static final long serialVersionUID = -6574052562798107102L;

    /**
     * 与app里面用户的id.
     */
    private long id;

    /**
     * 第三方提供的id.
     */
    private String outId;

    /**
     * 客户端存储自己的昵称.
     */
    private String nickname;

    /**
     * 客户端存储自己的头像.
     */
    private String headPortraitUrl;

    /**
     * 第三方中的昵称.
     */
    private String thirdNickname;

    /**
     * 第三方中的头像.
     */
    private String thirdHeadPortraitUrl;

    /**
     * 登陆后，服务器返回认证授权信息.
     */
    private String authContent;

    /**
     * 认证的渠道.
     */
    private Byte source;

    /**
     * 个人介绍.
     */
    private String introduction;

    /**
     * 手机号.
     */
    private String cellphone;

    /**
     * 用户注册手机号.
     */
    private String regCellphone;

    /**
     * The only field here without a doc comment; a plain String read and written only via
     * getRegRealName and setRegRealName and printed by toString.
     */
    private String regRealName;

    /**
     * 注册第三方渠道id.
     */
    private String regId;


    /**
     * id is a primitive long, so an unset id reads 0 rather than null, unlike the String fields.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOutId() {
        return outId;
    }

    public void setOutId(String outId) {
        this.outId = outId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public String getThirdNickname() {
        return thirdNickname;
    }

    public void setThirdNickname(String thirdNickname) {
        this.thirdNickname = thirdNickname;
    }

    public String getThirdHeadPortraitUrl() {
        return thirdHeadPortraitUrl;
    }

    public void setThirdHeadPortraitUrl(String thirdHeadPortraitUrl) {
        this.thirdHeadPortraitUrl = thirdHeadPortraitUrl;
    }

    public String getAuthContent() {
        return authContent;
    }

    public void setAuthContent(String authContent) {
        this.authContent = authContent;
    }

    /**
     * Returns the boxed Byte, which is null until setSource is called. Comparing it with ==
     * against a LOGIN_TYPE_* byte unboxes it and throws NullPointerException when it is null, so
     * check for null first.
     */
    public Byte getSource() {
        return source;
    }

    /**
     * Accepts null, and values outside the LOGIN_TYPE_* set of 0, 1, 4 and 8 are stored without
     * any check.
     */
    public void setSource(Byte source) {
        this.source = source;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getRegCellphone() {
        return regCellphone;
    }

    public void setRegCellphone(String regCellphone) {
        this.regCellphone = regCellphone;
    }

    public String getRegRealName() {
        return regRealName;
    }

    public void setRegRealName(String regRealName) {
        this.regRealName = regRealName;
    }

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    /**
     * Lists every field in declaration order, including cellphone, regCellphone and authContent.
     * Null strings appear as 'null' inside quotes and a null source as bare null. Anything that
     * logs this object therefore writes those values out as well.
     */
    @Override
    public String toString() {
        return "DataAuthInfo{" + "id=" + id + ", outId='" + outId + '\'' + ", nickname='" + nickname + '\''
                + ", headPortraitUrl='" + headPortraitUrl + '\'' + ", thirdNickname='" + thirdNickname + '\''
                + ", thirdHeadPortraitUrl='" + thirdHeadPortraitUrl + '\'' + ", authContent='" + authContent + '\''
                + ", source=" + source + ", introduction='" + introduction + '\'' + ", cellphone='" + cellphone + '\''
                + ", regCellphone='" + regCellphone + '\'' + ", regRealName='" + regRealName + '\'' + ", regId='"
                + regId + '\'' + '}';
    }
}
