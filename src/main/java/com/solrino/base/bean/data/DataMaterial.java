/*
 * Read-only video material made of a resource URL, a cover picture and a play URL, the names of
 * its video, background music and caption, a title, an id and a reference count. No setters exist
 * here.
 */
package com.solrino.base.bean.data;

/**
 * 视频素材
 */
public class DataMaterial implements BaseData {
    private String resUrl;
    private String coverPic;
    private String videoName;
    private String bgmName;
    private String captionName;
    private String title;
    /**
     * A long count that defaults to 0, with no upper bound checked here.
     */
    private long referenceCount;
    private long id;
    private String playUrl;

    public String getResUrl() {
        return resUrl;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getBgmName() {
        return bgmName;
    }

    public String getCaptionName() {
        return captionName;
    }

    public String getTitle() {
        return title;
    }

    public long getReferenceCount() {
        return referenceCount;
    }

    public long getId() {
        return id;
    }

    public String getPlayUrl() {
        return playUrl;
    }
}
