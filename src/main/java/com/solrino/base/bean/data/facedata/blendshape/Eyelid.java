/*
 * Holds fourteen eyelid and eye-placement blend-shape weights as floats, which Gson fills from or
 * writes to JSON under snake_case keys, and turns them into a UxinScenePara.ULBlendShapesEyelid
 * through build(). Setters and getters read and write the fields one at a time, and build() copies
 * all fourteen values into a fresh scene object on each call. equals, hashCode and toString cover
 * the same fourteen fields, so two instances are equal exactly when every weight matches under
 * Float.compare. No call order is required, but build() only reflects values set before it runs.
 */
package com.solrino.base.bean.data.facedata.blendshape;

import com.google.gson.annotations.SerializedName;
import com.solrino.base.bean.data.BaseData;
import com.solrino.virtualimage.scene.UxinScenePara;

/**
 * UxinScenePara.ULBlendShapesEyelid
 *
 */
public class Eyelid implements BaseData {
    @SerializedName("upper_eyelid_head_down_up")
    private float upperEyelidHeadDownUp;
    @SerializedName("upper_eyelid_mid_down_up")
    private float upperEyelidMidDownUp;
    @SerializedName("upper_eyelid_tail_up")
    private float upperEyelidTailUp;
    @SerializedName("down_eyelid_head_down_up")
    private float downEyelidHeadDownUp;
    @SerializedName("down_eyelid_mid_down_up")
    private float downEyelidMidDownUp;
    @SerializedName("down_eyelid_tail_down_up")
    private float downEyelidTailDownUp;
    @SerializedName("eyelid_corner_head_in_out")
    private float eyelidCornerHeadInOut;
    @SerializedName("eyelid_corner_tail_down_up")
    private float eyelidCornerTailDownUp;
    /**
     * From here the keys carry the eye_with_face prefix. Like the eyelid keys above, each one is
     * reused exactly as the target field name in build().
     */
    @SerializedName("eye_with_face_up_down")
    private float eyeWithFaceUpDown;
    @SerializedName("eye_with_face_in_out")
    private float eyeWithFaceInOut;
    @SerializedName("eye_with_face_front_back")
    private float eyeWithFaceFrontBack;
    @SerializedName("eye_with_face_rotate_turnin_out")
    private float eyeWithFaceRotateTurninOut;
    @SerializedName("eye_with_face_y_small_large")
    private float eyeWithFaceYSmallLarge;
    @SerializedName("eye_with_face_x_small_large")
    private float eyeWithFaceXSmallLarge;

    /**
     * Setters store the value as given, with no range or NaN check, so any float passes through to
     * build() unchanged.
     */
    public void setUpperEyelidHeadDownUp(float upperEyelidHeadDownUp) {
        this.upperEyelidHeadDownUp = upperEyelidHeadDownUp;
    }

    public float getUpperEyelidHeadDownUp() {
        return upperEyelidHeadDownUp;
    }

    public void setUpperEyelidMidDownUp(float upperEyelidMidDownUp) {
        this.upperEyelidMidDownUp = upperEyelidMidDownUp;
    }

    public float getUpperEyelidMidDownUp() {
        return upperEyelidMidDownUp;
    }

    public void setUpperEyelidTailUp(float upperEyelidTailUp) {
        this.upperEyelidTailUp = upperEyelidTailUp;
    }

    public float getUpperEyelidTailUp() {
        return upperEyelidTailUp;
    }

    public void setDownEyelidHeadDownUp(float downEyelidHeadDownUp) {
        this.downEyelidHeadDownUp = downEyelidHeadDownUp;
    }

    public float getDownEyelidHeadDownUp() {
        return downEyelidHeadDownUp;
    }

    public void setDownEyelidMidDownUp(float downEyelidMidDownUp) {
        this.downEyelidMidDownUp = downEyelidMidDownUp;
    }

    public float getDownEyelidMidDownUp() {
        return downEyelidMidDownUp;
    }

    public void setDownEyelidTailDownUp(float downEyelidTailDownUp) {
        this.downEyelidTailDownUp = downEyelidTailDownUp;
    }

    public float getDownEyelidTailDownUp() {
        return downEyelidTailDownUp;
    }

    public void setEyelidCornerHeadInOut(int eyelidCornerHeadInOut) {
        this.eyelidCornerHeadInOut = eyelidCornerHeadInOut;
    }

    public float getEyelidCornerHeadInOut() {
        return eyelidCornerHeadInOut;
    }

    public void setEyelidCornerTailDownUp(int eyelidCornerTailDownUp) {
        this.eyelidCornerTailDownUp = eyelidCornerTailDownUp;
    }

    public float getEyelidCornerTailDownUp() {
        return eyelidCornerTailDownUp;
    }

    public void setEyeWithFaceUpDown(float eyeWithFaceUpDown) {
        this.eyeWithFaceUpDown = eyeWithFaceUpDown;
    }

    public float getEyeWithFaceUpDown() {
        return eyeWithFaceUpDown;
    }

