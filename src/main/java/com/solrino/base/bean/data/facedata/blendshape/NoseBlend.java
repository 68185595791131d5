/*
 * Holds the three nose blendshape floats that Gson reads from the nose_* keys, and turns them into
 * an UxinScenePara.ULBlendShapesNose for the scene engine through build(). Getters and setters
 * give direct access to each value. equals and hashCode follow the same Float.compare and
 * zero-folding scheme as the mouth blendshape class.
 */
package com.solrino.base.bean.data.facedata.blendshape;

import com.google.gson.annotations.SerializedName;
import com.solrino.base.bean.data.BaseData;
import com.solrino.virtualimage.scene.UxinScenePara;

public class NoseBlend implements BaseData {
    /**
     * 鼻头前后
     * > 0，鼻头在后，向里收
     * < 0，鼻头向外
     */
    @SerializedName("nose_front_back")
    private float noseFrontBack;
    /**
     * 鼻头上扬
     * > 0，鼻头上扬
     * < 0，鼻头下移
     */
    @SerializedName("nose_down_up")
    private float noseDownUp;
    /**
     * 鼻梁前后
     */
    @SerializedName("nose_bridge_front_back")
    private float noseBridgeFrontBack;

    /**
     * Accessors are plain field reads and writes with no validation. The sign meanings described
     * on the fields are only documented here, not enforced.
     */
    public void setNoseFrontBack(float noseFrontBack) {
        this.noseFrontBack = noseFrontBack;
    }

    public float getNoseFrontBack() {
        return noseFrontBack;
    }

    public void setNoseDownUp(float noseDownUp) {
        this.noseDownUp = noseDownUp;
    }

    public float getNoseDownUp() {
        return noseDownUp;
    }

    public void setNoseBridgeFrontBack(float noseBridgeFrontBack) {
        this.noseBridgeFrontBack = noseBridgeFrontBack;
    }

    public float getNoseBridgeFrontBack() {
        return noseBridgeFrontBack;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        NoseBlend noseBlend = (NoseBlend) o;

        // Float.compare treats NaN as equal to itself and -0.0f as different from +0.0f, so the
        // result differs from == in those two cases.
        if (Float.compare(noseBlend.noseFrontBack, noseFrontBack) != 0)
            return false;
        if (Float.compare(noseBlend.noseDownUp, noseDownUp) != 0)
            return false;
        return Float.compare(noseBlend.noseBridgeFrontBack, noseBridgeFrontBack) == 0;
    }

    @Override
    public int hashCode() {
        // Both signed zeros hash to 0 because -0.0f != +0.0f is false. For example, noseFrontBack
        // = 0, noseDownUp = 0 and noseBridgeFrontBack = 1.0f give 1065353216.
        int result = (noseFrontBack != +0.0f ? Float.floatToIntBits(noseFrontBack) : 0);
        result = 31 * result + (noseDownUp != +0.0f ? Float.floatToIntBits(noseDownUp) : 0);
        result = 31 * result + (noseBridgeFrontBack != +0.0f ? Float.floatToIntBits(noseBridgeFrontBack) : 0);
        return result;
    }

    /**
     * Each struct member is set from the field with the matching name, so the order of assignment
     * here does not matter. A new struct is returned on every call.
     */
    public UxinScenePara.ULBlendShapesNose build() {
        UxinScenePara.ULBlendShapesNose noseBlend = new UxinScenePara.ULBlendShapesNose();
        noseBlend.nose_bridge_front_back = noseBridgeFrontBack;
        noseBlend.nose_down_up = noseDownUp;
        noseBlend.nose_front_back = noseFrontBack;
        return noseBlend;
    }
}
