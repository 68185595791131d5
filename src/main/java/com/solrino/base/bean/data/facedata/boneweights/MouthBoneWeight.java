/*
 * Holds nineteen mouth shape weights as floats that Gson fills from the snake_case keys in the
 * SerializedName annotations, and converts them into the scene layer's ULBoneWeightMouth through
 * build. The JSON keys, the fields, the assignments in build, equals and hashCode all name the
 * same nineteen values. A new weight must therefore be added in all five places, or it is lost on
 * conversion or ignored in comparison. The setters store any float without a range check, so
 * whatever is set reaches build unchanged.
 */
package com.solrino.base.bean.data.facedata.boneweights;

import com.google.gson.annotations.SerializedName;
import com.solrino.base.bean.data.facedata.base.BaseBoneWeight;
import com.solrino.virtualimage.scene.UxinScenePara;

import java.util.Objects;

/**
 * 嘴巴骨骼形态
 *
 * @see com.solrino.virtualimage.scene.UxinScenePara.ULBoneWeightMouth
 */
public class MouthBoneWeight extends BaseBoneWeight {

    /**
     * None of these fields has an initializer, so a key missing from the parsed JSON leaves its
     * field at the float default of 0, and build then passes 0 for that weight.
     */
    @SerializedName("mouth_s")
    private float MouthS;

    @SerializedName("mouth_w")
    private float MouthW;

    /**
     * Gson matches keys literally, and this one is spelled mouthup_z with no underscore after
     * mouth, unlike mouth_up_2 and mouth_up_x below; build writes it to the target field of the
     * same spelling.
     */
    @SerializedName("mouthup_z")
    private float MouthUpZ;

    @SerializedName("mouthdown_z")
    private float MouthDownZ;


    @SerializedName("mouth_y")
    private float MouthY;

    @SerializedName("mouth_up")
    private float MouthUp;

    @SerializedName("mouth_down")
    private float MouthDown;

    @SerializedName("mouth_out")
    private float MouthOut;

    @SerializedName("mouth_r")
    private float MouthR;

    @SerializedName("mouth_z")
    private float MouthZ;

    /**
     * mouth_z2 carries its digit without an underscore while mouth_up_2 and mouth_down_2 use one;
     * a payload must match each spelling exactly for its value to land in the field.
     */
    @SerializedName("mouth_z2")
    private float MouthZ2;


    @SerializedName("mouth_up_2")
    private float MouthUp2;

    @SerializedName("mouth_down_2")
    private float MouthDown2;

    @SerializedName("mouth_down_3")
    private float MouthDown3;


    @SerializedName("mouth_m12")
    private float MouthM12;

    @SerializedName("mouth_m34")
    private float MouthM34;

    @SerializedName("mouth_k")
    private float MouthK;

    @SerializedName("mouth_down_x")
    private float MouthDownX;

    @SerializedName("mouth_up_x")
    private float MouthUpX;


    /**
     * The getters and setters only read and write their own field, in an order that differs from
     * the declarations; none clamps or checks its argument.
     */
    public float getMouthW() {
        return MouthW;
    }

    public void setMouthW(float mouthW) {
        MouthW = mouthW;
    }

    public float getMouthUpZ() {
        return MouthUpZ;
    }

    public void setMouthUpZ(float mouthUpZ) {
        MouthUpZ = mouthUpZ;
    }

    public float getMouthDownZ() {
        return MouthDownZ;
    }

    public void setMouthDownZ(float mouthDownZ) {
        MouthDownZ = mouthDownZ;
    }


    public float getMouthS() {
        return MouthS;
    }

    public void setMouthS(float mouthS) {
        MouthS = mouthS;
    }

    public float getMouthY() {
        return MouthY;
    }

    public void setMouthY(float mouthY) {
        MouthY = mouthY;
    }

    public float getMouthUp() {
        return MouthUp;
    }

    public void setMouthUp(float mouthUp) {
        MouthUp = mouthUp;
    }

    public float getMouthDown() {
        return MouthDown;
    }

    public void setMouthDown(float mouthDown) {
        MouthDown = mouthDown;
    }

    public float getMouthOut() {
        return MouthOut;
    }

    public void setMouthOut(float mouthOut) {
        MouthOut = mouthOut;
    }

    public float getMouthR() {
        return MouthR;
    }

    public void setMouthR(float mouthR) {
        MouthR = mouthR;
    }

    public float getMouthZ() {
        return MouthZ;
    }

    public void setMouthZ(float mouthZ) {
        MouthZ = mouthZ;
    }

    public float getMouthZ2() {
        return MouthZ2;
    }

    public void setMouthZ2(float mouthZ2) {
        MouthZ2 = mouthZ2;
    }

    public float getMouthUp2() {
        return MouthUp2;
    }

    public void setMouthUp2(float mouthUp2) {
        MouthUp2 = mouthUp2;
    }

    public float getMouthDown2() {
        return MouthDown2;
    }