    public void setEyeWithFaceInOut(float eyeWithFaceInOut) {
        this.eyeWithFaceInOut = eyeWithFaceInOut;
    }

    public float getEyeWithFaceInOut() {
        return eyeWithFaceInOut;
    }

    public void setEyeWithFaceFrontBack(float eyeWithFaceFrontBack) {
        this.eyeWithFaceFrontBack = eyeWithFaceFrontBack;
    }

    public float getEyeWithFaceFrontBack() {
        return eyeWithFaceFrontBack;
    }

    public void setEyeWithFaceRotateTurninOut(float eyeWithFaceRotateTurninOut) {
        this.eyeWithFaceRotateTurninOut = eyeWithFaceRotateTurninOut;
    }

    public float getEyeWithFaceRotateTurninOut() {
        return eyeWithFaceRotateTurninOut;
    }

    public void setEyeWithFaceYSmallLarge(float eyeWithFaceYSmallLarge) {
        this.eyeWithFaceYSmallLarge = eyeWithFaceYSmallLarge;
    }

    public float getEyeWithFaceYSmallLarge() {
        return eyeWithFaceYSmallLarge;
    }

    public void setEyeWithFaceXSmallLarge(float eyeWithFaceXSmallLarge) {
        this.eyeWithFaceXSmallLarge = eyeWithFaceXSmallLarge;
    }

    public float getEyeWithFaceXSmallLarge() {
        return eyeWithFaceXSmallLarge;
    }

    /**
     * Creates a new ULBlendShapesEyelid on every call and assigns each of the fourteen weights to
     * the target field whose name equals the JSON key. The scene object therefore sees the same
     * numbers Gson parsed: a JSON value 0.5 under upper_eyelid_tail_up ends up in
     * eyelid.upper_eyelid_tail_up as 0.5.
     */
    public UxinScenePara.ULBlendShapesEyelid build() {
        UxinScenePara.ULBlendShapesEyelid eyelid = new UxinScenePara.ULBlendShapesEyelid();
        // A weight added to this class must also be assigned here. Otherwise build() leaves that
        // scene field at whatever a new ULBlendShapesEyelid starts with, and nothing reports the
        // gap.
        eyelid.upper_eyelid_head_down_up = upperEyelidHeadDownUp;
        eyelid.upper_eyelid_mid_down_up = upperEyelidMidDownUp;
        eyelid.upper_eyelid_tail_up = upperEyelidTailUp;
        eyelid.down_eyelid_head_down_up = downEyelidHeadDownUp;
        eyelid.down_eyelid_mid_down_up = downEyelidMidDownUp;
        eyelid.down_eyelid_tail_down_up = downEyelidTailDownUp;
        eyelid.eyelid_corner_head_in_out = eyelidCornerHeadInOut;
        eyelid.eyelid_corner_tail_down_up = eyelidCornerTailDownUp;
        eyelid.eye_with_face_up_down = eyeWithFaceUpDown;
        eyelid.eye_with_face_in_out = eyeWithFaceInOut;
        eyelid.eye_with_face_front_back = eyeWithFaceFrontBack;
        eyelid.eye_with_face_rotate_turnin_out = eyeWithFaceRotateTurninOut;
        eyelid.eye_with_face_y_small_large = eyeWithFaceYSmallLarge;
        eyelid.eye_with_face_x_small_large = eyeWithFaceXSmallLarge;
        return eyelid;
    }

