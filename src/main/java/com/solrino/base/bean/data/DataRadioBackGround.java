/*
 * Ties a background picture to a content id and a relativeTime. The three private fields have
 * plain accessors and read 0 or null until set.
 */
package com.solrino.base.bean.data;

public class DataRadioBackGround implements BaseData{

    private long contentId;

    private String backPic;

    private long relativeTime;

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public String getBackPic() {
        return backPic;
    }

    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }

    public long getRelativeTime() {
        return relativeTime;
    }

    public void setRelativeTime(long relativeTime) {
        this.relativeTime = relativeTime;
    }
}
