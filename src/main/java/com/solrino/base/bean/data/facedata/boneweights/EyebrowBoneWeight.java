/*
 * Holds seven eyebrow bone-weight floats that Gson reads from the brow_* keys, and copies them
 * into an UxinScenePara.ULBoneWeightEyebrow through build() for the scene engine. Equality is
 * decided field by field through the matching helper inherited from BaseBoneWeight. hashCode
 * hashes the exact float values with Objects.hash.
 */
package com.solrino.base.bean.data.facedata.boneweights;

import com.google.gson.annotations.SerializedName;
import com.solrino.base.bean.data.facedata.base.BaseBoneWeight;
import com.solrino.virtualimage.scene.UxinScenePara;

import java.util.Objects;

/**
 * 眉骨骼权重
 */
public class EyebrowBoneWeight extends BaseBoneWeight {

    /**
     * 眉骨:左右间距
     */
    @SerializedName("brow_y2")
    private float browY2;

    /**
     * 眉骨:前后
     */
    @SerializedName("brow_z")
    private float browZ;

    /**
     * 眉骨:眉毛上提
     */
    @SerializedName("brow_y")
    private float browY;

    /**
     * 眉头左右
     */
    @SerializedName("brow_x")
    private float browX;

    /**
     * 眉毛内侧
     */
    @SerializedName("brow_in")
    private float browIn;

    /**
     * 眉毛外侧
     */
    @SerializedName("brow_out")
    private float browOut;

    /**
     * 中间部分眉毛前后
     */
    @SerializedName("brow_m")
    private float browM;

    /**
     * Accessors read or write one field with no range check, so out-of-range or NaN weights reach
     * build() unchanged.
     */
    public float getBrowY() {
        return browY;
    }

    public void setBrowY(float browY) {
        this.browY = browY;
    }

    public float getBrowY2() {
        return browY2;
    }

    public void setBrowY2(float browY2) {
        this.browY2 = browY2;
    }

    public float getBrowX() {
        return browX;
    }

    public void setBrowX(float browX) {
        this.browX = browX;
    }

    public float getBrowZ() {
        return browZ;
    }

    public void setBrowZ(float browZ) {
        this.browZ = browZ;
    }

    public float getBrowIn() {
        return browIn;
    }

    public void setBrowIn(float browIn) {
        this.browIn = browIn;
    }

    public float getBrowOut() {
        return browOut;
    }

    public void setBrowOut(float browOut) {
        this.browOut = browOut;
    }

    public float getBrowM() {
        return browM;
    }

    public void setBrowM(float browM) {
        this.browM = browM;
    }

    // 利用uxinscenepara 中的实体类的成员变量属性，生成对应的值的实体bean
    public UxinScenePara.ULBoneWeightEyebrow build() {
        // A new struct is created per call. Callers can keep or modify the result without touching
        // this bean's fields.
        UxinScenePara.ULBoneWeightEyebrow ulBoneWeightEyebrow =
                new UxinScenePara.ULBoneWeightEyebrow();
        // Each of the seven members is assigned exactly once. A field added to this class needs
        // its own line here and entries in equals and hashCode, or it never reaches the engine.
        ulBoneWeightEyebrow.brow_y = browY;
        ulBoneWeightEyebrow.brow_y2 = browY2;
        ulBoneWeightEyebrow.brow_x = browX;
        ulBoneWeightEyebrow.brow_z = browZ;
        ulBoneWeightEyebrow.brow_in = browIn;
        ulBoneWeightEyebrow.brow_out = browOut;
        ulBoneWeightEyebrow.brow_m = browM;
        return ulBoneWeightEyebrow;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        EyebrowBoneWeight browBone = (EyebrowBoneWeight) o;

        // All seven pairs must pass the inherited matching check. The && chain stops at the first
        // pair that fails, so later fields are not compared.
        if (matching(browBone.browY, browY) && matching(browBone.browY2, browY2)
                && matching(browBone.browX, browX) && matching(browBone.browZ, browZ)
                && matching(browBone.browIn, browIn) && matching(browBone.browOut, browOut)
                && matching(browBone.browM, browM)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes each float and folds Float.hashCode (floatToIntBits) values as 31 * h
        // + bits, starting from 1. For example, seven zeros give 31^7 wrapped to int, which is
        // 1742810335. Unlike equality through matching, this depends on exact bits, so -0.0f and
        // +0.0f hash differently.
        return Objects.hash(browY, browY2, browX, browZ, browIn, browOut, browM);
    }
}
