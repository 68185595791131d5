/*
 * Groups what one role page needs: the role, its drama, a like count and flag, a popularity card
 * and a list of comments. Each part sits behind its own getter and setter, and isLike() turns the
 * int flag into a boolean.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataDramaRoleHomePageResp implements BaseData {

    private DataDramaRoleResp dramaRoleResp;

    private DataRadioDrama radioDramaResp;

    /**
     * A plain int count set separately from isLike, so nothing here keeps the two in step.
     */
    private int likeCount;

    /**
     * An int flag that isLike() reads as liked only when it equals 1.
     */
    private int isLike;

    private DataPopularityCardResp popularityCardResp;

    private List<DataComment> commentRespList;

    public DataDramaRoleHomePageResp() {
    }

    public DataDramaRoleResp getDramaRoleResp() {
        return dramaRoleResp;
    }

    public void setDramaRoleResp(DataDramaRoleResp dramaRoleResp) {
        this.dramaRoleResp = dramaRoleResp;
    }

    public DataRadioDrama getRadioDramaResp() {
        return radioDramaResp;
    }

    public void setRadioDramaResp(DataRadioDrama radioDramaResp) {
        this.radioDramaResp = radioDramaResp;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    /**
     * Reads through getIsLike(), so 1 gives true, and 0, 2 or -1 give false.
     */
    public boolean isLike() {
        return getIsLike() == 1;
    }

    public DataPopularityCardResp getPopularityCardResp() {
        return popularityCardResp;
    }

    public void setPopularityCardResp(DataPopularityCardResp popularityCardResp) {
        this.popularityCardResp = popularityCardResp;
    }

    public List<DataComment> getCommentRespList() {
        return commentRespList;
    }

    public void setCommentRespList(List<DataComment> commentRespList) {
        this.commentRespList = commentRespList;
    }
}
