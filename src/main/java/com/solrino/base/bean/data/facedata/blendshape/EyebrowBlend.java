/*
 * Carries five eyebrow blend-shape weights from snake_case JSON keys, exposes them through
 * accessors, and build copies them field for field into a new scene eyebrow blend-shape object.
 * Equality and hashing cover all five values.
 */
package com.solrino.base.bean.data.facedata.blendshape;

import com.google.gson.annotations.SerializedName;
import com.solrino.base.bean.data.BaseData;
import com.solrino.virtualimage.scene.UxinScenePara;

public class EyebrowBlend implements BaseData {
    @SerializedName("eyebrow_up_down")
    private float eyebrowUpDown;

    @SerializedName("eyebrow_out")
    private float eyebrowOut;

    @SerializedName("eyebrow_rotate_up_down")
    private float eyebrowRotateUpDown;

    @SerializedName("eyebrow_head_up_down")
    private float eyebrowHeadUpDown;

    @SerializedName("eyebrow_tail_up_down")
    private float eyebrowTailUpDown;

    public void setEyebrowUpDown(float eyebrowUpDown) {
        this.eyebrowUpDown = eyebrowUpDown;
    }

    public float getEyebrowUpDown() {
        return eyebrowUpDown;
    }

    /**
     * Takes an int that is widened to float on assignment, so this setter can only store whole
     * numbers. Gson deserialization writes the field itself and can still store a fraction.
     */
    public void setEyebrowOut(int eyebrowOut) {
        this.eyebrowOut = eyebrowOut;
    }

    public float getEyebrowOut() {
        return eyebrowOut;
    }

    public void setEyebrowRotateUpDown(float eyebrowRotateUpDown) {
        this.eyebrowRotateUpDown = eyebrowRotateUpDown;
    }

    public float getEyebrowRotateUpDown() {
        return eyebrowRotateUpDown;
    }

    public void setEyebrowHeadUpDown(float eyebrowHeadUpDown) {
        this.eyebrowHeadUpDown = eyebrowHeadUpDown;
    }

    public float getEyebrowHeadUpDown() {
        return eyebrowHeadUpDown;
    }

    public void setEyebrowTailUpDown(float eyebrowTailUpDown) {
        this.eyebrowTailUpDown = eyebrowTailUpDown;
    }

    public float getEyebrowTailUpDown() {
        return eyebrowTailUpDown;
    }

    /**
     * Each call builds a new scene object, and the five floats are copied by value.
     */
    public UxinScenePara.ULBlendShapesEyebrow build() {
        UxinScenePara.ULBlendShapesEyebrow eyebrow = new UxinScenePara.ULBlendShapesEyebrow();
        eyebrow.eyebrow_up_down = eyebrowUpDown;
        eyebrow.eyebrow_out = eyebrowOut;
        eyebrow.eyebrow_rotate_up_down = eyebrowRotateUpDown;
        eyebrow.eyebrow_head_up_down = eyebrowHeadUpDown;
        eyebrow.eyebrow_tail_up_down = eyebrowTailUpDown;
        return eyebrow;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EyebrowBlend changeData = (EyebrowBlend) o;

        // Fields are checked in declaration order and the first mismatch returns false.
        // Float.compare counts NaN as equal to NaN and 0.0f as unequal to -0.0f.
        if (Float.compare(changeData.eyebrowUpDown, eyebrowUpDown) != 0) return false;
        if (Float.compare(changeData.eyebrowOut, eyebrowOut) != 0) return false;
        if (Float.compare(changeData.eyebrowRotateUpDown, eyebrowRotateUpDown) != 0) return false;
        if (Float.compare(changeData.eyebrowHeadUpDown, eyebrowHeadUpDown) != 0) return false;
        return Float.compare(changeData.eyebrowTailUpDown, eyebrowTailUpDown) == 0;

    }

    @Override
    public int hashCode() {
        int result;
        // Each non-zero value adds its float bits, and earlier results are multiplied by 31 with
        // int overflow wrapping. Both zeros add 0, so all-zero weights hash to 0, and with only
        // eyebrowTailUpDown at 1.0f the hash is 1065353216.
        result = (eyebrowUpDown != +0.0f ? Float.floatToIntBits(eyebrowUpDown) : 0);
        result = 31 * result + (eyebrowOut != +0.0f ? Float.floatToIntBits(eyebrowOut) : 0);
        result = 31 * result + (eyebrowRotateUpDown != +0.0f ? Float.floatToIntBits(eyebrowRotateUpDown) : 0);
        result = 31 * result + (eyebrowHeadUpDown != +0.0f ? Float.floatToIntBits(eyebrowHeadUpDown) : 0);
        result = 31 * result + (eyebrowTailUpDown != +0.0f ? Float.floatToIntBits(eyebrowTailUpDown) : 0);
        return result;
    }
}
