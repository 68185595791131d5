/*
 * Pairs a resource id from the JSON key res_id with an optional HSV colour, and build turns the
 * two into a scene colour component.
 */
package com.solrino.base.bean.data.facedata.base;

import com.google.gson.annotations.SerializedName;
import com.solrino.base.bean.data.BaseData;
import com.solrino.virtualimage.scene.ULComponentsColor;
import com.solrino.virtualimage.scene.UxinScenePara;

public class BaseRes implements BaseData {
    @SerializedName("res_id")
    private String resId;
    private Color color;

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

    /**
     * The component comes from UxinScenePara's factory, and its base and color members are written
     * directly. When color is null, the colour values stay as the factory set them.
     */
    public ULComponentsColor build() {
        ULComponentsColor components = UxinScenePara.createULComponentsColor();
        components.base.res_id = resId;
        if (color != null) {
            components.color.s = color.getS();
            components.color.h = color.getH();
            components.color.v = color.getV();
        }

        return components;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BaseRes baseRes = (BaseRes) o;

        // A non-null resId decides equality alone and ignores colour. Only when resId is null does
        // colour decide, and in that case the other object's resId is not checked.
        if (resId != null) return resId.equals(baseRes.resId);
        if (color != null) return color.equals(baseRes.color);
        // Both fields null means equal only to a BaseRes whose fields are both null too.
        return baseRes.resId == null && baseRes.color == null;
    }

    @Override
    public int hashCode() {
        int result = resId != null ? resId.hashCode() : 0;
        result = 31 * result + (color != null ? color.hashCode() : 0);
        return result;
    }
}
