/*
 * Holds layout settings for a chat bubble background: image names, edge insets, content margins,
 * minimum width, repeat count, alpha, blank width and child items. Two getters do more than return
 * a field: getBgRepeatCount caps the repeat count at 5, and getAndroidImageNameV2 falls back to
 * androidImageName when its own value is empty.
 */
package com.solrino.base.bean.data;

import android.text.TextUtils;

import java.util.List;

public class BubbleConfigData implements BaseData {

    private String imageName;
    private String edgeInsets;
    //内容左右上下间距，用于多行的时候
    private int contentLeftMargin;
    private int contentRightMargin;
    private int contentTopMargin;
    private int contentBottomMargin;
    private int minimumWidth;//单行的时候--最小宽度
    //背景可重复次数
    private int bgRepeatCount = 1;
    /**
     * Defaults to fully opaque, so a config that never sets alpha draws at 1.0.
     */
    private float alpha = 1.0f;
    private List<DataBubbleChild> childList;
    private String androidImageName;//Android 图片路径
    private String androidImageNameV2;//起点支持 图片路径
    private int blankWidth;//图片左右空白宽度
    /**
     * 显示效果示例：
     * <p>
     * blankWidth设置为0
     * |+++++++++〈------blankWidth------〉+++++++++++++|
     * |++(2)＋++＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋(1)++|
     * |＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋|
     * </p>
     * <p>
     * blankWidth设置为30
     * |+++++++++〈------blankWidth------〉+++++++++++++|
     * |++(2)＋++＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋(1)++|
     * |＋(3)＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋(4)＋|
     */
    public int getContentLeftMargin() {
        return contentLeftMargin;
    }

    public void setContentLeftMargin(int contentLeftMargin) {
        this.contentLeftMargin = contentLeftMargin;
    }

    public int getContentRightMargin() {
        return contentRightMargin;
    }

    public void setContentRightMargin(int contentRightMargin) {
        this.contentRightMargin = contentRightMargin;
    }

    public int getContentTopMargin() {
        return contentTopMargin;
    }

    public void setContentTopMargin(int contentTopMargin) {
        this.contentTopMargin = contentTopMargin;
    }

    public int getContentBottomMargin() {
        return contentBottomMargin;
    }

    public void setContentBottomMargin(int contentBottomMargin) {
        this.contentBottomMargin = contentBottomMargin;
    }

    public int getMinimumWidth() {
        return minimumWidth;
    }

    public void setMinimumWidth(int minimumWidth) {
        this.minimumWidth = minimumWidth;
    }

    public int getBgRepeatCount() {
        // Writes the capped value back into the field, so a stored 8 becomes 5 after the first
        // read and stays 5; 0 or negative values are returned as they are.
        bgRepeatCount = bgRepeatCount > 5 ? 5 : bgRepeatCount;
        return bgRepeatCount;
    }

    public void setBgRepeatCount(int bgRepeatCount) {
        this.bgRepeatCount = bgRepeatCount;
    }

    public String getAndroidImageNameV2() {
        // If androidImageNameV2 is null or empty, returns androidImageName instead, which may
        // itself be null; otherwise returns androidImageNameV2.
        return TextUtils.isEmpty(androidImageNameV2) ? androidImageName : androidImageNameV2;
    }

    public void setAndroidImageNameV2(String androidImageNameV2) {
        this.androidImageNameV2 = androidImageNameV2;
    }

    public int getBlankWidth() {
        return blankWidth;
    }

    public void setBlankWidth(int blankWidth) {
        this.blankWidth = blankWidth;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public String getAndroidImageName() {
        return androidImageName;
    }

    public void setAndroidImageName(String androidImageName) {
        this.androidImageName = androidImageName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Declared below its accessors; like the other reference fields it stays null until
     * setImagePath is called.
     */
    private String imagePath;

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getEdgeInsets() {
        return edgeInsets;
    }

    public void setEdgeInsets(String edgeInsets) {
        this.edgeInsets = edgeInsets;
    }

    public List<DataBubbleChild> getChildList() {
        return childList;
    }

    public void setChildList(List<DataBubbleChild> childList) {
        this.childList = childList;
    }

    /**
     * Prints only imageName, edgeInsets and childList, so margins, widths, alpha and image paths
     * never show in log output.
     */
    @Override
    public String toString() {
        return "BubbleConfigData{" +
                "imageName='" + imageName + '\'' +
                ", edgeInsets='" + edgeInsets + '\'' +
                ", childList=" + childList +
                '}';
    }
}
