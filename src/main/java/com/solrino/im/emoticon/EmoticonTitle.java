/*
 * A title entry that keeps its type in its own itemType field, which the constructor sets to
 * EMOTICONS. The overridden accessors use that field, so the inherited type field stays null.
 */
package com.solrino.im.emoticon;

public class EmoticonTitle extends EmoticonItem {

    private String text;
    private ItemType itemType;

    public EmoticonTitle(String text) {
        this.text = text;
        this.itemType=ItemType.EMOTICONS;


    }

    @Override
    public ItemType getType() {
        return itemType;
    }

    @Override
    public void setType(ItemType type) {
        this.itemType=type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
