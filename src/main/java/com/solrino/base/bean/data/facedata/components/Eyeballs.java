/*
 * Pairs an eye fill style with a highlight Base and builds the highlight into a ULComponentsColor
 * for the scene layer. Equality and hashing look only at style, so two instances with the same
 * style but different highlights are equal.
 */
package com.solrino.base.bean.data.facedata.components;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.facedata.base.Base;
import com.solrino.base.bean.data.facedata.base.Style;
import com.solrino.virtualimage.scene.ULColorModel;
import com.solrino.virtualimage.scene.ULComponentsColor;

/**
 * 眼睛
 */
public class Eyeballs implements BaseData {

    /**
     * 眼睛填充
     */
    private Style style;

    /**
     * 眼睛高光
     */
    private Base hlight;


    public void setStyle(Style style) {
        this.style = style;
    }

    public Style getStyle() {
        return style;
    }

    public void setHlight(Base hlight) {
        this.hlight = hlight;
    }

    public Base getHlight() {
        return hlight;
    }

    /**
     * Calls hlight.build() directly, so hlight must be set first or a NullPointerException is
     * thrown; the result gets a freshly constructed ULColorModel and takes nothing from style.
     */
    public ULComponentsColor build_hlight() {
        ULComponentsColor ulComponentsColor = new ULComponentsColor();
        ulComponentsColor.base = hlight.build();
        ulComponentsColor.color = new ULColorModel();
        return ulComponentsColor;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Eyeballs eyeballs = (Eyeballs) o;
        // Both styles must be non-null before Style.equals is consulted, so two separate instances
        // whose style is null are not equal; only the same instance compares equal then.
        return style != null && eyeballs.style != null && style.equals(eyeballs.style);
    }

    /**
     * Only style is hashed, as equals compares only style.
     */
    @Override
    public int hashCode() {
        int result = style != null ? style.hashCode() : 0;
        return result;
    }
}
