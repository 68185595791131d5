/*
 * Stand-in for a class of the app's fork of the MultiImageSelector image picker
 * (me.nereo.multi_image_selector), which no registry serves in this form. Written from the
 * members the app and the in-tree part of the fork use.
 */
package me.nereo.multi_image_selector.bean;

import java.io.Serializable;

/** An image: a local path or a URL, with its size and, when known, width and height. */
public class Image implements IMultiTypeSign, Serializable {

    public String path;
    public String name;
    public long time;
    public int width;
    public int height;
    private long size;
    /** 1-based order among the checked images; 0 when not checked. */
    private int checkedOrder;

    public Image(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public Image(String path, String name, long time) {
        this(path, name);
        this.time = time;
    }

    public Image(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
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

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getCheckedOrder() {
        return checkedOrder;
    }

    public void setCheckedOrder(int checkedOrder) {
        this.checkedOrder = checkedOrder;
    }

    @Override
    public int type() {
        return typeImg;
    }

    @Override
    public long multiTime() {
        return time;
    }

    /** Images are the same when their paths are. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Image)) {
            return false;
        }
        Image other = (Image) o;
        return path == null ? other.path == null : path.equalsIgnoreCase(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
