/*
 * Holds the parameters for a live submission: its tags, room title, column flag, price and target
 * group id. Each field is read and written through a matching accessor with no checks, so a price
 * of 0 or a null title is stored as given.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 投稿参数
 */
public class DataCreateLiveParam implements BaseData {
    /***
     * @Fields tags : 标签列表
     */
    private List<DataTag> tags;
    /***
     * @Fields room_title : 直播间标题
     */
    private String room_title;
    /***
     * @Fields is_column : 是否为专栏视频
     */
    private boolean is_column;
    /***
     * @Fields category_price : 专享视频定价（钻）
     */
    private long category_price;
    /** 投稿至小组 **/
    private long groupActivityId;

    public List<DataTag> getTags() {
        return tags;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getTags.
     */
    public void setTags(List<DataTag> tags) {
        this.tags = tags;
    }

    public String getRoom_title() {
        return room_title;
    }

    public void setRoom_title(String room_title) {
        this.room_title = room_title;
    }

    /**
     * The accessor names keep the field's underscores, so the boolean getter reads isIs_column.
     */
    public boolean isIs_column() {
        return is_column;
    }

    public void setIs_column(boolean is_column) {
        this.is_column = is_column;
    }

    public long getCategory_price() {
        return category_price;
    }

    public void setCategory_price(long category_price) {
        this.category_price = category_price;
    }

    public long getGroupActivityId() {
        return groupActivityId;
    }

    public void setGroupActivityId(long groupActivityId) {
        this.groupActivityId = groupActivityId;
    }
}
