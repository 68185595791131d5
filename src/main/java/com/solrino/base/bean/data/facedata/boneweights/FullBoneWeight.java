/*
 * Holds twenty-two whole-face bone-weight floats for the forehead, cheekbone, cheek, jaw and all_*
 * keys, filled by Gson through @SerializedName. build() converts them into an
 * UxinScenePara.ULBoneWeightFull for the scene engine. Values move unchanged from JSON through the
 * accessors into the struct. equals compares every field with the matching helper inherited from
 * BaseBoneWeight, and hashCode runs Objects.hash over the same twenty-two fields.
 */
package com.solrino.base.bean.data.facedata.boneweights;

import com.google.gson.annotations.SerializedName;
import com.solrino.base.bean.data.facedata.base.BaseBoneWeight;
import com.solrino.virtualimage.scene.UxinScenePara;

import java.util.Objects;

/**
 * 整脸骨骼权重
 */
public class FullBoneWeight extends BaseBoneWeight {

    @SerializedName("forehead_z")
    private float foreheadZ;

    @SerializedName("forehead_x")
    private float foreheadX;

    @SerializedName("cheek_bone_z")
    private float cheekBoneZ;

    @SerializedName("cheek_bone_z2")
    private float cheekBoneZ2;

    @SerializedName("cheek_bone_y")
    private float cheekBoneY;

    /**
     * cheek_bone_y12 is a separate key from cheek_bone_y and is read into its own field.
     */
    @SerializedName("cheek_bone_y12")
    private float cheekBoneY12;

    @SerializedName("face_y")
    private float faceY;

    @SerializedName("cheek_x")
    private float cheekX;

    @SerializedName("cheek_x2")
    private float cheekX2;

    @SerializedName("cheek_x23")
    private float cheekX23;

    /**
     * cheek_x2_reverse is stored as its own value. Nothing in this class derives it from cheek_x2
     * or ties the two together.
     */
    @SerializedName("cheek_x2_reverse")
    private float cheekX2Reverse;

    @SerializedName("cheek_y")
    private float cheekY;

    @SerializedName("jaw_x")
    private float jawX;

    @SerializedName("jaw_s")
    private float jawS;

    @SerializedName("jaw_s12")
    private float jawS12;

    @SerializedName("jaw_y")
    private float jawY;

    @SerializedName("jaw_y2")
    private float jawY2;

    @SerializedName("jaw_z")
    private float jawZ;

    @SerializedName("jaw_k")
    private float jawK;

    /**
     * The all_x, all_y and all_y2 weights are stored like the region weights. Nothing here applies
     * them to the other fields.
     */
    @SerializedName("all_x")
    private float allX;

    @SerializedName("all_y")
    private float allY;

    @SerializedName("all_y2")
    private float allY2;

    /**
     * Each accessor reads or writes one field with no range check or clamping. Any float,
     * including NaN or infinity, is passed to build() exactly as given.
     */
    public float getForeheadZ() {
        return foreheadZ;
    }

    public void setForeheadZ(float foreheadZ) {
        this.foreheadZ = foreheadZ;
    }

    public float getForeheadX() {
        return foreheadX;
    }

    public void setForeheadX(float foreheadX) {
        this.foreheadX = foreheadX;
    }

    public float getCheekBoneZ() {
        return cheekBoneZ;
    }

    public void setCheekBoneZ(float cheekBoneZ) {
        this.cheekBoneZ = cheekBoneZ;
    }

    public float getCheekBoneZ2() {
        return cheekBoneZ2;
    }

    public void setCheekBoneZ2(float cheekBoneZ2) {
        this.cheekBoneZ2 = cheekBoneZ2;
    }

    public float getCheekBoneY() {
        return cheekBoneY;
    }

    public void setCheekBoneY(float cheekBoneY) {
        this.cheekBoneY = cheekBoneY;
    }

    public float getFaceY() {
        return faceY;
    }

    public void setFaceY(float faceY) {
        this.faceY = faceY;
    }

    public float getCheekX() {
        return cheekX;
    }

    public void setCheekX(float cheekX) {
        this.cheekX = cheekX;
    }

    public float getCheekX2() {
        return cheekX2;
    }

    public void setCheekX2(float cheekX2) {
        this.cheekX2 = cheekX2;
    }

    public float getCheekX2Reverse() {
        return cheekX2Reverse;
    }

    public void setCheekX2Reverse(float cheekX2Reverse) {
        this.cheekX2Reverse = cheekX2Reverse;
    }

    public float getCheekY() {
        return cheekY;
    }

    public void setCheekY(float cheekY) {
        this.cheekY = cheekY;
    }

    public float getJawX() {
        return jawX;
    }

    public void setJawX(float jawX) {
        this.jawX = jawX;
    }

    public float getJawS() {
        return jawS;
    }

    public void setJawS(float jawS) {
        this.jawS = jawS;
    }

    public float getJawY() {
        return jawY;
    }

    public void setJawY(float jawY) {
        this.jawY = jawY;
    }

    public float getJawY2() {
        return jawY2;
    }

    public void setJawY2(float jawY2) {
        this.jawY2 = jawY2;
    }

    public float getJawZ() {
        return jawZ;
    }

