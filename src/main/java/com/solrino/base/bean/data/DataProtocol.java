/*
 * Bundles an avatar description for one user: uid, platform, an engine version number, an avatar
 * category and sex. It also holds face data objects for bone weights, blendshapes, components and
 * a pose. Setters assign references and getters return them, so callers share the same face data
 * objects and no value is validated.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.data.facedata.Blendshapes;
import com.solrino.base.bean.data.facedata.BoneWeights;
import com.solrino.base.bean.data.facedata.Components;
import com.solrino.base.bean.data.facedata.base.Base;

public class DataProtocol implements BaseData {
    private  long uid ;

    public long getUid()
    {
        return uid ;
    }


    public void setUid(long uid )
    {
        this.uid = uid ;
    }

    private String platform ;
    public String getPlatform()
    {
        return platform ;
    }
    public void setPlatform(String platform) {
        this.platform = platform ;
    }

    private int engine_ver ;
    public int getEngine_ver()
    {
        return engine_ver ;
    }
    public void setEngine_ver(int engine_ver) {
        this.engine_ver = engine_ver ;
    }

    private String avator_categry;

    public String getAvator_categry() {
        return avator_categry;
    }

    public void setAvator_categry(String avator_categry) {
        this.avator_categry = avator_categry;
    }

    private int sex;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    private BoneWeights boneweights;
    public BoneWeights getBoneweights() {
        return boneweights;
    }

    public void setBoneweights(BoneWeights boneweights) {
        this.boneweights = boneweights;
    }

    private Blendshapes blendshapes;
    public Blendshapes getBlendshapes() {
        return blendshapes;
    }

    public void setBlendshapes(Blendshapes blendshapes) {
        this.blendshapes = blendshapes;
    }

    private Components components;

    public Components getComponents() {
        return components;
    }

    public void setComponents(Components components) {
        this.components = components;
    }

    /**
     * Typed as the shared Base type, so any Base subtype can be stored here; readers get it back
     * as Base and must cast to reach subtype members.
     */
    private Base pose;

    public Base getPose() {
        return pose;
    }

    public void setPose(Base pose) {
        this.pose = pose;
    }




}
