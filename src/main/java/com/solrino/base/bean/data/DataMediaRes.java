/*
 * Describes one media resource, such as background music or a background picture, and also carries
 * state for showing it: whether it is selected, whether it is playing, and its download id.
 * Identity is resourceId alone, used by both equals and hashCode. mediaType and sourceType
 * together classify the item, and hasDownloaded checks local storage for a file named after the
 * resource.
 */
package com.solrino.base.bean.data;

import android.text.TextUtils;

import com.solrino.base.storage.StoragePaths;

import java.io.File;

/**
 * 媒体和背景音乐 数据
 */
public class DataMediaRes implements BaseData {

    /**
     * Value of mediaType that marks background music; isUserUploadMusic compares against it.
     */
    public static final int BACKGROUND_MUSIC = 11; // 背景音乐

    public static final int NOVEL_BACKGROUND_PIC = 8;// 小说背景图片


    public static final int JUMP_CHAPTER = 3;// 跳转章节

    /**
     * Value of sourceType meaning an external resource, whose background counts as the default
     * one; isDefaultBgPic tests for this value.
     */
    public static final int SOURCE_TYPE_DEFAULT = 1;// 默认背景图片资源
    private String coverPic; // 封面图片

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public int getDynamicEffect() {
        return dynamicEffect;
    }

    public void setDynamicEffect(int dynamicEffect) {
        this.dynamicEffect = dynamicEffect;
    }

    private int dynamicEffect; // 动态效果;
    private int soundEffect;   // 音效

    public int getSoundEffect() {
        return soundEffect;
    }

    public void setSoundEffect(int soundEffect) {
        this.soundEffect = soundEffect;
    }

    private long resourceId; // 资源id

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    private int mediaType; // 类型

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * 音乐或背景来源,1：外部资源（背景为默认背景）；2：用户资源
     */
    private int sourceType;

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    private String url;
    private String name;  // 素材名称
    private long duration; // 音乐长度

    /**
     * False for both a null and an empty url, through TextUtils.isEmpty.
     */
    public boolean hasUrl() {
        return !TextUtils.isEmpty(url);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    private boolean isSelected;  // 是否选中
    private boolean isPlaying; // 是否在播播放
    /**
     * Boxed Long, so null means no download id has been set.
     */
    private Long downloadId; // 下载id

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public Long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(Long downloadId) {
        this.downloadId = downloadId;
    }

    /**
     * True only when sourceType is 1, the external-resource source; user resources and an unset
     * sourceType of 0 give false.
     */
    public boolean isDefaultBgPic() {
        return sourceType == SOURCE_TYPE_DEFAULT;
    }

    /**
     * 是否用户上传的音乐
     */
    public boolean isUserUploadMusic() {
        // Both tests must pass: mediaType must equal BACKGROUND_MUSIC and sourceType must be 2,
        // the user-resource source. A user picture, or music from an external source, gives false.
        return mediaType == BACKGROUND_MUSIC && sourceType == 2;
    }

    @Override
    public String toString() {
        return "DataMediaRes{" +
                "resourceId=" + resourceId +
                ", mediaType=" + mediaType +
                ", sourceType=" + sourceType +
                ", url='" + url + '\'' +
                ", name='" + name + '\'' +
                ", duration=" + duration +
                ", isSelected=" + isSelected +
                ", isPlaying=" + isPlaying +
                ", downloadId=" + downloadId +
                ", dynamicEffect=" + dynamicEffect +
                ", soundEffect=" + soundEffect +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses resourceId alone, so two items with the same id match even when url, name,
        // selection or playing state differ. List contains and remove calls therefore find items
        // by id.
        if (resourceId == ((DataMediaRes) o).getResourceId()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR-ing its high and low halves, in step with
        // equals. For example, id 0x100000002 gives 1 ^ 2 = 3.
        return (int) (resourceId ^ (resourceId >>> 32));
    }

    public boolean hasDownloaded() {
        // Looks for name plus .mp3 in the music directory from StoragePaths. Only whether the file
        // exists is checked, not its size or content. A null name becomes the file name null.mp3
        // through string concatenation.
        File file = new File(StoragePaths.getUxMusicDir(), name + ".mp3");
        if (file.exists()) {
            return true;
        }
        return false;
    }
}