    public void setJawZ(float jawZ) {
        this.jawZ = jawZ;
    }

    public float getAllX() {
        return allX;
    }

    public void setAllX(float allX) {
        this.allX = allX;
    }

    public float getAllY() {
        return allY;
    }

    public void setAllY(float allY) {
        this.allY = allY;
    }

    public float getAllY2() {
        return allY2;
    }

    public void setAllY2(float allY2) {
        this.allY2 = allY2;
    }

    /**
     * The accessors for cheekBoneY12, cheekX23, jawS12 and jawK are placed here at the end, but
     * they behave exactly like the ones above.
     */
    public float getCheekBoneY12() {
        return cheekBoneY12;
    }

    public void setCheekBoneY12(float cheekBoneY12) {
        this.cheekBoneY12 = cheekBoneY12;
    }

    public float getCheekX23() {
        return cheekX23;
    }

    public void setCheekX23(float cheekX23) {
        this.cheekX23 = cheekX23;
    }

    public float getJawS12() {
        return jawS12;
    }

    public void setJawS12(float jawS12) {
        this.jawS12 = jawS12;
    }

    public float getJawK() {
        return jawK;
    }

    public void setJawK(float jawK) {
        this.jawK = jawK;
    }


    /**
     * Creates a new struct on each call. Each assignment pairs a field with the struct member
     * whose snake_case name matches that field's JSON key.
     */
    public UxinScenePara.ULBoneWeightFull build() {
        UxinScenePara.ULBoneWeightFull ulBoneWeightFull = new UxinScenePara.ULBoneWeightFull();
        // A weight added to the class needs a line here and entries in equals and hashCode.
        // Without them Gson still reads it, but it neither reaches the engine nor affects
        // comparisons.
        ulBoneWeightFull.forehead_z = foreheadZ;
        ulBoneWeightFull.forehead_x = foreheadX;
        ulBoneWeightFull.cheek_bone_z = cheekBoneZ;
        ulBoneWeightFull.cheek_bone_z2 = cheekBoneZ2;
        ulBoneWeightFull.cheek_bone_y = cheekBoneY;
        ulBoneWeightFull.cheek_bone_y12 = cheekBoneY12;
        ulBoneWeightFull.face_y = faceY;
        ulBoneWeightFull.cheek_x = cheekX;
        ulBoneWeightFull.cheek_x2 = cheekX2;
        ulBoneWeightFull.cheek_x23 = cheekX23;
        ulBoneWeightFull.cheek_x2_reverse = cheekX2Reverse;
        ulBoneWeightFull.cheek_y = cheekY;
        ulBoneWeightFull.jaw_x = jawX;
        ulBoneWeightFull.jaw_s = jawS;
        ulBoneWeightFull.jaw_s12 = jawS12;
        ulBoneWeightFull.jaw_y = jawY;
        ulBoneWeightFull.jaw_y2 = jawY2;
        ulBoneWeightFull.jaw_z = jawZ;
        ulBoneWeightFull.jaw_k = jawK;
        ulBoneWeightFull.all_x = allX;
        ulBoneWeightFull.all_y = allY;
        ulBoneWeightFull.all_y2 = allY2;
        return ulBoneWeightFull;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        // The getClass() test above means this cast cannot fail, and it keeps subclass instances
        // from comparing equal.
        FullBoneWeight that = (FullBoneWeight) o;

        // The result is true only when every one of the twenty-two pairs passes the inherited
        // matching check, and evaluation stops at the first failing pair. For example, instances
        // that differ only in allY2 run all twenty-one earlier checks before returning false.
        if (matching(that.foreheadZ, foreheadZ)
                && matching(that.foreheadX, foreheadX)
                && matching(that.cheekBoneZ, cheekBoneZ)
                && matching(that.cheekBoneZ2, cheekBoneZ2)
                && matching(that.cheekBoneY, cheekBoneY)
                && matching(that.cheekBoneY12, cheekBoneY12)
                && matching(that.faceY, faceY)
                && matching(that.cheekX, cheekX)
                && matching(that.cheekX2, cheekX2)
                && matching(that.cheekX23, cheekX23)
                && matching(that.cheekX2Reverse, cheekX2Reverse)
                && matching(that.cheekY, cheekY)
                && matching(that.jawX, jawX)
                && matching(that.jawS, jawS)
                && matching(that.jawS12, jawS12)
                && matching(that.jawY, jawY)
                && matching(that.jawY2, jawY2)
                && matching(that.jawZ, jawZ)
                && matching(that.jawK, jawK)
                && matching(that.allX, allX)
                && matching(that.allY, allY)
                && matching(that.allY2, allY2)) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes all twenty-two floats and folds their Float.hashCode (floatToIntBits)
        // values as h = 31 * h + bits, starting from 1; int overflow wraps. Exact bits are used,
        // so +0.0f and -0.0f hash differently, and moving a field within this list changes every
        // hash.
        return Objects.hash(foreheadZ, foreheadX, cheekBoneZ, cheekBoneZ2, cheekBoneY, cheekBoneY12,
                faceY, cheekX, cheekX2, cheekX23, cheekX2Reverse, cheekY, jawX, jawS, jawS12, jawY,
                jawY2, jawZ, jawK, allX, allY, allY2);
    }
}
