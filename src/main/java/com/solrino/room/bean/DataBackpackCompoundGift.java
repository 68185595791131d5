/*
 * Read-only holder for the site-wide banner of a backpack compound gift. It has no setters, so its
 * fields are filled only from outside by reflection, such as JSON parsing, and a key the message
 * lacks leaves a String or List null and a number 0.
 */
package com.solrino.room.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 背包合成礼物的全站横幅消息.
 */
public class DataBackpackCompoundGift implements Serializable {

    private String pic;
    private String goodsPic;
    private String content;
    private List<String> data;
    private int giftFlag;
    private long sourceRoomId;

    public String getPic() {
        return pic;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public String getContent() {
        return content;
    }

    public List<String> getData() {
        return data;
    }

    public int getGiftFlag() {
        return giftFlag;
    }

    public long getSourceRoomId() {
        return sourceRoomId;
    }
}
