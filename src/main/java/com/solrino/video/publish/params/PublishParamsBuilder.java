package com.solrino.video.publish.params;

import com.solrino.base.publish.video.PublishVideoParams;
import com.solrino.video.publish.builder.PublishBuilder;

/**
 * Builds the params of a video publish from the publish page's choices, through PublishBuilder.
 * fromWhere is the kind of video (1 local, 2 outside link, 3 other) and, together with whether it
 * is original, decides the media type.
 */
public class PublishParamsBuilder {

    private final PublishBuilder builder = new PublishBuilder();

    public PublishParamsBuilder setSaveVideo(boolean saveVideo) {
        builder.setCommentEnabled(saveVideo);
        return this;
    }

    public PublishParamsBuilder setOriginVideo(boolean originVideo) {
        builder.setPublicVisible(originVideo);
        return this;
    }

    public PublishParamsBuilder setFromWhere(int fromWhere) {
        builder.setType(fromWhere);
        return this;
    }

    public PublishParamsBuilder setAnimeId(long animeId) {
        builder.setStartTime(animeId);
        return this;
    }

    public PublishParamsBuilder setGroupActivityId(long groupActivityId) {
        builder.setEndTime(groupActivityId);
        return this;
    }

    public PublishParamsBuilder setTitle(String title) {
        builder.setActivity(title);
        return this;
    }

    public PublishParamsBuilder setIntroduce(String introduce) {
        builder.setCategory(introduce);
        return this;
    }

    public PublishParamsBuilder setTagId(String tagId) {
        builder.setTopic(tagId);
        return this;
    }

    public PublishVideoParams build() {
        return builder.build();
    }
}
