/*
 * Wraps a single resource id, read from the JSON key res_id, and copies it into a new scene base
 * object each time build is called.
 */
package com.solrino.base.bean.data.facedata.base;

import com.google.gson.annotations.SerializedName;
import com.solrino.base.bean.data.BaseData;
import com.solrino.virtualimage.scene.ULComponentsBase;

public class Base implements BaseData {
    @SerializedName("res_id")
    private String resId;

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getResId() {
        return resId;
    }

    /**
     * Returns a fresh ULComponentsBase on each call; a null resId is copied as null.
     */
    public ULComponentsBase build() {
        ULComponentsBase base = new ULComponentsBase();
        base.res_id = resId;
        return base;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Base aBase = (Base) o;

        // Two Bases are equal when their resIds are equal; two null resIds count as equal.
        return resId != null ? resId.equals(aBase.resId) : aBase.resId == null;

    }

    /**
     * Hashes resId alone and gives 0 when it is null, which matches equals.
     */
    @Override
    public int hashCode() {
        return resId != null ? resId.hashCode() : 0;
    }
}
