/*
 * Describes one video file on the device: path, duration, size, an id, mime type, width, height
 * and a thumbnail id. Path, duration and size have both getters and setters, and the rest are
 * filled in through setters.
 */
package com.solrino.base.bean.data;

/**
 * 本地视频信息
 */
public class DataLocalVideoInfo implements BaseData {
    private String path;
    /**
     * An int duration whose unit is not stated in this class; it defaults to 0.
     */
    private int duration;
    /**
     * A long, so file sizes beyond the int range fit.
     */
    private long size;
    private int id;
    private String mimeType;
    private int width;
    private int height;
    private int thumbId;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setThumbId(int thumbId) {
        this.thumbId = thumbId;
    }
}
