/*
 * Wraps one page of a comment listing: the total comment count, the page's comment list, a single
 * first-level comment and a flag for whether another page exists.
 */
package com.solrino.base.bean.data;

public class DataCommentWrap implements BaseData {
    private int commentCount;//总的评论数量（包含主评论和子评论）
    private DataCommentList data;
    private DataComment firstLevelCommentInfoResp; //1级评论

    /**
     * Defaults to false, so an instance where it was never set reads as the last page.
     */
    private boolean hasMoreData; //是否还有更多数据

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public DataCommentList getData() {
        return data;
    }

    public void setData(DataCommentList data) {
        this.data = data;
    }

    public DataComment getFirstLevelCommentInfoResp() {
        return firstLevelCommentInfoResp;
    }

    public void setFirstLevelCommentInfoResp(DataComment firstLevelCommentInfoResp) {
        this.firstLevelCommentInfoResp = firstLevelCommentInfoResp;
    }

    public boolean isHasMoreData() {
        return hasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    @Override
    public String toString() {
        // Leaves out hasMoreData, so printing this object does not show whether paging continues.
        return "DataCommentWrap{" +
                "commentCount=" + commentCount +
                ", data=" + data +
                ", firstLevelCommentInfoResp=" + firstLevelCommentInfoResp +
                '}';
    }
}
