/*
 * Plain holder for one privilege entry: a level number, its display text and an icon URL, with
 * accessors only and no checks.
 */
package com.solrino.base.bean.data;

/**
 * VIP特权信息
 */

public class DataPrivilegeInfo {

    private int level;
    private String privilegeText;
    private String iconUrl;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getPrivilegeText() {
        return privilegeText;
    }

    public void setPrivilegeText(String privilegeText) {
        this.privilegeText = privilegeText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
