/*
 * Carries fifteen face-shape weights for the upper and lower face, cheekbone, cheek and jaw, which
 * Gson maps to and from snake_case JSON keys, and converts them with build() into a new
 * UxinScenePara.ULBlendShapesFull. Values flow in through Gson or the setters, sit in plain
 * mutable float fields, and leave through the getters or build(). equals and hashCode use all
 * fifteen fields, so instances can be compared or used as map keys as long as they are not
 * modified meanwhile.
 */
package com.solrino.base.bean.data.facedata.blendshape;

import com.google.gson.annotations.SerializedName;
import com.solrino.base.bean.data.BaseData;
import com.solrino.virtualimage.scene.UxinScenePara;

/**
 * UxinScenePara.ULBlendShapesFull
 */
public class Full implements BaseData {

    /**
     * The JSON key above each field is also the name of the target field that build() assigns.
     * Keys missing from the JSON leave the weight at 0.0f.
     */
    @SerializedName("face_upper_back_front")
    private float faceUpperBackFront;
    @SerializedName("face_lower_back_front")
    private float faceLowerBackFront;
    @SerializedName("face_lower_width")
    private float faceLowerWidth;
    @SerializedName("cheekbone_in_out")
    private float cheekboneInOut;
    @SerializedName("cheekbone_front_back")
    private float cheekboneFrontBack;
    @SerializedName("cheek_in_out")
    private float cheekInOut;
    @SerializedName("cheek_front_back")
    private float cheekFrontBack;
    @SerializedName("cheek_up_down")
    private float cheekUpDown;
    @SerializedName("jaw_bottom_down_up")
    private float jawBottomDownUp;
    @SerializedName("jaw_full_down_up")
    private float jawFullDownUp;
    @SerializedName("jaw_width")
    private float jawWidth;
    @SerializedName("jaw_front_back")
    private float jawFrontBack;
    @SerializedName("jaw_end_extend")
    private float jawEndExtend;
    @SerializedName("jaw_end_front_back")
    private float jawEndFrontBack;
    @SerializedName("jaw_end_width")
    private float jawEndWidth;

    //脸形
    public void setFaceUpperBackFront(float faceUpperBackFront) {
        // Stores the value as given. Like every setter here, it does no range or NaN check, so the
        // value reaches build() unchanged.
        this.faceUpperBackFront = faceUpperBackFront;
    }

    public float getFaceUpperBackFront() {
        return faceUpperBackFront;
    }

    public void setFaceLowerBackFront(float faceLowerBackFront) {
        this.faceLowerBackFront = faceLowerBackFront;
    }

    public float getFaceLowerBackFront() {
        return faceLowerBackFront;
    }

    public void setFaceLowerWidth(float faceLowerWidth) {
        this.faceLowerWidth = faceLowerWidth;
    }

    public float getFaceLowerWidth() {
        return faceLowerWidth;
    }

    //颧骨
    public void setCheekboneInOut(float cheekboneInOut) {
        this.cheekboneInOut = cheekboneInOut;
    }

    public float getCheekboneInOut() {
        return cheekboneInOut;
    }

    public void setCheekboneFrontBack(float cheekboneFrontBack) {
        this.cheekboneFrontBack = cheekboneFrontBack;
    }

    public float getCheekboneFrontBack() {
        return cheekboneFrontBack;
    }

    //脸颊
    public void setCheekInOut(float cheekInOut) {
        this.cheekInOut = cheekInOut;
    }

    public double getCheekInOut() {
        return cheekInOut;
    }

    public void setCheekFrontBack(float cheekFrontBack) {
        this.cheekFrontBack = cheekFrontBack;
    }

    public double getCheekFrontBack() {
        return cheekFrontBack;
    }

    public void setCheekUpDown(float cheekUpDown) {
        this.cheekUpDown = cheekUpDown;
    }

    public float getCheekUpDown() {
        return cheekUpDown;
    }

    //脸部下方
    public void setJawBottomDownUp(float jawBottomDownUp) {
        this.jawBottomDownUp = jawBottomDownUp;
    }

    public float getJawBottomDownUp() {
        return jawBottomDownUp;
    }

    public void setJawFullDownUp(float jawFullDownUp) {
        this.jawFullDownUp = jawFullDownUp;
    }

    public float getJawFullDownUp() {
        return jawFullDownUp;
    }

    public void setJawWidth(float jawWidth) {
        this.jawWidth = jawWidth;
    }

    public float getJawWidth() {
        return jawWidth;
    }

    public void setJawFrontBack(float jawFrontBack) {
        this.jawFrontBack = jawFrontBack;
    }

    public float getJawFrontBack() {
        return jawFrontBack;
    }

    public void setJawEndExtend(float jawEndExtend) {
        this.jawEndExtend = jawEndExtend;
    }

    public float getJawEndExtend() {
        return jawEndExtend;
    }

    public void setJawEndFrontBack(float jawEndFrontBack) {
        this.jawEndFrontBack = jawEndFrontBack;
    }

    public float getJawEndFrontBack() {
        return jawEndFrontBack;
    }

    public void setJawEndWidth(float jawEndWidth) {
        this.jawEndWidth = jawEndWidth;
    }

    public float getJawEndWidth() {
        return jawEndWidth;
    }

