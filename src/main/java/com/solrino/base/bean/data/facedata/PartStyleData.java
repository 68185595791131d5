/*
 * Holds one part's style as four nullable sub-objects (blend shapes, components, a pose and bone
 * weights) that are set and read through plain accessors. Equality and hashing look only at
 * blendshapes, components and pose, and a null field counts as equal to a null field.
 */
package com.solrino.base.bean.data.facedata;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.facedata.base.Base;

public class PartStyleData implements BaseData {

    private Blendshapes blendshapes;

    private Components components;

    private Base pose;

    private BoneWeights boneWeights;

    public void setBlendshapes(Blendshapes blendshapes) {
        this.blendshapes = blendshapes;
    }

    public Blendshapes getBlendshapes() {
        return blendshapes;
    }

    public Components getComponents() {
        return components;
    }

    public void setComponents(Components components) {
        this.components = components;
    }

    public Base getPose() {
        return pose;
    }

    public void setPose(Base pose) {
        this.pose = pose;
    }

    public BoneWeights getBoneWeights() {
        return boneWeights;
    }

    public void setBoneWeights(BoneWeights boneWeights) {
        this.boneWeights = boneWeights;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PartStyleData partStyle = (PartStyleData) o;

        // Each field must be null on both sides or equal by its own equals; boneWeights is never
        // compared, so two objects that differ only in bone weights are equal.
        if (blendshapes != null ? !blendshapes.equals(partStyle.blendshapes) : partStyle.blendshapes != null)
            return false;
        if (components != null ? !components.equals(partStyle.components) : partStyle.components != null)
            return false;
        return pose != null ? pose.equals(partStyle.pose) : partStyle.pose == null;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals uses, with a multiplier of 31. A null field
        // adds 0, so an object with all fields null hashes to 0.
        int result = blendshapes != null ? blendshapes.hashCode() : 0;
        result = 31 * result + (components != null ? components.hashCode() : 0);
        result = 31 * result + (pose != null ? pose.hashCode() : 0);
        return result;
    }
}
