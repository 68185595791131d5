/*
 * Holds the editable profile fields: background picture, avatar url, nickname, introduction,
 * gender and birthday, each with a getter and a setter. The strings and the gender can each be
 * null when not set.
 */
package com.solrino.base.bean.data;

/**
 * 修改后的用户资料
 */
public class UpdateUserInfoData implements BaseData {
    private String backPic;
    private String headPortraitUrl;
    private String nickname;
    private String introduction;
    /**
     * gender is a boxed Integer, so it can be null; unboxing getGender() into an int without a
     * null check throws NullPointerException.
     */
    private Integer gender;
    private String birthday;

    public String getBackPic() {
        return backPic;
    }

    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
