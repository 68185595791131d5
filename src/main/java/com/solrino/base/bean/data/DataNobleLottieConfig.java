/*
 * Pairs a lottie animation id with a color and a noble level. The fields have package access, so
 * classes in this package can read and write them without the getters and setters.
 */
package com.solrino.base.bean.data;

public class DataNobleLottieConfig implements BaseData {
    long lottieId;
    String color;
    int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getLottieId() {
        return lottieId;
    }

    public void setLottieId(long lottieId) {
        this.lottieId = lottieId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
