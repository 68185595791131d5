package com.solrino.base.view.tag;

/**
 * 标签样式：文字颜色、背景、左侧图标（icon）和右侧图标，均为资源 id，0 表示没有。
 */
public class TagStyle {

    private final int textColorRes;
    private final int backgroundRes;
    private final int leftDrawableRes;
    private final int rightDrawableRes;

    public TagStyle(int textColorRes, int backgroundRes, int iconRes) {
        this(textColorRes, backgroundRes, iconRes, 0);
    }

    public TagStyle(int textColorRes, int backgroundRes, int leftDrawableRes, int rightDrawableRes) {
        this.textColorRes = textColorRes;
        this.backgroundRes = backgroundRes;
        this.leftDrawableRes = leftDrawableRes;
        this.rightDrawableRes = rightDrawableRes;
    }

    public int getTextColorRes() {
        return textColorRes;
    }

    public int getTextColor() {
        return textColorRes;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public int getBackground() {
        return backgroundRes;
    }

    public int getLeftDrawableRes() {
        return leftDrawableRes;
    }

    public int getIcon() {
        return leftDrawableRes;
    }

    public int getRightDrawableRes() {
        return rightDrawableRes;
    }

    public int getRightDrawable() {
        return rightDrawableRes;
    }
}
