/*
 * Stand-in for a class of the app's fork of the MultiImageSelector image picker
 * (me.nereo.multi_image_selector), which no registry serves in this form. Written from the
 * members the app and the in-tree part of the fork use.
 */
package me.nereo.multi_image_selector.bean;

import java.io.Serializable;

/** A video from the device's media store. */
public class LocalVideo implements IMultiTypeSign, Serializable {

    private long id;
    private String path;
    private String thumbPath;
    private long duration;
    private long size;
    private String mimeType;
    private int width;
    private int height;
    private long time;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    /** Milliseconds. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** Longest video (ms) that may be picked. */
    public static long getMaxVideoTime() {
        return me.nereo.multi_image_selector.b.a_2.f;
    }

    /** 0 when the video may be picked, else the string resource of the reason. */
    public int islegal() {
        if (getMaxVideoTime() > 0 && duration > getMaxVideoTime()) {
            return com.solrino.opensource.R.string.mis_video_too_long;
        }
        return 0;
    }

    @Override
    public int type() {
        return typeVideo;
    }

    @Override
    public long multiTime() {
        return time;
    }
}
