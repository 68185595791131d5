/*
 * Wraps a single BoneWeights value supplied through its setter; the field stays null until set.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.data.facedata.BoneWeights;

public class DataBoneWeights implements BaseData {

    private BoneWeights boneweights;

    public void setBoneweights(BoneWeights boneweights) {
        this.boneweights = boneweights;
    }
}
