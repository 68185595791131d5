/*
 * Groups backpack items under one section. It holds the section type and title, note strings for
 * the default and toast button text, the empty state and left, middle and right text, and the list
 * of items. It is a plain holder with getters and setters and no logic.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataBackpackTitleItem {

    private int itemType;// 道具分区类型
    private String buttonDefaultNotes;
    private String buttonToastNotes;
    private String emptyNotes;// 为空的文案
    private String leftNotes;
    private String middleNotes;
    private String rightNotes;
    private String title; // 道具分区标题
    /**
     * Accessed through getData and setData, whose names differ from the field. The list is null
     * until set, so callers must handle null as well as an empty list.
     */
    private ArrayList<DataBackpackItem> itemResps;// 列表数据

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getButtonDefaultNotes() {
        return buttonDefaultNotes;
    }

    public void setButtonDefaultNotes(String buttonDefaultNotes) {
        this.buttonDefaultNotes = buttonDefaultNotes;
    }

    public String getButtonToastNotes() {
        return buttonToastNotes;
    }

    public void setButtonToastNotes(String buttonToastNotes) {
        this.buttonToastNotes = buttonToastNotes;
    }

    public String getEmptyNotes() {
        return emptyNotes;
    }

    public void setEmptyNotes(String emptyNotes) {
        this.emptyNotes = emptyNotes;
    }

    public String getLeftNotes() {
        return leftNotes;
    }

    public void setLeftNotes(String leftNotes) {
        this.leftNotes = leftNotes;
    }

    public String getMiddleNotes() {
        return middleNotes;
    }

    public void setMiddleNotes(String middleNotes) {
        this.middleNotes = middleNotes;
    }

    public String getRightNotes() {
        return rightNotes;
    }

    public void setRightNotes(String rightNotes) {
        this.rightNotes = rightNotes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the list itself and not a copy, so changes made through it show up in this object.
     */
    public ArrayList<DataBackpackItem> getData() {
        return itemResps;
    }

    public void setData(ArrayList<DataBackpackItem> itemResps) {
        this.itemResps = itemResps;
    }

}
