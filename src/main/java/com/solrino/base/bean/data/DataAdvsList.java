/*
 * Groups a list of DataAdv records with two int counts and a list of DataHomeTag entries into one
 * response object. The getters hand back the stored lists themselves, so a caller that edits a
 * returned list edits this object. Nothing gives the lists a default, so each one is null until
 * its setter runs.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataAdvsList implements BaseData {


    /**
     * Pins the version id that Java serialization checks when it reads an instance back. Changing
     * this value makes earlier serialized copies unreadable.
     */
    private static final long serialVersionUID = 2024838531633570383L;
    private ArrayList<DataAdv> advInfoList;
    private int previewLiveCount;
    private int liveHostCount;
    private ArrayList<DataHomeTag> tagList;

    public ArrayList<DataAdv> getAdvInfoList() {
        return advInfoList;
    }

    public void setAdvInfoList(ArrayList<DataAdv> advInfoList) {
        this.advInfoList = advInfoList;
    }

    public int getPreviewLiveCount() {
        return previewLiveCount;
    }

    public void setPreviewLiveCount(int previewLiveCount) {
        this.previewLiveCount = previewLiveCount;
    }

    public int getLiveHostCount() {
        return liveHostCount;
    }

    public void setLiveHostCount(int liveHostCount) {
        this.liveHostCount = liveHostCount;
    }

    public ArrayList<DataHomeTag> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<DataHomeTag> tagList) {
        this.tagList = tagList;
    }

    @Override
    public String toString() {
        return "DataAdvsList{" +
                "advInfoList=" + advInfoList +
                ", previewLiveCount=" + previewLiveCount +
                ", liveHostCount=" + liveHostCount +
                ", tagList=" + tagList +
                '}';
    }
}
