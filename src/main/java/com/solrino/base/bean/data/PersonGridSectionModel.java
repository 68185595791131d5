/*
 * Holds one grid section of a personal page: its items and the layout numbers a view uses to draw
 * them. All values are set together in the constructor or replaced together by update. The class
 * has getters but no single-field setters.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class PersonGridSectionModel {

    private List<PersonGridSectionItem> list;
    /**
     * Columns per row; for example, 8 items with spanCount 4 fill two rows.
     */
    private int spanCount;
    // 文字大小
    private int titleSizeSp;
    // 图标大小
    private int imgSizeDp;
    // 图标和文字间距
    private float drawablePaddingDp;
    // item高度
    private int itemHeightDp;

    public static final String HANDLE_SIGN = "HANDLE_SIGN";
    public static final String HANDLE_MESSAGE_CENTER ="HANDLE_MESSAGE_CENTER";

    public PersonGridSectionModel(List<PersonGridSectionItem> list, int spanCount, int titleSizeSp, int imgSizeDp, float drawablePaddingDp, int itemHeightDp) {
        this.list = list;
        this.spanCount = spanCount;
        this.titleSizeSp = titleSizeSp;
        this.imgSizeDp = imgSizeDp;
        this.drawablePaddingDp = drawablePaddingDp;
        this.itemHeightDp = itemHeightDp;
    }

    /**
     * Replaces the list reference and every size in one call, so a caller that changes one value
     * must pass all the others again.
     */
    public void update(List<PersonGridSectionItem> list, int spanCount, int titleSizeSp, int imgSizeDp, float drawablePaddingDp, int itemHeightDp) {
        this.list = list;
        this.spanCount = spanCount;
        this.titleSizeSp = titleSizeSp;
        this.imgSizeDp = imgSizeDp;
        this.drawablePaddingDp = drawablePaddingDp;
        this.itemHeightDp = itemHeightDp;
    }

    public List<PersonGridSectionItem> getList() {
        return list;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public int getTitleSizeSp() {
        return titleSizeSp;
    }

    public int getImgSizeDp() {
        return imgSizeDp;
    }

    public float getDrawablePaddingDp() {
        return drawablePaddingDp;
    }

    public int getItemHeightDp() {
        return itemHeightDp;
    }
}
