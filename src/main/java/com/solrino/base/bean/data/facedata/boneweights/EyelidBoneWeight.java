/*
 * Holds fourteen eyelid bone-weight floats that Gson fills from the eyelid_* keys, and converts
 * them into an UxinScenePara.ULBoneWeightEyelid through build() for the scene engine. Values pass
 * through the getters, setters and build() without scaling or clamping. equals checks every field
 * with the matching helper inherited from BaseBoneWeight. hashCode runs Objects.hash over the same
 * fourteen fields in the same order.
 */
package com.solrino.base.bean.data.facedata.boneweights;

import com.google.gson.annotations.SerializedName;
import com.solrino.base.bean.data.facedata.base.BaseBoneWeight;
import com.solrino.virtualimage.scene.UxinScenePara;

import java.util.Objects;

/**
 * 眼睑骨骼权重
 */
public class EyelidBoneWeight extends BaseBoneWeight {

    /**
     * 眼睛之间左右间距
     * x > 0，眼睛间距变宽
     */
    @SerializedName("eyelid_s")
    private float eyelidS;

    /**
     * 上下眼睑前后
     * y > 0，上部前，下部后
     */
    @SerializedName("eyelid_y")
    private float eyelidY;

    /**
     * 外眼角上下
     * x>0, 外眼角向上
     */
    @SerializedName("eyelid_x")
    private float eyelidX;

    /**
     * 上眼睑内侧
     * x>0, 内侧向前
     */
    @SerializedName("eyelid_in")
    private float eyelidIn;

    /**
     * 下眼睑内侧
     * x>0, 内侧向前
     */
    @SerializedName("eyelid_in2")
    private float eyelidIn2;


    /**
     * 上眼睑外侧
     * x>0, 外侧向前
     */
    @SerializedName("eyelid_out")
    private float eyelidOut;

    /**
     * 下眼睑外侧
     * x>0, 外侧向前
     */
    @SerializedName("eyelid_out2")
    private float eyelidOut2;

    /**
     * 眼皮：张开大小
     */
    @SerializedName("eyelid_open")
    private float eyelidOpen;

    /**
     * 眼皮：上睑前后
     */
    @SerializedName("eyelid_up")
    private float eyelidUp;

    /**
     * 眼皮：下睑内收
     */
    @SerializedName("eyelid_down")
    private float eyelidDown;

    /**
     * 左右眼分开调节
     */
    @SerializedName("eyelid_r")
    private float eyelidR;

    /**
     * 眼皮：上睑内收
     * z>0,上睑内侧后
     */
    @SerializedName("eyelid_z")
    private float eyelidZ;

    /**
     * 眼睑左右
     */
    @SerializedName("eyelid_m1")
    private float eyelidM1;

    /**
     * 眼睑左右
     */
    @SerializedName("eyelid_m2")
    private float eyelidM2;

    /**
     * Every accessor here reads or writes one field with no validation. The sign rules noted on
     * the fields, such as eyelidS > 0 widening the gap between the eyes, are documented but not
     * enforced.
     */
    public float getEyelidS() {
        return eyelidS;
    }

    public void setEyelidS(float eyelidS) {
        this.eyelidS = eyelidS;
    }

    public float getEyelidY() {
        return eyelidY;
    }

    public void setEyelidY(float eyelidY) {
        this.eyelidY = eyelidY;
    }

    public float getEyelidX() {
        return eyelidX;
    }

    public void setEyelidX(float eyelidX) {
        this.eyelidX = eyelidX;
    }

    public float getEyelidIn() {
        return eyelidIn;
    }

    public void setEyelidIn(float eyelidIn) {
        this.eyelidIn = eyelidIn;
    }

    public float getEyelidIn2() {
        return eyelidIn2;
    }

    public void setEyelidIn2(float eyelidIn2) {
        this.eyelidIn2 = eyelidIn2;
    }

    public float getEyelidOut() {
        return eyelidOut;
    }

    public void setEyelidOut(float eyelidOut) {
        this.eyelidOut = eyelidOut;
    }

    public float getEyelidOut2() {
        return eyelidOut2;
    }

    public void setEyelidOut2(float eyelidOut2) {
        this.eyelidOut2 = eyelidOut2;
    }

    public float getEyelidOpen() {
        return eyelidOpen;
    }

    public void setEyelidOpen(float eyelidOpen) {
        this.eyelidOpen = eyelidOpen;
    }

    public float getEyelidUp() {
        return eyelidUp;
    }

