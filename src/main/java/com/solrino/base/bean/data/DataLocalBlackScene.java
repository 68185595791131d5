/*
 * Bundles seven values: a video id, source scene, page number, tag id, associated id, search
 * keyword and activity id. It is made through the nested Builder, whose public fields can be set
 * directly or through chained setters. build hands the builder to the constructor, which copies
 * all seven values. Unset numbers arrive as 0 and an unset keyword as null.
 */
package com.solrino.base.bean.data;

public class DataLocalBlackScene implements BaseData {

    /**
     * Read by Java serialization when it checks that a serialized form matches this class.
     */
    private static final long serialVersionUID = -1198447868607763224L;

    private long videoId;
    //来源场景
    private int scene;
    //页
    private int pageNo;
    //标签
    private long tagId;
    //黑屏关联id
    private long blackAssociatedId;
    //搜索词
    private String keyword;
    //活动id
    private long activityId;


    /**
     * Takes its values only at construction, so changing the builder later leaves this instance
     * unchanged. The keyword string is shared by reference.
     */
    public DataLocalBlackScene(Builder builder) {
        setVideoId(builder.videoId);
        setScene(builder.scene);
        setPageNo(builder.pageNo);
        setTagId(builder.tagId);
        setBlackAssociatedId(builder.blackAssociatedId);
        setKeyword(builder.keyword);
        setActivityId(builder.activityId);

    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public long getBlackAssociatedId() {
        return blackAssociatedId;
    }

    public void setBlackAssociatedId(long blackAssociatedId) {
        this.blackAssociatedId = blackAssociatedId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public long getActivityId() {
        return activityId;
    }

    /**
     * The fields are public, so callers may bypass the setters, e.g. builder.pageNo = 2.
     * Builder.with().setVideoId(5).setKeyword("a").build() gives videoId 5, keyword "a" and all
     * other numbers 0.
     */
    public static final class Builder {
        public long videoId;
        public int scene;
        public int pageNo;
        public long tagId;
        public long blackAssociatedId;
        public String keyword;
        public long activityId;

        public static final Builder with() {
            return new Builder();
        }

        public Builder setVideoId(long videoId) {
            this.videoId = videoId;
            return this;
        }

        public Builder setScene(int scene) {
            this.scene = scene;
            return this;
        }

        public Builder setPageNo(int pageNo) {
            this.pageNo = pageNo;
            return this;
        }

        public Builder setTagId(long tagId) {
            this.tagId = tagId;
            return this;
        }

        public Builder setBlackAssociatedId(long blackAssociatedId) {
            this.blackAssociatedId = blackAssociatedId;
            return this;
        }

        public Builder setKeyword(String keyword) {
            this.keyword = keyword;
            return this;
        }

        public Builder setActivityId(long activityId) {
            this.activityId = activityId;
            return this;
        }

        /**
         * Each call creates a new instance from the builder's current values, so one builder can
         * produce several.
         */
        public DataLocalBlackScene build() {
            return new DataLocalBlackScene(this);
        }
    }
}
