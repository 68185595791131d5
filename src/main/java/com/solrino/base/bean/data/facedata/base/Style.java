/*
 * Describes a styled resource as an id from the JSON key res_id, a main colour, and a second
 * colour from the key a_color. The build methods turn these into scene objects: build_style
 * bundles the base, colour and a_color, while build_hlight pairs a base with an empty id and
 * a_color. Equality rests on resId alone.
 */
package com.solrino.base.bean.data.facedata.base;

import com.google.gson.annotations.SerializedName;
import com.solrino.base.bean.data.BaseData;
import com.solrino.virtualimage.scene.ULColorModel;
import com.solrino.virtualimage.scene.ULComponentsBase;
import com.solrino.virtualimage.scene.ULComponentsColor;
import com.solrino.virtualimage.scene.ULComponentsStyle;

public class Style implements BaseData {
    @SerializedName("res_id")
    private String resId;

    private Color color;

    @SerializedName("a_color")
    private Color aColor;

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getResId() {
        return resId;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }

    public void setAColor(Color aColor) {
        this.aColor = aColor;
    }

    public Color getAColor() {
        return aColor;
    }

    public ULComponentsBase build_base() {
        ULComponentsBase base = new ULComponentsBase();
        base.res_id = resId;
        return base;
    }

    /**
     * Reads color without a null check, so color must be set before this method or build_style is
     * called.
     */
    public ULColorModel build_color() {
        ULColorModel colorModel = new ULColorModel();
        colorModel.h = color.getH();
        colorModel.s = color.getS();
        colorModel.v = color.getV();
        return colorModel;
    }

    /**
     * Always sets res_id to the empty string and ignores resId.
     */
    public ULComponentsBase build_dumpbase() {
        ULComponentsBase base = new ULComponentsBase();
        base.res_id = "";
        return base;
    }

    /**
     * The same rule applies to aColor, which both build_style and build_hlight call.
     */
    public ULColorModel build_aColor() {
        ULColorModel colorModel = new ULColorModel();
        colorModel.h = aColor.getH();
        colorModel.s = aColor.getS();
        colorModel.v = aColor.getV();
        return colorModel;
    }

    /**
     * Each part is built fresh, so the returned style shares no objects with earlier builds.
     */
    public ULComponentsStyle build_style() {
        ULComponentsStyle style = new ULComponentsStyle();
        style.base = build_base();
        style.color = build_color();
        style.a_color = build_aColor();
        return style;
    }

    public ULComponentsColor build_hlight() {
        ULComponentsColor color = new ULComponentsColor();
        color = new ULComponentsColor();
        color.base = build_dumpbase();
        color.color = build_aColor();
        return color;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Style otherStyle = (Style) o;

        // A Style with a null resId equals no other instance, not even one that also has a null
        // resId; only the identity check above can return true for it.
        return (resId != null && otherStyle.resId != null) ? resId.equals(otherStyle.resId) : false;
    }

    @Override
    public int hashCode() {
        // Only resId is hashed, as equals ignores the colours.
        int result = resId != null ? resId.hashCode() : 0;
        return result;
    }
}
