/*
 * Describes a third-party user after login: the platform type, display name, avatar, gender and
 * optional description, together with the OpenAuthToken used for later calls. isTokenValid
 * combines the token string with its expiry time to decide whether the login still holds. The type
 * and gender fields take the int constants declared here, but nothing in the class checks that a
 * value is one of them.
 */
package com.solrino.live.thirdplatform.share.bean;

/**
 * 第三方用户信息
 */
public class ShareUserInfo {

    /**
     * Values for the type field. The same field is passed as the first constructor argument.
     */
    public static final int TYPE_QQ = 0;

    public static final int TYPE_QZONE = 1;

    public static final int TYPE_WECHAT = 2;

    public static final int TYPE_WEIBO = 3;


    /**
     * Values for the gender field; 0 doubles as the default for an unset int.
     */
    public static final int GENDER_UNKNOWN = 0;

    public static final int GENDER_MALE = 1;

    public static final int GENDER_FEMALE = 2;

    /**
     * 登录平台类型
     */
    private int type;

    /**
     * 昵称
     */
    private String name;

    /**
     * 头像
     */
    private String avatar;

    /**
     * 性别
     */
    private int gender;

    /**
     * 简介
     */
    private String description;

    /**
     * 登录凭证
     */
    private OpenAuthToken token;

    /**
     * Leaves every field at its default, so type reads as TYPE_QQ (0), gender as GENDER_UNKNOWN
     * (0), and token stays null until setToken is called.
     */
    public ShareUserInfo() {
    }

    /**
     * 构造方法一
     * @param type 登录类型
     * @param name 用户名
     * @param avatar 用户头像
     * @param gender 性别
     * @param token 授权token
     */
    public ShareUserInfo(int type, String name, String avatar,int gender, OpenAuthToken token) {
        this.type = type;
        this.name = name;
        this.avatar = avatar;
        this.gender = gender;
        this.token = token;
    }

    /**
     * 构造方法二(如果有简介)
     * @param type 登录类型
     * @param name 用户名
     * @param avatar 用户头像
     * @param gender 性别
     * @param desc 用户简介
     * @param token 授权token
     */
    public ShareUserInfo(int type, String name, String avatar,int gender,String desc, OpenAuthToken token) {
        this.type = type;
        this.name = name;
        this.avatar = avatar;
        this.gender = gender;
        this.description = desc;
        this.token = token;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public OpenAuthToken getToken() {
        return token;
    }

    public void setToken(OpenAuthToken token) {
        this.token = token;
    }

    /**
     * token是否有效
     *
     * @return boolean
     */
    public boolean isTokenValid() {
        // The token object must be non-null, or the getToken() chain throws NullPointerException.
        // The login counts as valid only when the token string is non-null and the clock is
        // strictly before expiresTime. For example, with expiresTime 7,201,000 and a clock of
        // 7,201,000, the result is false.
        return getToken().getToken() != null && System.currentTimeMillis() < getToken().getExpiresTime();
    }

    @Override
    public String toString() {
        // Prints only the inner token string rather than the whole OpenAuthToken, and like
        // isTokenValid it needs a non-null token.
        return "SocialUser: type=" + type + ", name=" + name + ", avatar=" + avatar + ", gender=" + gender
            + ", desc=" + description  + ", token=" + token.getToken();
    }
}