    /**
     * Compares by exact class rather than instanceof, so a subclass instance never equals an
     * Eyelid and the relation stays symmetric. It then checks the fourteen weights in declaration
     * order and stops at the first mismatch.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Eyelid eyelid = (Eyelid) o;

        // Float.compare is used instead of ==, so NaN equals NaN and 0.0f differs from -0.0f. With
        // ==, a NaN weight would make an object unequal to itself.
        if (Float.compare(eyelid.upperEyelidHeadDownUp, upperEyelidHeadDownUp) != 0) return false;
        if (Float.compare(eyelid.upperEyelidMidDownUp, upperEyelidMidDownUp) != 0) return false;
        if (Float.compare(eyelid.upperEyelidTailUp, upperEyelidTailUp) != 0) return false;
        if (Float.compare(eyelid.downEyelidHeadDownUp, downEyelidHeadDownUp) != 0) return false;
        if (Float.compare(eyelid.downEyelidMidDownUp, downEyelidMidDownUp) != 0) return false;
        if (Float.compare(eyelid.downEyelidTailDownUp, downEyelidTailDownUp) != 0) return false;
        if (Float.compare(eyelid.eyelidCornerHeadInOut, eyelidCornerHeadInOut) != 0) return false;
        if (Float.compare(eyelid.eyelidCornerTailDownUp, eyelidCornerTailDownUp) != 0)
            return false;
        if (Float.compare(eyelid.eyeWithFaceUpDown, eyeWithFaceUpDown) != 0) return false;
        if (Float.compare(eyelid.eyeWithFaceInOut, eyeWithFaceInOut) != 0) return false;
        if (Float.compare(eyelid.eyeWithFaceFrontBack, eyeWithFaceFrontBack) != 0) return false;
        if (Float.compare(eyelid.eyeWithFaceRotateTurninOut, eyeWithFaceRotateTurninOut) != 0)
            return false;
        if (Float.compare(eyelid.eyeWithFaceYSmallLarge, eyeWithFaceYSmallLarge) != 0)
            return false;
        return Float.compare(eyelid.eyeWithFaceXSmallLarge, eyeWithFaceXSmallLarge) == 0;
    }

    /**
     * Combines the fourteen weights in the same order as equals, using the multiply-by-31 scheme.
     * Because the fields are mutable, changing a weight after the object is placed in a HashMap or
     * HashSet changes its hash, and the entry can no longer be found.
     */
    @Override
    public int hashCode() {
        // The != +0.0f test maps both 0.0f and -0.0f to 0, since -0.0f == +0.0f is true
        // numerically. Any other value, NaN included, goes through floatToIntBits, which gives
        // every NaN the same bits, so objects that are equal under Float.compare always share a
        // hash.
        int result = (upperEyelidHeadDownUp != +0.0f ? Float.floatToIntBits(upperEyelidHeadDownUp)
                : 0);
        // Worked example: with all weights at 0 the result stays 0. With only upperEyelidTailUp
        // set to 1.0f, the running value is 0 until that third term adds floatToIntBits(1.0f) =
        // 1065353216. The eleven later multiplications by 31 then wrap around the int range
        // without error.
        result = 31 * result + (upperEyelidMidDownUp != +0.0f ? Float.floatToIntBits(
                upperEyelidMidDownUp) : 0);
        result = 31 * result + (upperEyelidTailUp != +0.0f ? Float.floatToIntBits(upperEyelidTailUp)
                : 0);
        result = 31 * result + (downEyelidHeadDownUp != +0.0f ? Float.floatToIntBits(
                downEyelidHeadDownUp) : 0);
        result = 31 * result + (downEyelidMidDownUp != +0.0f ? Float.floatToIntBits(
                downEyelidMidDownUp) : 0);
        result = 31 * result + (downEyelidTailDownUp != +0.0f ? Float.floatToIntBits(
                downEyelidTailDownUp) : 0);
        result = 31 * result + (eyelidCornerHeadInOut != +0.0f ? Float.floatToIntBits(
                eyelidCornerHeadInOut) : 0);
        result = 31 * result + (eyelidCornerTailDownUp != +0.0f ? Float.floatToIntBits(
                eyelidCornerTailDownUp) : 0);
        result = 31 * result + (eyeWithFaceUpDown != +0.0f ? Float.floatToIntBits(eyeWithFaceUpDown)
                : 0);
        result = 31 * result + (eyeWithFaceInOut != +0.0f ? Float.floatToIntBits(eyeWithFaceInOut)
                : 0);
        result = 31 * result + (eyeWithFaceFrontBack != +0.0f ? Float.floatToIntBits(
                eyeWithFaceFrontBack) : 0);
        result = 31 * result + (eyeWithFaceRotateTurninOut != +0.0f ? Float.floatToIntBits(
                eyeWithFaceRotateTurninOut) : 0);
        result = 31 * result + (eyeWithFaceYSmallLarge != +0.0f ? Float.floatToIntBits(
                eyeWithFaceYSmallLarge) : 0);
        result = 31 * result + (eyeWithFaceXSmallLarge != +0.0f ? Float.floatToIntBits(
                eyeWithFaceXSmallLarge) : 0);
        // The result may be negative after overflow; callers such as hash tables only rely on
        // equal objects giving equal values.
        return result;
    }

    /**
     * Lists every weight in declaration order, using its Java field name rather than its JSON key,
     * which suits logs but does not produce the JSON form.
     */
    @Override
    public String toString() {
        return "Eyelid{" + "upperEyelidHeadDownUp=" + upperEyelidHeadDownUp
                + ", upperEyelidMidDownUp=" + upperEyelidMidDownUp + ", upperEyelidTailUp="
                + upperEyelidTailUp + ", downEyelidHeadDownUp=" + downEyelidHeadDownUp
                + ", downEyelidMidDownUp=" + downEyelidMidDownUp + ", downEyelidTailDownUp="
                + downEyelidTailDownUp + ", eyelidCornerHeadInOut=" + eyelidCornerHeadInOut
                + ", eyelidCornerTailDownUp=" + eyelidCornerTailDownUp + ", eyeWithFaceUpDown="
                + eyeWithFaceUpDown + ", eyeWithFaceInOut=" + eyeWithFaceInOut
                + ", eyeWithFaceFrontBack=" + eyeWithFaceFrontBack + ", eyeWithFaceRotateTurninOut="
                + eyeWithFaceRotateTurninOut + ", eyeWithFaceYSmallLarge=" + eyeWithFaceYSmallLarge
                + ", eyeWithFaceXSmallLarge=" + eyeWithFaceXSmallLarge + '}';
    }
}
