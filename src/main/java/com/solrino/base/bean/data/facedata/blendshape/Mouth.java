/*
 * Holds six float blendshape values for the jaw and mouth and turns them into the scene engine's
 * UxinScenePara.ULBlendShapesMouth struct through build(). Gson fills the values from the
 * snake_case keys given in @SerializedName. They flow one-to-one into the struct with no scaling
 * or clamping. equals and hashCode both cover all six fields, so instances with the same values
 * compare equal and hash alike.
 */
package com.solrino.base.bean.data.facedata.blendshape;

import com.google.gson.annotations.SerializedName;
import com.solrino.base.bean.data.BaseData;
import com.solrino.virtualimage.scene.UxinScenePara;

/**
 * 人脸-嘴下颚 blendshape
 * 6个参数：
 * 下颚上下、
 * 嘴大小、
 * 嘴前后、
 * 上嘴唇厚度、
 * 下嘴唇薄厚、
 * 嘴角上下
 */
public class Mouth implements BaseData {

    /**
     * 下颚上下
     * 当值>0，增大下颚
     * 当值<0,缩小下颚
     */
    @SerializedName("mouth_down_up")
    private float mouthDownUp;
    /**
     * 嘴大小
     */
    @SerializedName("mouth_width")
    private float mouthWidth;
    /**
     * 嘴前后
     */
    @SerializedName("mouth_front")
    private float mouthFront;
    /**
     * 上嘴唇厚度
     * 当值>0，上嘴唇变厚
     * 当值<0，上嘴唇变薄
     */
    @SerializedName("mouth_upperlip_thick")
    private float mouthUpperlipThick;
    /**
     * 下嘴唇薄厚
     * 当值>0，下嘴唇变厚
     * 当值<0，下嘴唇变薄
     */
    @SerializedName("mouth_lowerlip_thick")
    private float mouthLowerlipThick;
    /**
     * 嘴角上下
     * 当值>0，嘴角上扬
     * 当值<0，嘴角向下
     */
    @SerializedName("mouth_corner_up")
    private float mouthCornerUp;

    /**
     * Setters store the raw value with no range check, so any float, including NaN or infinity,
     * reaches build() unchanged.
     */
    public void setMouthDownUp(float mouthDownUp) {
        this.mouthDownUp = mouthDownUp;
    }

    public float getMouthDownUp() {
        return mouthDownUp;
    }

    public void setMouthWidth(float mouthWidth) {
        this.mouthWidth = mouthWidth;
    }

    public float getMouthLowerlipThick() {
        return mouthLowerlipThick;
    }

    public void setMouthCornerUp(float mouthCornerUp) {
        this.mouthCornerUp = mouthCornerUp;
    }

    public float getMouthCornerUp() {
        return mouthCornerUp;
    }

    /**
     * Creates a fresh struct on every call and copies each of the six fields across by name. The
     * floats are copied, so later setter calls do not alter a struct already returned.
     */
    public UxinScenePara.ULBlendShapesMouth build() {
        UxinScenePara.ULBlendShapesMouth ulBlendShapesMouth = new UxinScenePara.ULBlendShapesMouth();
        ulBlendShapesMouth.mouth_down_up = mouthDownUp;
        ulBlendShapesMouth.mouth_width = mouthWidth;
        ulBlendShapesMouth.mouth_front = mouthFront;
        ulBlendShapesMouth.mouth_upperlip_thick = mouthUpperlipThick;
        ulBlendShapesMouth.mouth_lowerlip_thick = mouthLowerlipThick;
        ulBlendShapesMouth.mouth_corner_up = mouthCornerUp;
        return ulBlendShapesMouth;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Mouth mouth = (Mouth) o;

        // Float.compare differs from == in two cases: NaN counts as equal to NaN, and +0.0f counts
        // as different from -0.0f. So a field holding -0.0f makes two otherwise identical
        // instances unequal.
        if (Float.compare(mouth.mouthDownUp, mouthDownUp) != 0)
            return false;
        if (Float.compare(mouth.mouthWidth, mouthWidth) != 0)
            return false;
        if (Float.compare(mouth.mouthFront, mouthFront) != 0)
            return false;
        if (Float.compare(mouth.mouthUpperlipThick, mouthUpperlipThick) != 0)
            return false;
        if (Float.compare(mouth.mouthLowerlipThick, mouthLowerlipThick) != 0)
            return false;
        return Float.compare(mouth.mouthCornerUp, mouthCornerUp) == 0;
    }

    @Override
    public int hashCode() {
        // The != +0.0f test is true for NaN but false for both signed zeros, so either zero
        // contributes 0. For example, all fields zero hash to 0, and only mouthCornerUp = 1.0f
        // gives floatToIntBits(1.0f) = 1065353216.
        int result = (mouthDownUp != +0.0f ? Float.floatToIntBits(mouthDownUp) : 0);
        // Each step folds the next field in as 31 * result + bits, in declaration order, so
        // swapping two fields' values changes the hash. Int overflow simply wraps.
        result = 31 * result + (mouthWidth != +0.0f ? Float.floatToIntBits(mouthWidth) : 0);
        result = 31 * result + (mouthFront != +0.0f ? Float.floatToIntBits(mouthFront) : 0);
        result = 31 * result + (mouthUpperlipThick != +0.0f ? Float.floatToIntBits(mouthUpperlipThick) : 0);
        result = 31 * result + (mouthLowerlipThick != +0.0f ? Float.floatToIntBits(mouthLowerlipThick) : 0);
        result = 31 * result + (mouthCornerUp != +0.0f ? Float.floatToIntBits(mouthCornerUp) : 0);
        return result;
    }
}
