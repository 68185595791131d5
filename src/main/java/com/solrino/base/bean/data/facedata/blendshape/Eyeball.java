/*
 * Carries three eyeball blend-shape weights read from snake_case JSON keys, and build copies them
 * one to one into a scene eyeball blend-shape object.
 */
package com.solrino.base.bean.data.facedata.blendshape;

import com.google.gson.annotations.SerializedName;
import com.solrino.base.bean.data.BaseData;
import com.solrino.virtualimage.scene.UxinScenePara;

public class Eyeball implements BaseData {
    @SerializedName("eyeball_y_small_large")
    private float eyeballYSmallLarge;

    @SerializedName("eyeball_x_small_large")
    private float eyeballXSmallLarge;

    @SerializedName("eyeball_y_down_up")
    private float eyeballYDownUp;

    public void setEyeballYSmallLarge(float eyeballYSmallLarge) {
        this.eyeballYSmallLarge = eyeballYSmallLarge;
    }

    public float getEyeballYSmallLarge() {
        return eyeballYSmallLarge;
    }

    public void setEyeballXSmallLarge(float eyeballXSmallLarge) {
        this.eyeballXSmallLarge = eyeballXSmallLarge;
    }

    public float getEyeballXSmallLarge() {
        return eyeballXSmallLarge;
    }

    public void setEyeballYDownUp(float eyeballYDownUp) {
        this.eyeballYDownUp = eyeballYDownUp;
    }

    public float getEyeballYDownUp() {
        return eyeballYDownUp;
    }

    /**
     * Returns a new scene object on each call, and the floats are copied by value, so later
     * changes here do not reach an earlier result.
     */
    public UxinScenePara.ULBlendShapesEyeball build() {
        UxinScenePara.ULBlendShapesEyeball eyeball = new UxinScenePara.ULBlendShapesEyeball();
        eyeball.eyeball_x_small_large = eyeballXSmallLarge;
        eyeball.eyeball_y_small_large = eyeballYSmallLarge;
        eyeball.eyeball_y_down_up = eyeballYDownUp;
        return eyeball;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Eyeball eyeball = (Eyeball) o;

        // Float.compare makes NaN equal to NaN and 0.0f unequal to -0.0f, so values are compared
        // by representation rather than with ==.
        if (Float.compare(eyeball.eyeballYSmallLarge, eyeballYSmallLarge) != 0) return false;
        if (Float.compare(eyeball.eyeballXSmallLarge, eyeballXSmallLarge) != 0) return false;
        return Float.compare(eyeball.eyeballYDownUp, eyeballYDownUp) == 0;

    }

    @Override
    public int hashCode() {
        int result;
        // Because -0.0f is numerically equal to +0.0f, both zeros hash as 0. For example, with the
        // first two fields at 0 and eyeballYDownUp at 1.0f, the hash is floatToIntBits(1.0f),
        // which is 1065353216.
        result = (eyeballYSmallLarge != +0.0f ? Float.floatToIntBits(eyeballYSmallLarge) : 0);
        result = 31 * result + (eyeballXSmallLarge != +0.0f ? Float.floatToIntBits(eyeballXSmallLarge) : 0);
        result = 31 * result + (eyeballYDownUp != +0.0f ? Float.floatToIntBits(eyeballYDownUp) : 0);
        return result;
    }
}
