/*
 * Holds one page of a chapter's dialog: the chapter id, rank and count, a list of
 * DataStoryContentItemBean entries, paging numbers and the reader's last position. It only stores
 * values as given. pageNo, pageSize, pageTotal and dialogCount are never checked here against the
 * size of the list.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataStoryContentListBean implements BaseData {

    private long chapterId;
    private long chapterRank;//章节顺序
    private long chapterCount;

    /**
     * Reached through getDialogs/setDialogs. The list is handed out and stored by reference
     * without copying, so a caller that edits it changes this bean.
     */
    private ArrayList<DataStoryContentItemBean> dialogResps;
    /**
     * Page-level material, separate from the dialogMaterialResp that each item may carry.
     */
    private DataDialogMaterial dialogMaterialResp;

    private int pageNo;
    private int pageSize;
    private int pageTotal;
    private long dialogCount;//章节对白总数
    private long userReadLocation;//最后读到的位置

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public long getChapterRank() {
        return chapterRank;
    }

    public void setChapterRank(long chapterRank) {
        this.chapterRank = chapterRank;
    }

    public long getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(long chapterCount) {
        this.chapterCount = chapterCount;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    public long getDialogCount() {
        return dialogCount;
    }

    public void setDialogCount(long dialogCount) {
        this.dialogCount = dialogCount;
    }

    public long getUserReadLocation() {
        return userReadLocation;
    }

    public void setUserReadLocation(long userReadLocation) {
        this.userReadLocation = userReadLocation;
    }

    /**
     * Returns null if no list was set, so check for null before iterating.
     */
    public ArrayList<DataStoryContentItemBean> getDialogs() {
        return dialogResps;
    }

    public void setDialogs(ArrayList<DataStoryContentItemBean> dialogResps) {
        this.dialogResps = dialogResps;
    }

    public DataDialogMaterial getDialogMaterialResp() {
        return dialogMaterialResp;
    }
}
