/*
 * Holds one page of question-and-answer entries for a chapter, with paging counters, the reader's
 * saved location and a chapter-level media package. It is a plain holder with no logic.
 */
package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.data.BaseData;

import java.util.ArrayList;

/**
 * @Desciption qa数据
 */
public class DataQaListBean implements BaseData {

    private long chapterId;

    /**
     * chapterRank, chapterCount and dialogCount are longs here, while the matching fields in
     * DataQaDetail are ints.
     */
    private long chapterRank;

    private long chapterCount;

    private int pageNo;

    private int pageSize;

    private int pageTotal;

    private long dialogCount;

    /**
     * Read and written through getDialogs and setDialogs; null until set.
     */
    private ArrayList<DataQaItemBean> dialogResps;

    /**
     * Has a getter but no setter in this class, so it stays null unless written directly.
     */
    private DataQaResource dialogMaterialResp;// 章节内容包

    /**
     * Location the reader last reached, defaulting to 0 when absent.
     */
    private long userReadLocation;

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

    public ArrayList<DataQaItemBean> getDialogs() {
        return dialogResps;
    }

    public void setDialogs(ArrayList<DataQaItemBean> dialogResps) {
        this.dialogResps = dialogResps;
    }

    public DataQaResource getDialogMaterialResp() {
        return dialogMaterialResp;
    }
}
