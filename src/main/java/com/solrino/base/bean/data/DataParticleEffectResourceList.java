/*
 * Holds a resource list typed as ArrayList; it stays null until setResourceList or deserialization
 * fills it, and the getter returns it without copying.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataParticleEffectResourceList implements BaseData {
    private ArrayList<DataParticleEffectResource> resourceList;

    public ArrayList<DataParticleEffectResource> getResourceList() {
        return resourceList;
    }

    public void setResourceList(ArrayList<DataParticleEffectResource> resourceList) {
        this.resourceList = resourceList;
    }
}
