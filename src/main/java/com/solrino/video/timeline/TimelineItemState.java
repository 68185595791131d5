/*
 * Holds a position index plus one payload, which is a single TimelineItemResp, a list of them, or
 * a selected flag. The constructor used decides which payload is filled. Fields left unset stay
 * null or false, and all of them stay mutable through setters afterwards.
 */
package com.solrino.video.timeline;

import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public class TimelineItemState {

    private int index;
    private TimelineItemResp timelineItem;
    private List<TimelineItemResp> timelineItems;
    private boolean selected;

    /**
     * Sets only the index. The item and list stay null, and selected stays false.
     */
    public TimelineItemState(int index){
        this.index= index;
    }

    public TimelineItemState(int index, TimelineItemResp timelineItem){
        this.index = index;
        this.timelineItem = timelineItem;
    }

    /**
     * The list is stored as given, so later changes made through that same list are seen here.
     */
    public TimelineItemState(int index, List<TimelineItemResp> timelineItems){
        this.index = index;
        this.timelineItems = timelineItems;
    }

    /**
     * Sets only the index and selected flag. Both item fields stay null.
     */
    public TimelineItemState(int index, boolean selected){
        this.index = index;
        this.selected = selected;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public TimelineItemResp getTimelineItem() {
        return timelineItem;
    }

    public void setTimelineItem(TimelineItemResp timelineItem) {
        this.timelineItem = timelineItem;
    }

    public List<TimelineItemResp> getTimelineItems() {
        return timelineItems;
    }

    public void setTimelineItems(List<TimelineItemResp> timelineItems) {
        this.timelineItems = timelineItems;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
