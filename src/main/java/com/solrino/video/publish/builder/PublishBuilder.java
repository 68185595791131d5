/*
 * Collects publish settings through chained setters and turns them into a PublishVideoParams in
 * build(). Each setter stores one value and returns the same builder, so calls can come in any
 * order before build. build copies the fields onto setters whose names differ from the builder's
 * own: title goes to setUrl, duration to setMaterialId and priority to setDuration, so a
 * maintainer adding a field must follow that mapping rather than the names. The media type is the
 * only value computed rather than copied.
 */
package com.solrino.video.publish.builder;

import android.text.TextUtils;

import com.solrino.base.publish.video.PublishVideoParams;

import java.util.List;

import me.nereo.multi_image_selector.bean.Image;

public class PublishBuilder {

    /**
     * -1 marks the publish type as unset; resolvePublishType then derives it from type and
     * publicVisible.
     */
    private int publishType = -1;
    private String title;
    private String description;
    private long duration;
    /**
     *  封面
     */
    private String location;
    private String topic;
    private String activity;
    private String category;
    private boolean commentEnabled;
    private boolean publicVisible;
    private List<Image> images;
    private int type;
    private List<String> tags;
    private int priority;
    private String coverPath;
    private String videoPath;
    private long startTime;
    private long endTime;

    public PublishBuilder setPublishType(int publishType) {
        this.publishType = publishType;
        return this;
    }

    public PublishBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public PublishBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public PublishBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public PublishBuilder setLocation(String location) {
        this.location = location;
        return this;
    }

    public PublishBuilder setTopic(String topic) {
        this.topic = topic;
        return this;
    }

    public PublishBuilder setActivity(String activity) {
        this.activity = activity;
        return this;
    }

    public PublishBuilder setCategory(String category) {
        this.category = category;
        return this;
    }

    public PublishBuilder setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public PublishBuilder setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public boolean isCommentEnabled() {
        return commentEnabled;
    }

    public PublishBuilder setCommentEnabled(boolean commentEnabled) {
        this.commentEnabled = commentEnabled;
        return this;
    }

    public boolean isPublicVisible() {
        return publicVisible;
    }

    public PublishBuilder setPublicVisible(boolean publicVisible) {
        this.publicVisible = publicVisible;
        return this;
    }

    public int getType() {
        return type;
    }

    public PublishBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public List<Image> getImages() {
        return images;
    }

    public PublishBuilder setImages(List<Image> images) {
        this.images = images;
        return this;
    }

    public List<String> getTags() {
        return tags;
    }

    public PublishBuilder setTags(List<String> tags) {
        this.tags = tags;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public PublishBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public PublishBuilder setCoverPath(String coverPath) {
        this.coverPath = coverPath;
        return this;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public PublishBuilder setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        return this;
    }

    public PublishVideoParams build() {
        PublishVideoParams params = new PublishVideoParams();
        params.setMediaType(resolvePublishType());
        params.setUrl(title);
        params.setOutLinkUrl(description);
        params.setMaterialId(duration);
        params.setCoverUrl(location);
        // TextUtils.isEmpty is true for both null and the empty string, so topic, activity and
        // category are passed on only when they hold text; otherwise those params keep whatever
        // default PublishVideoParams has.
        if(!TextUtils.isEmpty(topic)) {
            params.setTagId(topic);
        }
        if(!TextUtils.isEmpty(activity)) {
            params.setTitle(activity);
        }
        if(!TextUtils.isEmpty(category)) {
            params.setIntroduce(category);
        }
        params.setAnimeId(startTime);
        params.setSaveVideo(commentEnabled);
        params.setOriginVideo(publicVisible);
        params.setLocalImgs(images);
        params.setOssUrls(tags);
        params.setDuration(priority);
        params.setLocalAudioPath(coverPath);
        params.setRequestPage(videoPath);
        params.setGroupActivityId(endTime);
        return params;
    }

    // Without an explicit publish type, derive one from the type and the visibility
    private int resolvePublishType() {
        // An explicit value wins over the derivation, and so does a value stored by an earlier
        // call of this method.
        if(publishType != -1){
            return publishType;
        } else {
            // Type 1 gives 0 when public and 6 when not, type 2 gives 1 or 7, and type 3 gives 8
            // whatever the visibility. Any other type leaves publishType at -1, which is returned
            // unchanged. Example: type 2 with publicVisible false yields 7.
            if(type == 1) {
                if(publicVisible) {
                    publishType = 0;
                } else {
                    publishType = 6;
                }
            } else if (type == 2) {
                if(publicVisible) {
                    publishType = 1;
                } else {
                    publishType = 7;
                }
            } else if (type == 3) {
                publishType = 8;
            }
            // The derived value is stored in publishType, so a later build on the same builder
            // returns it even if type or visibility changed in between.
            return publishType;
        }
    }
}
