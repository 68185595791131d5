package com.solrino.base.bean.data;

/**
 * 视频的音乐素材标签 (type DataTag.TYPE_VIDEO_WITH_MUSIC): opens the material by its id.
 */
public class DataVideoMusicTag extends DataTag {
    private long materialId;

    public long getMaterialId() {
        return materialId;
    }

    public void setMaterialId(long materialId) {
        this.materialId = materialId;
    }
}
