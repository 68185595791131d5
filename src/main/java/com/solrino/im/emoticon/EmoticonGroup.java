/*
 * Groups emoticon items under a title, with a position and an item type, as a plain bean with
 * getters and setters.
 */
package com.solrino.im.emoticon;

import java.util.List;

/**
 * Emoticon的分组类
 */
public class EmoticonGroup {

    private String title;

    private int position;

    private List<EmoticonItem> items;

    /**
     * A group-level type, separate from the type each item carries.
     */
    private EmoticonItem.ItemType type;


    public EmoticonGroup() {
    }

    public EmoticonGroup(String title, int position, List<EmoticonItem> items,
                         EmoticonItem.ItemType type) {
        this.title = title;
        this.position = position;
        // The list is kept by reference, so later changes to the caller's list show up here.
        this.items = items;
        this.type = type;
    }

    public List<EmoticonItem> getItems() {
        return items;
    }

    public void setItems(List<EmoticonItem> items) {
        this.items = items;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public EmoticonItem.ItemType getType() {
        return type;
    }

    public void setType(EmoticonItem.ItemType type) {
        this.type = type;
    }
}