    /**
     * Allocates a new ULBlendShapesFull per call and copies the fifteen weights field by field.
     * Calling it twice gives two separate objects, and a setter call after build() changes only
     * this bean, not an object already returned.
     */
    public UxinScenePara.ULBlendShapesFull build() {
        UxinScenePara.ULBlendShapesFull full = new UxinScenePara.ULBlendShapesFull();
        // A weight added to this class needs a matching assignment here, and in equals and
        // hashCode, or the scene object and comparisons will ignore it.
        full.face_upper_back_front = faceUpperBackFront;
        full.face_lower_back_front = faceLowerBackFront;
        full.face_lower_width = faceLowerWidth;
        full.cheekbone_in_out = cheekboneInOut;
        full.cheekbone_front_back = cheekboneFrontBack;
        full.cheek_in_out = cheekInOut;
        full.cheek_front_back = cheekFrontBack;
        full.cheek_up_down = cheekUpDown;
        full.jaw_bottom_down_up = jawBottomDownUp;
        full.jaw_full_down_up = jawFullDownUp;
        full.jaw_width = jawWidth;
        full.jaw_front_back = jawFrontBack;
        full.jaw_end_extend = jawEndExtend;
        full.jaw_end_front_back = jawEndFrontBack;
        full.jaw_end_width = jawEndWidth;
        return full;
    }

    /**
     * Uses getClass() equality, so only exact Full instances can match. It then applies
     * Float.compare to each of the fifteen weights, and the first differing weight ends the check.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Full full = (Full) o;

        // Float.compare counts two NaN weights as equal and 0.0f versus -0.0f as different, which
        // keeps equals reflexive even when a weight is NaN.
        if (Float.compare(full.faceUpperBackFront, faceUpperBackFront) != 0) return false;
        if (Float.compare(full.faceLowerBackFront, faceLowerBackFront) != 0) return false;
        if (Float.compare(full.faceLowerWidth, faceLowerWidth) != 0) return false;
        if (Float.compare(full.cheekboneInOut, cheekboneInOut) != 0) return false;
        if (Float.compare(full.cheekboneFrontBack, cheekboneFrontBack) != 0) return false;
        if (Float.compare(full.cheekInOut, cheekInOut) != 0) return false;
        if (Float.compare(full.cheekFrontBack, cheekFrontBack) != 0) return false;
        if (Float.compare(full.cheekUpDown, cheekUpDown) != 0) return false;
        if (Float.compare(full.jawBottomDownUp, jawBottomDownUp) != 0) return false;
        if (Float.compare(full.jawFullDownUp, jawFullDownUp) != 0) return false;
        if (Float.compare(full.jawWidth, jawWidth) != 0) return false;
        if (Float.compare(full.jawFrontBack, jawFrontBack) != 0) return false;
        if (Float.compare(full.jawEndExtend, jawEndExtend) != 0) return false;
        if (Float.compare(full.jawEndFrontBack, jawEndFrontBack) != 0) return false;
        return Float.compare(full.jawEndWidth, jawEndWidth) == 0;
    }

    /**
     * Builds the hash from the fifteen weights in the same order as equals, folding each in as
     * result * 31 + term with silent int overflow.
     */
    @Override
    public int hashCode() {
        // Zero, positive or negative, contributes 0 because -0.0f != +0.0f is false. Every NaN
        // goes through floatToIntBits and yields the same bits. Example: with only
        // faceUpperBackFront = 1.0f, this start value is 1065353216, which is then multiplied by
        // 31 fourteen times with wraparound.
        int result =
                (faceUpperBackFront != +0.0f ? Float.floatToIntBits(faceUpperBackFront) : 0);
        result = 31 * result + (faceLowerBackFront != +0.0f ? Float.floatToIntBits(
                faceLowerBackFront) : 0);
        result = 31 * result + (faceLowerWidth != +0.0f ? Float.floatToIntBits(faceLowerWidth) : 0);
        result = 31 * result + (cheekboneInOut != +0.0f ? Float.floatToIntBits(cheekboneInOut) : 0);
        result = 31 * result + (cheekboneFrontBack != +0.0f ? Float.floatToIntBits(
                cheekboneFrontBack) : 0);
        result = 31 * result + (cheekInOut != +0.0f ? Float.floatToIntBits(cheekInOut) : 0);
        result = 31 * result + (cheekFrontBack != +0.0f ? Float.floatToIntBits(cheekFrontBack) : 0);
        result = 31 * result + (cheekUpDown != +0.0f ? Float.floatToIntBits(cheekUpDown) : 0);
        result = 31 * result + (jawBottomDownUp != +0.0f ? Float.floatToIntBits(jawBottomDownUp) : 0);
        result = 31 * result + (jawFullDownUp != +0.0f ? Float.floatToIntBits(jawFullDownUp) : 0);
        result = 31 * result + (jawWidth != +0.0f ? Float.floatToIntBits(jawWidth) : 0);
        result = 31 * result + (jawFrontBack != +0.0f ? Float.floatToIntBits(jawFrontBack) : 0);
        result = 31 * result + (jawEndExtend != +0.0f ? Float.floatToIntBits(jawEndExtend) : 0);
        result = 31 * result + (jawEndFrontBack != +0.0f ? Float.floatToIntBits(jawEndFrontBack) : 0);
        // The last weight is added without a further multiplication, so a change to jawEndWidth
        // alone shifts the hash by exactly the difference between its old and new terms, modulo
        // 2^32.
        result = 31 * result + (jawEndWidth != +0.0f ? Float.floatToIntBits(jawEndWidth) : 0);
        return result;
    }
}
