/*
 * Holds thirteen nose shape weights as floats that Gson fills from the snake_case keys in the
 * SerializedName annotations, and copies them into the scene layer's ULBoneWeightNose through
 * build. The keys, the fields, the build assignments, equals and hashCode all list the same
 * thirteen values, so adding a weight means changing each of them. Setters store any float without
 * checks, and a key absent from the JSON leaves its field at 0.
 */
package com.solrino.base.bean.data.facedata.boneweights;

import com.google.gson.annotations.SerializedName;
import com.solrino.base.bean.data.facedata.base.BaseBoneWeight;
import com.solrino.virtualimage.scene.UxinScenePara;

import java.util.Objects;

/**
 * 鼻子骨骼形态
 *
 * @see com.solrino.virtualimage.scene.UxinScenePara.ULBoneWeightNose
 */
public class NoseBoneWeight extends BaseBoneWeight {

    @SerializedName("nose_s")
    private float NoseS;

    @SerializedName("nose_y")
    private float NoseY;

    @SerializedName("nose_x")
    private float NoseX;

    @SerializedName("nose_z")
    private float NoseZ;

    @SerializedName("nose_z2")
    private float NoseZ2;

    /**
     * nose_z12 is a key separate from nose_z and nose_z2, each with its own field and its own
     * target in build.
     */
    @SerializedName("nose_z12")
    private float NoseZ12;

    /**
     * The zx and zy keys keep a lower-case second letter in the field and accessor names, NoseZx
     * and NoseZy, so callers must use that spelling.
     */
    @SerializedName("nose_zx")
    private float NoseZx;

    @SerializedName("nose_zy")
    private float NoseZy;

    @SerializedName("nose_up_y")
    private float NoseUpY;

    @SerializedName("nose_up_x")
    private float NoseUpX;

    @SerializedName("nose_wing_up")
    private float NoseWingUp;

    @SerializedName("nose_wing_x")
    private float NoseWingX;

    @SerializedName("nose_wing_z")
    private float NoseWingZ;


    /**
     * Each accessor below only reads or writes its field; the pairs are ordered differently from
     * the declarations, and none validates its value.
     */
    public float getNoseS() {
        return NoseS;
    }

    public void setNoseS(float noseS) {
        NoseS = noseS;
    }

    public float getNoseY() {
        return NoseY;
    }

    public void setNoseY(float noseY) {
        NoseY = noseY;
    }

    public float getNoseX() {
        return NoseX;
    }

    public void setNoseX(float noseX) {
        NoseX = noseX;
    }

    public float getNoseZ() {
        return NoseZ;
    }

    public void setNoseZ(float noseZ) {
        NoseZ = noseZ;
    }

    public float getNoseZ2() {
        return NoseZ2;
    }

    public void setNoseZ2(float noseZ2) {
        NoseZ2 = noseZ2;
    }

    public float getNoseUpY() {
        return NoseUpY;
    }

    public void setNoseUpY(float noseUpY) {
        NoseUpY = noseUpY;
    }

    public float getNoseUpX() {
        return NoseUpX;
    }

    public void setNoseUpX(float noseUpX) {
        NoseUpX = noseUpX;
    }

    public float getNoseWingUp() {
        return NoseWingUp;
    }

    public void setNoseWingUp(float noseWingUp) {
        NoseWingUp = noseWingUp;
    }

    public float getNoseZ12() {
        return NoseZ12;
    }

    public void setNoseZ12(float noseZ12) {
        NoseZ12 = noseZ12;
    }

    public float getNoseZx() {
        return NoseZx;
    }

    public void setNoseZx(float noseZx) {
        NoseZx = noseZx;
    }

    public float getNoseWingX() {
        return NoseWingX;
    }

    public void setNoseWingX(float noseWingX) {
        NoseWingX = noseWingX;
    }

    public float getNoseWingZ() {
        return NoseWingZ;
    }

    public void setNoseWingZ(float noseWingZ) {
        NoseWingZ = noseWingZ;
    }

    public float getNoseZy() {
        return NoseZy;
    }

    public void setNoseZy(float noseZy) {
        NoseZy = noseZy;
    }

    /**
     * Returns a new ULBoneWeightNose on each call with all thirteen weights copied by value, so
     * later setter calls leave an already built object unchanged.
     */
    public UxinScenePara.ULBoneWeightNose build() {
        UxinScenePara.ULBoneWeightNose ulBoneWeightNose = new UxinScenePara.ULBoneWeightNose();
        ulBoneWeightNose.nose_s = NoseS;
        ulBoneWeightNose.nose_y = NoseY;
        ulBoneWeightNose.nose_x = NoseX;
        ulBoneWeightNose.nose_z = NoseZ;

        ulBoneWeightNose.nose_z2 = NoseZ2;
        ulBoneWeightNose.nose_z12 = NoseZ12;
        ulBoneWeightNose.nose_zx = NoseZx;
        ulBoneWeightNose.nose_zy = NoseZy;

        // up_x is assigned before up_y although the fields are declared the other way round; the
        // assignments are independent, so the order has no effect.
        ulBoneWeightNose.nose_up_x = NoseUpX;
        ulBoneWeightNose.nose_up_y = NoseUpY;
        ulBoneWeightNose.nose_wing_up = NoseWingUp;
        ulBoneWeightNose.nose_wing_x = NoseWingX;
        ulBoneWeightNose.nose_wing_z = NoseWingZ;
        return ulBoneWeightNose;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison makes a subclass instance unequal to a NoseBoneWeight even when
        // every weight matches.
        if (o == null || getClass() != o.getClass()) return false;
        NoseBoneWeight that = (NoseBoneWeight) o;
        // Each weight pair is passed to the inherited matching helper, and evaluation stops at the
        // first pair it rejects.
        return matching(that.NoseS, NoseS) &&
                matching(that.NoseY, NoseY) &&
                matching(that.NoseX, NoseX) &&
                matching(that.NoseZ, NoseZ) &&
                matching(that.NoseZ2, NoseZ2) &&
                matching(that.NoseZ12, NoseZ12) &&
                matching(that.NoseZx, NoseZx) &&
                matching(that.NoseZy, NoseZy) &&
                matching(that.NoseUpY, NoseUpY) &&
                matching(that.NoseUpX, NoseUpX) &&
                matching(that.NoseWingUp, NoseWingUp) &&
                matching(that.NoseWingX, NoseWingX) &&
                matching(that.NoseWingZ, NoseWingZ);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes each float and combines the thirteen values in the listed order,
        // starting from 1 with a multiplier of 31, over the same fields that equals checks.
        return Objects.hash(NoseS, NoseY, NoseX,
                NoseZ, NoseZ2, NoseZ12,
                NoseZx, NoseZy, NoseUpY,
                NoseUpX, NoseWingUp, NoseWingX,
                NoseWingZ);
    }


}
