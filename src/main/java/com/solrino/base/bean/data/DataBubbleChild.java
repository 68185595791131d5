/*
 * Describes one child image of a bubble by imageName and int width and height, plus four margins.
 */
package com.solrino.base.bean.data;

/**
 * 气泡框中的一个子图片及其边距(dp)
 */
public class DataBubbleChild implements BaseData {
    private int width;
    private int height;
    private String imageName;
    /**
     * The margins are Float rather than float, so a side absent from the data stays null and can
     * be told apart from 0.
     */
    private Float left;
    private Float bottom;
    private Float top;
    private Float right;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getImageName() {
        return imageName;
    }

    public Float getLeft() {
        return left;
    }

    public Float getBottom() {
        return bottom;
    }

    public Float getTop() {
        return top;
    }

    public Float getRight() {
        return right;
    }
}
