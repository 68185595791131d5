/*
 * Holds a role's garden coordinates and display state as public ints, built from float inputs and
 * written back out by toJson.
 */
package com.solrino.base.bean.data;

/**
 * 用户在花园的坐标信息
 */
public class DataParadisePosition implements BaseData {

    /**
     * x坐标
     */
    public int x = 0;
    /**
     * y坐标
     */
    public int y = 0;
    /**
     * z坐标
     */
    public int z = 0;
    /**
     * Int, 角色显示的方向
     */
    public int d = 0;
    /**
     * Int, 角色的动作状态
     */
    public int m;
    public float a;
    /**
     * Bool，角色是否倒立
     */
    private boolean j = false;

    /**
     * The casts truncate toward zero, so 3.9f becomes 3 and -3.9f becomes -3.
     */
    public DataParadisePosition(final float x, final float y, final float z) {
        this.x = (int) x;
        this.y = (int) y;
        this.z = (int) z;
    }

    /**
     * Getters widen the int fields to float; the stored values stay whole numbers.
     */
    public float getD() {
        return d;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public float getM() {
        return m;
    }

    public boolean isJ() {
        return j;
    }

    /**
     * Builds the JSON by hand with keys d, x, y, z, m and j in that order; field a is not written.
     */
    public String toJson() {
        return "{\"d\":" + d + ",\"x\":" + x
            + ",\"y\":" + y + ",\"z\":" + z + ",\"m\":"
            + m + ",\"j\":" + j + "}";
    }
}
