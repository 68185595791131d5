/*
 * Describes one topic video with read-only fields: the cover picture, duration, title, play url,
 * ids, a creation time and a liked flag.
 */
package com.solrino.base.bean.data;

/**
 * 话题视频
 */
public class DataVideoTopicContent implements BaseData {
    private String coverPic;
    private int duration;
    private String title;
    private String playUrl;
    private long id;
    private int isLiked;
    private long createTime;
    private long materialId;
    private long themeId;

    public String getCoverPic() {
        return coverPic;
    }

    public int getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public long getId() {
        return id;
    }

    public int getIsLiked() {
        return isLiked;
    }

    /**
     * isLiked is the only field with a setter, so callers can change it after the object is built;
     * it stays an int, not a boolean.
     */
    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getMaterialId() {
        return materialId;
    }

    public long getThemeId() {
        return themeId;
    }
}
