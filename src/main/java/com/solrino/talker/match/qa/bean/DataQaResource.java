/*
 * Groups the three media parts of one dialog line: background picture, background music and voice.
 * Any of them may be null. buildRequestBean checks each part on its own before copying its fields
 * into the flat request fields.
 */
package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataMediaRes;

/**
 * 台词资源信息
 */
public class DataQaResource implements BaseData {
    private DataMediaRes backPicResource;//背景图详信息
    private DataMediaRes backMusicResource;//音乐信息
    private DataMediaRes voiceResource;//语音信息

    public DataMediaRes getBackPicResource() {
        return backPicResource;
    }

    public void setBackPicResource(DataMediaRes backPicResource) {
        this.backPicResource = backPicResource;
    }

    public DataMediaRes getBackMusicResource() {
        return backMusicResource;
    }

    public void setBackMusicResource(DataMediaRes backMusicResource) {
        this.backMusicResource = backMusicResource;
    }

    public DataMediaRes getVoiceResource() {
        return voiceResource;
    }

    public void setVoiceResource(DataMediaRes voiceResource) {
        this.voiceResource = voiceResource;
    }
}
