/*
 * Carries four ids, a tag, a scenario and a TimelineItemResp, and is built through the nested
 * Builder. Callers chain Builder.with() with its setters and then call build(), which passes the
 * builder to the public constructor. That constructor copies each builder field through the
 * instance setters. The fields stay mutable after construction, because every instance setter is
 * public.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;

public class DataAudioBlackStreamIntent implements BaseData {

    private long audioId;
    private long tag;
    private long blackAssociatedId;
    private int scenario;
    private long activityId;
    private TimelineItemResp timelineItemResp;

    /**
     * Copies the builder's values once, so later changes to the builder do not reach this object,
     * although timelineItemResp is shared by reference. A builder field that was never set arrives
     * as 0 or null.
     */
    public DataAudioBlackStreamIntent(Builder builder) {
        setAudioId(builder.audioId);
        setActivityId(builder.activityId);
        setBlackAssociatedId(builder.blackAssociatedId);
        setTag(builder.tag);
        setScenario(builder.scenario);
        setTimelineItemResp(builder.timelineItemResp);
    }

    public long getAudioId() {
        return audioId;
    }

    public void setAudioId(long audioId) {
        this.audioId = audioId;
    }

    public long getTag() {
        return tag;
    }

    public void setTag(long tag) {
        this.tag = tag;
    }

    public long getBlackAssociatedId() {
        return blackAssociatedId;
    }

    public void setBlackAssociatedId(long blackAssociatedId) {
        this.blackAssociatedId = blackAssociatedId;
    }

    public int getScenario() {
        return scenario;
    }

    public void setScenario(int scenario) {
        this.scenario = scenario;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public TimelineItemResp getTimelineItemResp() {
        return timelineItemResp;
    }

    public void setTimelineItemResp(TimelineItemResp timelineItemResp) {
        this.timelineItemResp = timelineItemResp;
    }

    /**
     * Leaves out timelineItemResp, so the string shows only the five numeric fields.
     */
    @Override
    public String toString() {
        return "DataAudioBlackStreamIntent{" +
                "audioId=" + audioId +
                ", tag=" + tag +
                ", blackAssociatedId=" + blackAssociatedId +
                ", scenario=" + scenario +
                ", activityId=" + activityId +
                '}';
    }

    /**
     * Mirrors the outer fields, and each setter returns the same builder so calls can chain.
     * build() can be called more than once to get separate objects that hold the same values.
     */
    public static final class Builder {

        private long audioId;
        private long tag;
        private long blackAssociatedId;
        private int scenario;
        private long activityId;
        private TimelineItemResp timelineItemResp;

        public Builder() {
        }

        /**
         * Static factory equal to new Builder(), so a chain can start with Builder.with().
         */
        public static Builder with() {
            return new Builder();
        }

        public Builder setAudioId(long audioId) {
            this.audioId = audioId;
            return this;
        }

        public Builder setTag(long tag) {
            this.tag = tag;
            return this;
        }

        public Builder setActivityId(long activityId) {
            this.activityId = activityId;
            return this;
        }

        public Builder setTimelineItemResp(TimelineItemResp timelineItemResp) {
            this.timelineItemResp = timelineItemResp;
            return this;
        }

        public Builder setBlackAssociatedId(long blackAssociatedId) {
            this.blackAssociatedId = blackAssociatedId;
            return this;
        }

        public Builder setScenario(int scenario) {
            this.scenario = scenario;
            return this;
        }


        /**
         * Hands this builder to the outer constructor without validation, so zero ids pass through
         * unchanged.
         */
        public DataAudioBlackStreamIntent build() {
            return new DataAudioBlackStreamIntent(this);
        }
    }
}