    public void setMouthDown2(float mouthDown2) {
        MouthDown2 = mouthDown2;
    }

    public float getMouthDown3() {
        return MouthDown3;
    }

    public void setMouthDown3(float mouthDown3) {
        MouthDown3 = mouthDown3;
    }

    public float getMouthM12() {
        return MouthM12;
    }

    public void setMouthM12(float mouthM12) {
        MouthM12 = mouthM12;
    }

    public float getMouthM34() {
        return MouthM34;
    }

    public void setMouthM34(float mouthM34) {
        MouthM34 = mouthM34;
    }

    public float getMouthK() {
        return MouthK;
    }

    public void setMouthK(float mouthK) {
        MouthK = mouthK;
    }

    public float getMouthDownX() {
        return MouthDownX;
    }

    public void setMouthDownX(float mouthDownX) {
        MouthDownX = mouthDownX;
    }

    public float getMouthUpX() {
        return MouthUpX;
    }

    public void setMouthUpX(float mouthUpX) {
        MouthUpX = mouthUpX;
    }

    /**
     * Returns a new ULBoneWeightMouth on each call, with every weight copied by value into the
     * field of the same snake_case name, so setters called afterwards do not change an object
     * already built.
     */
    public UxinScenePara.ULBoneWeightMouth build() {
        UxinScenePara.ULBoneWeightMouth ulBoneWeightMouth = new UxinScenePara.ULBoneWeightMouth();
        ulBoneWeightMouth.mouth_s = MouthS;
        ulBoneWeightMouth.mouth_y = MouthY;
        ulBoneWeightMouth.mouth_up = MouthUp;
        ulBoneWeightMouth.mouth_down = MouthDown;

        // The assignments do not depend on each other, so their order differs from the field list
        // without effect; what matters is that each of the nineteen weights is assigned once.
        ulBoneWeightMouth.mouth_down_x = MouthDownX;

        ulBoneWeightMouth.mouth_out = MouthOut;
        ulBoneWeightMouth.mouth_r = MouthR;
        ulBoneWeightMouth.mouth_z = MouthZ;
        ulBoneWeightMouth.mouth_z2 = MouthZ2;

        ulBoneWeightMouth.mouth_up_2 = MouthUp2;
        ulBoneWeightMouth.mouth_up_x = MouthUpX;
        ulBoneWeightMouth.mouth_down_2 = MouthDown2;
        ulBoneWeightMouth.mouth_down_3 = MouthDown3;
        // mouth_w, mouthup_z and mouthdown_z are copied here near the end rather than beside their
        // neighbours in the field list; leaving one out would keep whatever value the new target
        // object starts with.
        ulBoneWeightMouth.mouth_w = MouthW;
        ulBoneWeightMouth.mouthup_z = MouthUpZ;
        ulBoneWeightMouth.mouthdown_z = MouthDownZ;

        ulBoneWeightMouth.mouth_m12 = MouthM12;
        ulBoneWeightMouth.mouth_m34 = MouthM34;
        ulBoneWeightMouth.mouth_k = MouthK;
        return ulBoneWeightMouth;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is compared rather than using instanceof, so an instance of a subclass never
        // equals a MouthBoneWeight, even with identical weights.
        if (o == null || getClass() != o.getClass()) return false;
        MouthBoneWeight that = (MouthBoneWeight) o;
        // Each pair of weights goes through the matching helper inherited from BaseBoneWeight, and
        // the && chain stops at the first pair for which it returns false.
        return matching(that.MouthS, MouthS) &&
                matching(that.MouthY, MouthY) &&
                matching(that.MouthUp, MouthUp) &&
                matching(that.MouthDown, MouthDown) &&
                matching(that.MouthDownX, MouthDownX) &&
                matching(that.MouthOut, MouthOut) &&
                matching(that.MouthR, MouthR) &&
                matching(that.MouthZ, MouthZ) &&
                matching(that.MouthZ2, MouthZ2) &&
                matching(that.MouthUp2, MouthUp2) &&
                matching(that.MouthUpX, MouthUpX) &&
                matching(that.MouthDown2, MouthDown2) &&
                matching(that.MouthDown3, MouthDown3) &&
                matching(that.MouthW, MouthW) &&
                matching(that.MouthUpZ, MouthUpZ) &&
                matching(that.MouthDownZ, MouthDownZ) &&
                matching(that.MouthM12, MouthM12) &&
                matching(that.MouthM34, MouthM34) &&
                matching(that.MouthK, MouthK);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes each float to Float, whose hash is its raw bit pattern, and folds
        // them in the listed order from a start of 1 with a multiplier of 31. It covers the same
        // nineteen fields that equals checks.
        return Objects.hash(MouthS, MouthY, MouthUp,
                MouthDown, MouthDownX, MouthOut,
                MouthR, MouthZ, MouthZ2,
                MouthUp2, MouthUpX, MouthDown2,
                MouthDown3, MouthW, MouthUpZ,
                MouthDownZ, MouthM12, MouthM34,
                MouthK);
    }


}
