/*
 * Holds a single count of the audio items for a novel.
 */
package com.solrino.base.bean.data;

public class DataNovelExtension implements BaseData {
    /**
     * 小说对应的音频数量
     */
    private int audioCount;

    public int getAudioCount() {
        return audioCount;
    }

    public void setAudioCount(int audioCount) {
        this.audioCount = audioCount;
    }
}
