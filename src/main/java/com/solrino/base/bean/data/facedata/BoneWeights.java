/*
 * Holds up to five optional bone-weight groups and converts the ones that are set into
 * integer-keyed pairs whose values are each group's build() result. For the groups it shares with
 * Blendshapes it uses the same keys: full 0, eyelid 1, eyebrow 2, nose 4, mouth 5. It has no
 * eyeball group, so key 3 never appears in its output.
 */
package com.solrino.base.bean.data.facedata;

import android.util.Pair;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.facedata.boneweights.EyebrowBoneWeight;
import com.solrino.base.bean.data.facedata.boneweights.EyelidBoneWeight;
import com.solrino.base.bean.data.facedata.boneweights.FullBoneWeight;
import com.solrino.base.bean.data.facedata.boneweights.MouthBoneWeight;
import com.solrino.base.bean.data.facedata.boneweights.NoseBoneWeight;

import java.util.ArrayList;
import java.util.List;

public class BoneWeights implements BaseData {

    private NoseBoneWeight nose;
    private EyebrowBoneWeight eyebrow;
    private EyelidBoneWeight eyelid;
    private FullBoneWeight full;
    private MouthBoneWeight mouth;

    public NoseBoneWeight getNose() {
        return nose;
    }

    public void setNose(NoseBoneWeight nose) {
        this.nose = nose;
    }

    public EyebrowBoneWeight getEyebrow() {
        return eyebrow;
    }

    public void setEyebrow(EyebrowBoneWeight eyebrow) {
        this.eyebrow = eyebrow;
    }

    public EyelidBoneWeight getEyelid() {
        return eyelid;
    }

    public void setEyelid(EyelidBoneWeight eyelid) {
        this.eyelid = eyelid;
    }

    public void setFull(FullBoneWeight full) {
        this.full = full;
    }

    public FullBoneWeight getFull() {
        return full;
    }

    public void setMouth(MouthBoneWeight mouth) {
        this.mouth = mouth;
    }

    public MouthBoneWeight getMouth() {
        return mouth;
    }

    /**
     * Emits pairs in the order full (0), eyebrow (2), mouth (5), nose (4), eyelid (1) and skips
     * null groups. This order differs from Blendshapes.getParamValue, so code that reads the two
     * lists by position would see different layouts. With no group set the result is an empty
     * list.
     */
    public List<Pair<Integer, Object>> getParamValue() {
        List<Pair<Integer, Object>> pairs = new ArrayList<>();
        if (full != null) {
            pairs.add(new Pair<Integer, Object>(0, full.build()));
        }
        if (eyebrow != null) {
            pairs.add(new Pair<Integer, Object>(2, eyebrow.build()));
        }
        if (mouth != null) {
            pairs.add(new Pair<Integer, Object>(5, mouth.build()));
        }
        if (nose != null) {
            pairs.add(new Pair<Integer, Object>(4, nose.build()));
        }
        if (eyelid != null) {
            pairs.add(new Pair<Integer, Object>(1, eyelid.build()));
        }
        return pairs;
    }
}
