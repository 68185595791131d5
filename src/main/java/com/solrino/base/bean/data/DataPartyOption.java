/*
 * One PK option of a group activity: image URL and name are editable, while the long vote count is
 * read-only and defaults to 0.
 */
package com.solrino.base.bean.data;

/**
 * 群组活动PK选项
 */
public class DataPartyOption implements BaseData {
    private String imageUrl;
    private String name;
    private long voteCount;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getVoteCount() {
        return voteCount;
    }
}
