/*
 * Represents one recommended account: an id, a nested DataLogin profile, a reason text, a follow
 * flag and a tag. Its toString quotes the two text fields and prints the nested profile through
 * that object's own toString.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

/**
 * @Description: 关注类目页面的主播信息对象
 */

public class DataRecmdCategory implements BaseData {

    /**
     * Kept as its own field; nothing here checks it against userResp.
     */
    private long id;//大v uid
    private DataLogin userResp;//用户信息
    private String recommendReason;//推荐语
    /**
     * A primitive boolean, so an unset value reads as false, which looks the same as not
     * following.
     */
    private boolean follow;//是否关注
    private String userTag;//用户标签

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public String getUserTag() {
        return userTag;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    @Override
    public String toString() {
        return "DataRecmdCategory{" +
                "id=" + id +
                ", userResp=" + userResp +
                ", recommendReason='" + recommendReason + '\'' +
                ", follow=" + follow +
                ", userTag='" + userTag + '\'' +
                '}';
    }
}
