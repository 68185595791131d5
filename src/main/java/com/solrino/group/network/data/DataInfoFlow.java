/*
 * Describes one entry in a group's profile list: its default and shown names, a type code, an id,
 * and int flags for whether it can be hidden, renamed or moved and whether it is hidden now. The
 * constants give fixed flag values and type codes, and every accessor just reads or writes its
 * field.
 */
package com.solrino.group.network.data;

import com.solrino.base.bean.data.BaseData;

/**
 * 群资料资料列表
 *
 */
public class DataInfoFlow implements BaseData {

    /**
     * 是否显示
     */
    public static final int FLAG_TAB_HIDE = 0;
    /**
     * The flag fields are ints, not booleans; the sample uses 0 and 1, and these constants name
     * those two values.
     */
    public static final int FLAG_CAN_MODIFY = 1;

    /**
     * Fixed codes 49, 50, 60 and 61; nothing in this class reads them or checks type against them.
     */
    public static final int FLOW_INTRODUCE = 49;
    public static final int FLOW_DYNAMIC = 50;
    public static final int FLOW_LABEL = 60;
    public static final int FLOW_SELECTED = 61;

    /**
     * defaultName : 群简介
     * isCanHidden : 0
     * isCanModifyName : 1
     * isFixed : 1
     * isHiden : 0
     * name : 群简介
     */

    private String defaultName;
    /**
     * Each of these four flags holds 0 or 1 in the sample, and any other int is stored unchanged.
     */
    private int isCanHidden;
    private int isCanModifyName;
    private int isFixed;
    private int isHiden;
    private String name;
    // 类型
    private int type;
    /**
     * Long identifier that reads as 0 until it is set.
     */
    private long oid;
    // 0 : 动态 1 : 热门
    private int hotOrNew = 0;
    //游玩分区标签类型id
    private int categoryLabelId;


    /**
     * Plain int id with no default beyond zero.
     */
    public int getCategoryLabelId() {
        return categoryLabelId;
    }

    public void setCategoryLabelId(int categoryLabelId) {
        this.categoryLabelId = categoryLabelId;
    }

    /**
     * Per the field comment, 0 means dynamic and 1 means hot; the field starts at 0, so an entry
     * that is never set reads as dynamic.
     */
    public int getHotOrNew() {
        return hotOrNew;
    }

    public void setHotOrNew(int hotOrNew) {
        this.hotOrNew = hotOrNew;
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

    /**
     * 隐藏状态*/
    public int getIsHiden() {
        return isHiden;
    }

    public void setIsHiden(int isHiden) {
        this.isHiden = isHiden;
    }

    public int getIsFixed() {
        return isFixed;
    }

    public void setIsFixed(int isFixed) {
        this.isFixed = isFixed;
    }

    public int getIsCanModifyName() {
        return isCanModifyName;
    }

    public void setIsCanModifyName(int isCanModifyName) {
        this.isCanModifyName = isCanModifyName;
    }

    public int getIsCanHidden() {
        return isCanHidden;
    }

    public void setIsCanHidden(int isCanHidden) {
        this.isCanHidden = isCanHidden;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }

    public long getOid() {
        return oid;
    }

    public void setOid(long oid) {
        this.oid = oid;
    }

}
