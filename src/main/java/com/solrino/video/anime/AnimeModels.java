package com.solrino.video.anime;

import com.solrino.base.bean.unitydata.TimelineItemResp;

/**
 * Models of the anime pickers.
 */
public class AnimeModels {

    /**
     * One episode of an anime as the episode picker lists it.
     */
    public static class AnimeItem {
        private final TimelineItemResp timelineItem;

        public AnimeItem(TimelineItemResp timelineItem) {
            this.timelineItem = timelineItem;
        }

        public TimelineItemResp getTimelineItem() {
            return timelineItem;
        }
    }
}
