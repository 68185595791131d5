/*
 * Bundles five numeric values: audio id, tag, associated id, scenario and activity id. Instances
 * are made through the nested Builder, whose build passes the builder to the constructor. The
 * constructor copies every builder field once through the setters, and any field left unset on the
 * builder arrives as 0.
 */
package com.solrino.base.bean.data;

public class DataLocalAudioBlackScene implements BaseData {

    private long audioId;
    private long tag;
    private long blackAssociatedId;
    private int scenario;
    private long activityId;

    /**
     * Values are copied only at construction, so later builder calls don't affect an instance
     * already built. The setters still allow the values to be changed afterwards.
     */
    public DataLocalAudioBlackScene(Builder builder) {
        setAudioId(builder.audioId);
        setActivityId(builder.activityId);
        setBlackAssociatedId(builder.blackAssociatedId);
        setTag(builder.tag);
        setScenario(builder.scenario);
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
     * Each setter returns the same builder so calls can be chained. For example,
     * Builder.with().setAudioId(7).setScenario(2).build() yields audioId 7, scenario 2 and the
     * other three fields 0.
     */
    public static final class Builder {
        private long audioId;
        private long tag;
        private long blackAssociatedId;
        private int scenario;
        private long activityId;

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

        public Builder setBlackAssociatedId(long blackAssociatedId) {
            this.blackAssociatedId = blackAssociatedId;
            return this;
        }

        public Builder setScenario(int scenario) {
            this.scenario = scenario;
            return this;
        }

        /**
         * Can be called more than once; each call makes a new, independent instance from the
         * builder's current values.
         */
        public DataLocalAudioBlackScene build() {
            return new DataLocalAudioBlackScene(this);
        }

    }
}
