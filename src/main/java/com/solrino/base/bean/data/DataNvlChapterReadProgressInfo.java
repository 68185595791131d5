/*
 * Records a user's read position in a novel as the novel, chapter and dialog ids plus an offset
 * within the chapter, with an extra flag marking a fake record.
 */
package com.solrino.base.bean.data;

public class DataNvlChapterReadProgressInfo implements BaseData{

    /**
     * 用户id
     */
    private long uid;

    /**
     * 小说id
     */
    private long novelId;

    /**
     * 章节id
     */
    private long chapterId;

    /**
     * 对话id
     */
    private long dialogId;

    /**
     * 对话章节内偏移量
     */
    private long location;

    /**
     * 打开过收藏弹窗的，不在刷新后显示收藏提示
     */
    private int  favorSuspSwitch;

    /**
     * Defaults to false and changes only through setFake; nothing else in this class reads it.
     */
    private boolean isFake = false;


    public boolean isFake() {
        return isFake;
    }

    public void setFake(boolean fake) {
        isFake = fake;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getNovelId() {
        return novelId;
    }

    public void setNovelId(long novelId) {
        this.novelId = novelId;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public long getDialogId() {
        return dialogId;
    }

    public void setDialogId(long dialogId) {
        this.dialogId = dialogId;
    }

    public long getLocation() {
        return location;
    }

    /**
     * No range check: any long, negative included, is stored as given.
     */
    public void setLocation(long location) {
        this.location = location;
    }

}
