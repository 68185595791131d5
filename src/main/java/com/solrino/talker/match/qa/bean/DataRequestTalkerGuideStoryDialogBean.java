/*
 * Mutable request data for one dialog line of a guide story: a type code, text content and voice
 * details.
 */
package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.data.BaseData;

/**
 * 上传引导剧本的一句对话：文字对话（type 1）带配音，选项（type 4）的内容为选项列表的json
 */
public class DataRequestTalkerGuideStoryDialogBean implements BaseData {

    /**
     * A plain long, so an unset id reads as 0.
     */
    private long dialogId;
    private int type;
    private String content;
    /**
     * The three voice fields are set independently; nothing here checks that they describe the
     * same recording.
     */
    private String voiceUrl;
    private String voicePath;
    private String voiceName;
    /**
     * Unlike the other fields, this one has a setter but no getter.
     */
    private int voiceDuration;

    public long getDialogId() {
        return dialogId;
    }

    public void setDialogId(long dialogId) {
        this.dialogId = dialogId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public void setVoiceDuration(int voiceDuration) {
        this.voiceDuration = voiceDuration;
    }
}
