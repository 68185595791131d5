/*
 * Reports whether a user was created inside the app, along with a display text. isAppUser stays
 * false until setAppUser changes it.
 */
package com.solrino.base.bean.data;

public class DataCheckUserSource implements BaseData {
    /**
     * 标记是否用户在app内部创建
     */
    private boolean isAppUser;
    /**
     * 文案
     */
    private String text;

    public boolean isAppUser() {
        return isAppUser;
    }

    public void setAppUser(boolean appUser) {
        isAppUser = appUser;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
