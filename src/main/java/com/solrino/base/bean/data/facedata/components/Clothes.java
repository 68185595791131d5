/*
 * Groups five clothing slots, each a Base or null, and defines value equality over them. equals
 * checks the slots in the order bottoms, uppers, suits, shoes, socks and returns false at the
 * first one that differs. A null slot equals a null slot but never a set one. hashCode folds the
 * same five slots in the same order with the 31 multiplier, using 0 for an empty slot, so it stays
 * consistent with equals as long as Base's own equals and hashCode agree.
 */
package com.solrino.base.bean.data.facedata.components;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.facedata.base.Base;

/**
 * 衣服
 */
public class Clothes implements BaseData {

    /**
     * 袜子
     */
    private Base socks;

    /**
     * 鞋
     */
    private Base shoes;

    /**
     * 一件式衣服
     */
    private Base suits;

    /**
     * 上衣
     */
    private Base uppers;

    /**
     * 下衣服
     */
    private Base bottoms;

    /**
     * Setters accept null, which equals and hashCode both treat as an empty slot.
     */
    public void setSocks(Base socks) {
        this.socks = socks;
    }

    public Base getSocks() {
        return socks;
    }

    public void setShoes(Base shoes) {
        this.shoes = shoes;
    }

    public Base getShoes() {
        return shoes;
    }

    public void setSuits(Base suits) {
        this.suits = suits;
    }


    public Base getSuits() {
        return suits;
    }

    public void setUppers(Base uppers) {
        this.uppers = uppers;
    }

    public Base getUppers() {
        return uppers;
    }

    public void setBottoms(Base bottoms) {
        this.bottoms = bottoms;
    }

    public Base getBottoms() {
        return bottoms;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Clothes clothes = (Clothes) o;
        // The ternary calls Base.equals only when this slot is set; otherwise it requires the
        // other slot to be null as well.
        if (bottoms != null ? !bottoms.equals(clothes.bottoms) : clothes.bottoms != null)
            return false;
        if (uppers != null ? !uppers.equals(clothes.uppers) : clothes.uppers != null)
            return false;
        if (suits != null ? !suits.equals(clothes.suits) : clothes.suits != null)
            return false;
        if (shoes != null ? !shoes.equals(clothes.shoes) : clothes.shoes != null)
            return false;
        return socks != null ? socks.equals(clothes.socks) : clothes.socks == null;
    }

    @Override
    public int hashCode() {
        // With only bottoms set and its hash equal to 5, the result is 5 multiplied by 31 four
        // times, 5 × 923521 = 4617605, since each empty slot adds 0.
        int result = bottoms != null ? bottoms.hashCode() : 0;
        result = 31 * result + (uppers != null ? uppers.hashCode() : 0);
        result = 31 * result + (suits != null ? suits.hashCode() : 0);
        result = 31 * result + (shoes != null ? shoes.hashCode() : 0);
        result = 31 * result + (socks != null ? socks.hashCode() : 0);
        return result;
    }


}
