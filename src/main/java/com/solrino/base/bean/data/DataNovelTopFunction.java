/*
 * Describes one top-row entry by an icon resource id, a display text and a type code from the
 * TAG_TYPE_ constants, all given to the constructor and still changeable through setters
 * afterwards.
 */
package com.solrino.base.bean.data;

public class DataNovelTopFunction {
    //分享图标
    public static final int TAG_TYPE_SHARE = 10;
    //教程图标
    public static final int TAG_TYPE_TUTORIAL = 20;
    //小说设置中有商品功能
    public static final int TAG_TYPE_SETTING_STORE = 30;
    //小说设置没有商品功能
    public static final int TAG_TYPE_SETTING_NUM = 40;

    //左边icon
    private int leftIconResId;
    //文字
    private String tagName;
    //bean的类型，取值见TAG_TYPE_*常量
    private int tagType;

    /**
     * Stores the arguments as given; tagType is not checked against the TAG_TYPE_ constants, so
     * any int is accepted, and tagName may be null.
     */
    public DataNovelTopFunction(int leftIconResId, String tagName, int tagType) {
        this.leftIconResId = leftIconResId;
        this.tagName = tagName;
        this.tagType = tagType;
    }

    public int getLeftIconResId() {
        return leftIconResId;
    }

    public void setLeftIconResId(int leftIconResId) {
        this.leftIconResId = leftIconResId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }
}
