/*
 * Holds one hue, saturation and value triple as doubles, and equality covers all three.
 */
package com.solrino.base.bean.data.facedata.base;

import com.solrino.base.bean.data.BaseData;

public class Color implements BaseData {
    private double h;

    private double s;

    private double v;

    public void setH(double h) {
        this.h = h;
    }

    public double getH() {
        return h;
    }

    public void setS(double s) {
        this.s = s;
    }

    public double getS() {
        return s;
    }

    public void setV(double v) {
        this.v = v;
    }

    public double getV() {
        return v;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Color color = (Color) o;

        // Double.compare treats NaN as equal to NaN and treats 0.0 as different from -0.0, unlike
        // ==.
        if (Double.compare(color.h, h) != 0) return false;
        if (Double.compare(color.s, s) != 0) return false;
        return Double.compare(color.v, v) == 0;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // The 64 bits of each double are folded to 32 by XOR of the high and low halves, then
        // combined with the 31 multiplier in h, s, v order.
        temp = Double.doubleToLongBits(h);
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(s);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(v);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }
}
