/*
 * Mutable holder for image request settings; every int field starts at 0 and sizes stays null
 * until setSizes is called.
 */
package com.solrino.base.imageloader;

public class ImageSpec {

    private int width;

    private int height;

    private int sampleSize;

    private int[] sizes;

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

    public int getSampleSize() {
        return sampleSize;
    }

    public void setSampleSize(int sampleSize) {
        this.sampleSize = sampleSize;
    }

    /**
     * Allocates the two-slot array on first use and overwrites it in place afterwards, so an array
     * already returned by getSizes sees the new values.
     */
    public void setSizes(int sample1, int sample2) {
        if (sizes == null) {
            sizes = new int[2];
        }
        sizes[0] = sample1;
        sizes[1] = sample2;

    }

    public int[] getSizes() {
        return sizes;
    }

    private int placeholder;

    public int getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
    }
}