    public void setEyelidUp(float eyelidUp) {
        this.eyelidUp = eyelidUp;
    }

    public float getEyelidDown() {
        return eyelidDown;
    }

    public void setEyelidDown(float eyelidDown) {
        this.eyelidDown = eyelidDown;
    }

    public float getEyelidR() {
        return eyelidR;
    }

    /**
     * eyelidR is stored and copied like the other weights, as a single float; this class does not
     * split it into separate left and right values.
     */
    public void setEyelidR(float eyelidR) {
        this.eyelidR = eyelidR;
    }

    public float getEyelidZ() {
        return eyelidZ;
    }

    public void setEyelidZ(float eyelidZ) {
        this.eyelidZ = eyelidZ;
    }

    public float getEyelidM1() {
        return eyelidM1;
    }

    public void setEyelidM1(float eyelidM1) {
        this.eyelidM1 = eyelidM1;
    }

    public float getEyelidM2() {
        return eyelidM2;
    }

    public void setEyelidM2(float eyelidM2) {
        this.eyelidM2 = eyelidM2;
    }

    /**
     * Builds a new struct on each call and copies all fourteen weights to members named after
     * their JSON keys. No value is derived from another.
     */
    public UxinScenePara.ULBoneWeightEyelid build() {
        UxinScenePara.ULBoneWeightEyelid ulBoneWeightEyelid =
                new UxinScenePara.ULBoneWeightEyelid();
        // A weight added to this class must also be copied here and listed in equals and hashCode.
        // Otherwise Gson still reads it, but it never reaches the engine and never affects
        // comparisons.
        ulBoneWeightEyelid.eyelid_s = eyelidS;
        ulBoneWeightEyelid.eyelid_y = eyelidY;
        ulBoneWeightEyelid.eyelid_x = eyelidX;
        ulBoneWeightEyelid.eyelid_in = eyelidIn;
        ulBoneWeightEyelid.eyelid_in2 = eyelidIn2;
        ulBoneWeightEyelid.eyelid_out = eyelidOut;
        ulBoneWeightEyelid.eyelid_out2 = eyelidOut2;
        ulBoneWeightEyelid.eyelid_open = eyelidOpen;
        ulBoneWeightEyelid.eyelid_up = eyelidUp;
        ulBoneWeightEyelid.eyelid_down = eyelidDown;
        ulBoneWeightEyelid.eyelid_r = eyelidR;
        ulBoneWeightEyelid.eyelid_z = eyelidZ;
        // eyelid_m1 and eyelid_m2 share one description but are separate members, and each is
        // copied on its own.
        ulBoneWeightEyelid.eyelid_m1 = eyelidM1;
        ulBoneWeightEyelid.eyelid_m2 = eyelidM2;
        return ulBoneWeightEyelid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        // The getClass() check above means this cast cannot fail. It also means an instance of a
        // subclass is never equal to this one.
        EyelidBoneWeight that = (EyelidBoneWeight) o;

        // The result is true only when all fourteen pairs pass the inherited matching test, and
        // the && chain stops at the first failing pair. For example, two instances that differ
        // only in eyelidM2 run the first thirteen checks and then return false.
        if (matching(that.eyelidS, eyelidS)
                && matching(that.eyelidY, eyelidY)
                && matching(that.eyelidX, eyelidX)
                && matching(that.eyelidIn, eyelidIn)
                && matching(that.eyelidIn2, eyelidIn2)
                && matching(that.eyelidOut, eyelidOut)
                && matching(that.eyelidOut2, eyelidOut2)
                && matching(that.eyelidOpen, eyelidOpen)
                && matching(that.eyelidUp, eyelidUp)
                && matching(that.eyelidDown, eyelidDown)
                && matching(that.eyelidR, eyelidR)
                && matching(that.eyelidZ, eyelidZ)
                && matching(that.eyelidM1, eyelidM1)
                && matching(that.eyelidM2, eyelidM2)) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the fourteen floats into a varargs array and folds their
        // Float.hashCode values as 31 * h + bits, starting from h = 1. Because of this, changing
        // the order of this list changes every hash. Float.hashCode uses floatToIntBits, so +0.0f
        // and -0.0f hash differently.
        return Objects.hash(eyelidS, eyelidY, eyelidX, eyelidIn, eyelidIn2, eyelidOut, eyelidOut2, eyelidOpen,
                eyelidUp, eyelidDown, eyelidR, eyelidZ, eyelidM1, eyelidM2);
    }
}
