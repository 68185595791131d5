/*
 * Holds one emoji: an int code, its text, an identity code and a remark, plus the inherited item
 * type. Gson writes text as "emojiText" and also accepts "name"; it writes identityCode as
 * "identityCode" and also accepts "id". Java serialization writes the type by hand, because that
 * field lives in EmoticonItem, which is not Serializable.
 */
package com.solrino.im.emoticon;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 表情item
 */
public class EmojiItem extends EmoticonItem implements Serializable {

    private int code;

    @SerializedName(value = "emojiText", alternate = "name")
    private String text;

    @SerializedName(value = "identityCode", alternate = "id")
    private String identityCode;

    private String remark;

    public EmojiItem() {
    }

    /**
     * Only this constructor sets the type to EMOJI; the no-arg constructor leaves it null until it
     * is set or read back.
     */
    public EmojiItem(int code, String text) {
        this.code = code;
        this.text = text;
        this.type = ItemType.EMOJI;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public ItemType getType() {
        return type;
    }

    @Override
    public void setType(ItemType type) {
        this.type = type;
    }

    public String getIdentityCode() {
        return identityCode;
    }

    public void setIdentityCode(String identityCode) {
        this.identityCode = identityCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Default serialization skips the type field because it is declared in a non-Serializable
     * superclass. It is therefore written after the default fields, and readObject must read it
     * back in the same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(type);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        type = (ItemType) in.readObject();
    }
}
