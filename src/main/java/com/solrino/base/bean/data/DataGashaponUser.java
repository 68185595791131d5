/*
 * Extends DataLogin with an audio URL, a portrait URL and a list of DataTag entries, so it can
 * stand wherever a DataLogin is expected while carrying these extra fields. The accessors store
 * and return values as given.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataGashaponUser extends DataLogin {
    private String audioUrl;
    private String portraitUrl;
    private List<DataTag> tagList;

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public List<DataTag> getTagList() {
        return tagList;
    }

    public void setTagList(List<DataTag> tagList) {
        this.tagList = tagList;
    }
}
