/*
 * Groups three DataMediaRes references for a dialog: background picture, background music and
 * voice. Each has a plain getter and setter and stays null until set.
 */
package com.solrino.base.bean.data;

public class DataDialogMaterial implements BaseData {

    // 背景图
    private DataMediaRes backPicResource;

    /**
     * Background music resource, read and written only through getBackMusicResource and
     * setBackMusicResource.
     */
    private DataMediaRes backMusicResource;
    // 音色
    private DataMediaRes voiceResource;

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
