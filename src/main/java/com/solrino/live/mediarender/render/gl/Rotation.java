/*
 * Each of the four quarter-turn values carries its angle in degrees, from 0 to 270, which asInt
 * returns.
 */
package com.solrino.live.mediarender.render.gl;

/**
 * 纹理旋转角度 (顺时针)
 */
public enum Rotation {
    NORMAL(0), ROTATION_90(90), ROTATION_180(180), ROTATION_270(270);

    private final int degrees;

    Rotation(int degrees) {
        this.degrees = degrees;
    }

    public int asInt() {
        return degrees;
    }
}
