/*
 * Holds the parameters of one publish request as mutable fields with plain getters and setters:
 * media type, remote and cover URLs, local video, cover and audio paths, selected images with
 * their OSS URLs, ids, title, flags, size and duration. No setter checks or converts its input,
 * and no field is kept in step with another, so callers must fill the fields their media type
 * needs. Extending VideoPublishConstants brings the TYPE_* codes into scope, which is how
 * mediaType starts at TYPE_NONE.
 */
package com.solrino.base.publish.video;

import java.util.List;

import me.nereo.multi_image_selector.bean.Image;

public class PublishVideoParams extends VideoPublishConstants {
    /**
     * Stays TYPE_NONE (-1) until setMediaType runs; setMediaType accepts any int, including values
     * outside the TYPE_* set.
     */
    private int mediaType = TYPE_NONE;
    private String url;
    private String coverUrl;
    private String outLinkUrl;
    /**
     * Like animeId and groupActivityId, a primitive long that reads 0 until set, so a 0 here
     * cannot be told apart from an id that was never given.
     */
    private long materialId;
    private String tagId;
    private String title;
    private String introduce;
    private long animeId;
    private long groupActivityId;
    /**
     * isSaveVideo and isOriginVideo default to false; their setters are setSaveVideo and
     * setOriginVideo, without the field's "is" prefix.
     */
    private boolean isSaveVideo;
    private boolean isOriginVideo;
    private String localVideoPath;
    private String localCoverPath;
    // 图集
    private List<Image> localImgs;
    // oss 路径
    private List<String> ossUrls;
    private String localAudioPath;
    /**
     * Primitive long that reads 0 until setFileSize is called; the class attaches no unit to it.
     */
    private long fileSize;
    // 时长
    private int duration;
    // 请求页面
    private String requestPage;

    public int getMediaType() {
        return mediaType;
    }

    public String getUrl() {
        return url;
    }

    public String getOutLinkUrl() {
        return outLinkUrl;
    }

    public long getMaterialId() {
        return materialId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public long getAnimeId() {
        return animeId;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOutLinkUrl(String outLinkUrl) {
        this.outLinkUrl = outLinkUrl;
    }

    public void setMaterialId(long materialId) {
        this.materialId = materialId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setLocalVideoPath(String localVideoPath) {
        this.localVideoPath = localVideoPath;
    }

    public void setLocalCoverPath(String localCoverPath) {
        this.localCoverPath = localCoverPath;
    }

    public void setLocalAudioPath(String localAudioPath) {
        this.localAudioPath = localAudioPath;
    }

    public void setAnimeId(long animeId) {
        this.animeId = animeId;
    }

    public boolean isSaveVideo() {
        return isSaveVideo;
    }

    public void setSaveVideo(boolean saveVideo) {
        isSaveVideo = saveVideo;
    }

    public boolean isOriginVideo() {
        return isOriginVideo;
    }

    public void setOriginVideo(boolean originVideo) {
        isOriginVideo = originVideo;
    }

    public String getLocalVideoPath() {
        return localVideoPath;
    }

    public String getLocalCoverPath() {
        return localCoverPath;
    }

    public List<Image> getLocalImgs() {
        return localImgs;
    }

    /**
     * Keeps the caller's list object itself, not a copy, so later additions or removals by the
     * caller show up here and in toString; a null argument is stored as null.
     */
    public void setLocalImgs(List<Image> localImgs) {
        this.localImgs = localImgs;
    }

    public List<String> getOssUrls() {
        return ossUrls;
    }

    /**
     * Same reference handling as setLocalImgs: the list passed in is the list held.
     */
    public void setOssUrls(List<String> ossUrls) {
        this.ossUrls = ossUrls;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getLocalAudioPath() {
        return localAudioPath;
    }

    public String getRequestPage() {
        return requestPage;
    }

    public void setRequestPage(String requestPage) {
        this.requestPage = requestPage;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getGroupActivityId() {
        return groupActivityId;
    }

    public void setGroupActivityId(long groupActivityId) {
        this.groupActivityId = groupActivityId;
    }

    @Override
    public String toString() {
        // Prints every field; string fields are wrapped in single quotes, so a null one shows as
        // 'null', and the two lists use their own toString. Fields follow declaration order except
        // that duration is printed before localAudioPath and fileSize.
        return "PublishVideoParams{" +
                "mediaType=" + mediaType +
                ", url='" + url + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", outLinkUrl='" + outLinkUrl + '\'' +
                ", materialId=" + materialId +
                ", tagId='" + tagId + '\'' +
                ", title='" + title + '\'' +
                ", introduce='" + introduce + '\'' +
                ", animeId=" + animeId +
                ", groupActivityId=" + groupActivityId +
                ", isSaveVideo=" + isSaveVideo +
                ", isOriginVideo=" + isOriginVideo +
                ", localVideoPath='" + localVideoPath + '\'' +
                ", localCoverPath='" + localCoverPath + '\'' +
                ", localImgs=" + localImgs +
                ", ossUrls=" + ossUrls +
                ", duration=" + duration +
                ", localAudioPath='" + localAudioPath + '\'' +
                ", fileSize=" + fileSize +
                ", requestPage='" + requestPage + '\'' +
                '}';
    }
}
