/*
 * Models a tag on top of DataGroup and makes it selectable through Android's Checkable interface.
 * equals and hashCode use the id alone, so the checked flag, displayType and the other fields do
 * not affect equality or set membership. isCustomerType tests the inherited type field against two
 * of the negative type constants.
 */
package com.solrino.base.bean.data;

import android.widget.Checkable;

public class DataTag extends DataGroup implements Checkable {

    /**
     * DISPLAY_TYPE_ADD_BUTTON is a displayType value. The TYPE_* values are compared against the
     * inherited type field instead.
     */
    public static final int DISPLAY_TYPE_ADD_BUTTON = -1;
    public static final int TYPE_PIA_SHOW = -2;
    public static final int TYPE_VIDEO_WITH_MUSIC = -3;
    public static final int TYPE_GROUP_PARTY = -4;
    public static final int TYPE_ANCHOR = -5;

    // 当模版大小为正常尺寸大小情况下
    public static final int DISPLAY_TYPE_EDITABLE = 0;

    // 可能是推荐的热门标签，模版小，无法编辑
    public static final int DISPLAY_TYPE_NOT_EDITABLE = 1;

    private int displayType = DISPLAY_TYPE_EDITABLE;

    private boolean isChecked;

    private int publishProductFrom;

    // IP类型
    private int ipType;

    private String link;

    private String honor;

    // 样式Id
    private int styleId;

    private int level;

    public int getPublishProductFrom() {
        return publishProductFrom;
    }

    public void setPublishProductFrom(int publishProductFrom) {
        this.publishProductFrom = publishProductFrom;
    }

    public int getIpType() {
        return ipType;
    }

    public void setIpType(int ipType) {
        this.ipType = ipType;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getHonor() {
        return honor;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public boolean isCustomerType() {
        // For example, type -2 or -3 gives true, while -4 (TYPE_GROUP_PARTY), -5 or any
        // non-negative type gives false.
        if (type == TYPE_PIA_SHOW || type == TYPE_VIDEO_WITH_MUSIC) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Any DataTag with the same id counts as equal, even when its checked state or displayType
        // differs, so List.contains and remove match by id.
        return o != null && o instanceof DataTag && getId() == ((DataTag) o).getId();
    }

    /**
     * Changing the id of a tag that is already held in a HashSet or used as a HashMap key leaves
     * it under its old hash, and lookups then miss it.
     */
    @Override
    public int hashCode() {
        // Uses only the id, matching equals.
        return getId();
    }

    @Override
    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    @Override
    public boolean isChecked() {
        return this.isChecked;
    }

    @Override
    public void toggle() {
        // Flips the flag, so calling it twice restores the previous state.
        isChecked = !isChecked;
    }
}
