/*
 * Holds one user's progress in one novel chapter: novel, chapter and dialog ids, a location, the
 * dialog count, a progress string, a finish flag, the user id, chapter rank and status, each with
 * a plain getter and setter.
 */
package com.solrino.base.bean.data;

public class ChaptersPageProgressBean implements BaseData {

    /**
     * All numeric fields default to 0 and the flag to false until their setters run, so a 0 here
     * cannot be told apart from an unset id.
     */
    private long novelId;
    private long chapterId;
    private long dialogId;
    private long location;
    private long dialogCount;
    /**
     * Kept as text rather than a number, so callers parse or display it as given; it is null until
     * set.
     */
    private String progress;
    private boolean hasFinish;
    private long uid;
    private int chapterRank;
    private int status;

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

    public void setLocation(long location) {
        this.location = location;
    }

    public long getDialogCount() {
        return dialogCount;
    }

    public void setDialogCount(long dialogCount) {
        this.dialogCount = dialogCount;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public boolean isHasFinish() {
        return hasFinish;
    }

    public void setHasFinish(boolean hasFinish) {
        this.hasFinish = hasFinish;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getChapterRank() {
        return chapterRank;
    }

    public void setChapterRank(int chapterRank) {
        this.chapterRank = chapterRank;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
