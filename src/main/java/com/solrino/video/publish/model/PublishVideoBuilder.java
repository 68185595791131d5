/*
 * Wraps one PublishBuilder and forwards each setter to a single PublishBuilder method, returning
 * itself so calls can be chained. build returns what PublishBuilder.build makes from the values
 * set so far.
 */
package com.solrino.video.publish.model;

import com.solrino.base.publish.video.PublishVideoParams;
import com.solrino.video.publish.builder.PublishBuilder;

import java.util.List;

import me.nereo.multi_image_selector.bean.Image;

/**
 * Builds the params of an image publish through PublishBuilder: the local images, the texts, the
 * tag, the requesting page and the media type.
 */
public class PublishVideoBuilder {

    /**
     * One PublishBuilder per instance, so values set before one build carry over into any later
     * build on the same object.
     */
    private final PublishBuilder builder = new PublishBuilder();

    /**
     * The title is stored through PublishBuilder.setActivity, the introduction through setCategory
     * and the tag id through setTopic.
     */
    public PublishVideoBuilder setTitle(String title) {
        builder.setActivity(title);
        return this;
    }

    public PublishVideoBuilder setIntroduce(String introduce) {
        builder.setCategory(introduce);
        return this;
    }

    public PublishVideoBuilder setTagId(String tagId) {
        builder.setTopic(tagId);
        return this;
    }

    public PublishVideoBuilder setLocalImgs(List<Image> localImgs) {
        builder.setImages(localImgs);
        return this;
    }

    /**
     * The requesting page is stored through PublishBuilder.setVideoPath.
     */
    public PublishVideoBuilder setRequestPage(String requestPage) {
        builder.setVideoPath(requestPage);
        return this;
    }

    /**
     * The media type is stored through PublishBuilder.setPublishType.
     */
    public PublishVideoBuilder setMediaType(int mediaType) {
        builder.setPublishType(mediaType);
        return this;
    }

    public PublishVideoParams build() {
        return builder.build();
    }
}
