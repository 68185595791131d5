/*
 * Holds four hair layers as BaseRes values plus an overall Color, each of which may be null, and
 * defines equality over all five. equals checks allColor first, then front, back, all and staying,
 * returning false at the first difference. hashCode mixes them in the order allColor, front, back,
 * staying, all. Both cover the same five fields, so the different orders leave them consistent.
 */
package com.solrino.base.bean.data.facedata.components;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.facedata.base.BaseRes;
import com.solrino.base.bean.data.facedata.base.Color;

/**
 * 头发
 *
 */
public class Hairs implements BaseData {

    /**
     * 齐肩分层
     */
    private BaseRes staying;


    /**
     * 齐肩层
     */
    private BaseRes front;

    /**
     * 齐腰层
     */
    private BaseRes back;

    /**
     * 头发整体
     */
    private BaseRes all;


    /**
     * allColor has only its own getter and setter, yet it is compared and hashed alongside the
     * four layers, so changing only the colour makes two instances unequal.
     */
    private Color allColor;

    public void setStaying(BaseRes staying) {
        this.staying = staying;
    }

    public BaseRes getStaying() {
        return staying;
    }

    public void setFront(BaseRes front) {
        this.front = front;
    }

    public BaseRes getFront() {
        return front;
    }

    public void setAll(BaseRes all) {
        this.all = all;
    }

    public BaseRes getAll() {
        return all;
    }

    public void setBack(BaseRes back) {
        this.back = back;
    }

    public BaseRes getBack() {
        return back;
    }

    public Color getAllColor() {
        return allColor;
    }

    public void setAllColor(Color allColor) {
        this.allColor = allColor;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Hairs hairs = (Hairs) o;
        // Each ternary calls equals only on a non-null field and otherwise requires the other side
        // to be null too.
        if (allColor != null ? !allColor.equals(hairs.allColor) : hairs.allColor != null)
            return false;
        if (front != null ? !front.equals(hairs.front) : hairs.front != null) return false;
        if (back != null ? !back.equals(hairs.back) : hairs.back != null) return false;
        if (all != null ? !all.equals(hairs.all) : hairs.all != null) return false;
        return staying != null ? staying.equals(hairs.staying) : hairs.staying == null;
    }

    @Override
    public int hashCode() {
        // If allColor hashes to 1 and every layer is null, the result is 31 to the fourth power,
        // 923521, as each null layer adds 0 after the multiply.
        int result = allColor != null ? allColor.hashCode() : 0;
        result = 31 * result + (front != null ? front.hashCode() : 0);
        result = 31 * result + (back != null ? back.hashCode() : 0);
        result = 31 * result + (staying != null ? staying.hashCode() : 0);
        result = 31 * result + (all != null ? all.hashCode() : 0);
        return result;
    }
}
