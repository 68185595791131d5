/*
 * Base for emoticon entries; it holds the ItemType that subclasses set or override.
 */
package com.solrino.im.emoticon;

/**
 * Emoticon类型基类
 */
public class EmoticonItem {

    protected ItemType type;

    public ItemType getType() {
        return type;
    }

    public void setType(ItemType type) {
        this.type = type;
    }

    public enum ItemType {
        EMOTICONS, EMOJI, STICKER, PLACEHOLDER, DELETE_BUTTON
    }
}
