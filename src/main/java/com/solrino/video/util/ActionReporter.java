/*
 * Builds a FollowEvent for a comment, like or reward action and posts it through EventBusHelper so
 * listeners elsewhere can update their state. Each method creates a fresh event, fills only the
 * fields that belong to its action, and posts it at once. Nothing is kept between calls. The
 * source id travels with every event so receivers can tell which caller raised it.
 */
package com.solrino.video.util;

import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.event.FollowEvent;
import com.solrino.base.event.EventBusHelper;

import java.util.ArrayList;

public class ActionReporter {

    /**
     * The source object is reduced to its hashCode, so any object can be passed as the source. A
     * null sourceId throws before anything is posted.
     */
    public static void reportComment( Object sourceId, long contentId , FollowEvent.ContentTypes type, int bizType, boolean isLike, long likeCount, int commentCount, ArrayList<DataComment> comments) {
        FollowEvent followEvent = new FollowEvent();
        followEvent.setSourceId(sourceId.hashCode());
        followEvent.setContentId(contentId);
        followEvent.setContentType(type);
        followEvent.setBizType(bizType);
        followEvent.setLiked(isLike);
        followEvent.setLikeCount(likeCount);
        followEvent.setCommentCount(commentCount);
        followEvent.setComments(comments);
        EventBusHelper.post(followEvent);
    }

    public static void reportVideoLike(int sourceId, DataHomeVideoContent dataAddLike) {
        FollowEvent event = new FollowEvent();
        event.setSourceId(sourceId);
        event.setContentId(dataAddLike.getId());
        event.setContentType(FollowEvent.ContentTypes.ContentTypeLike);
        event.setBizType(dataAddLike.getBizType());
        // The bean stores the like state as an int. Only 1 counts as liked; any other value is
        // posted as not liked.
        event.setLiked(dataAddLike.getIsLiked() == 1);
        event.setLikeCount(dataAddLike.getLikeCount());
        EventBusHelper.post(event);
    }

    public static void reportChapterLike(int sourceId, ChaptersBean chapters){
        FollowEvent event = new FollowEvent();
        event.setSourceId(sourceId);
        event.setContentId(chapters.getChapterId());
        event.setContentType(FollowEvent.ContentTypes.ContentTypeLike);
        // Chapter likes always carry biz type 23 instead of a value read from the bean.
        event.setBizType(23);
        event.setLiked(chapters.getIsLike() == 1);
        event.setLikeCount(chapters.getLikeCount());
        EventBusHelper.post(event);
    }


    public static void reportVideoReward(int sourceId, long contentId, int bizType, int num, long value) {
        FollowEvent event = new FollowEvent();
        event.setSourceId(sourceId);
        event.setContentId(contentId);
        event.setRewardAmount(num);
        event.setBizType(bizType);
        event.setRewardValue(value);
        event.setContentType(FollowEvent.ContentTypes.VideoReward);
        EventBusHelper.post(event);
    }
}
