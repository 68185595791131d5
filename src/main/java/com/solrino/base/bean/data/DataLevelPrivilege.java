/*
 * Value object for one level's privilege entry, made of the level number, its display text and a
 * badge icon URL, with getters, setters and a debug string.
 */
package com.solrino.base.bean.data;

public class DataLevelPrivilege implements BaseData {
    private int level;//等级
    private String privilegeText;//等级特权中文名称
    private String iconUrl;//徽章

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

    /**
     * Both strings are wrapped in quotes, so a null field prints as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "DataLevelPrivilege{" +
                "level=" + level +
                ", privilegeText='" + privilegeText + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                '}';
    }
}
