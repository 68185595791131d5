/*
 * Records where one user stands in a novel: the user, the novel, the chapter and dialog line
 * reached, and that user's sort value. It also carries a flag that marks the record as fake.
 */
package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.data.BaseData;

public class DataQaProgressInfo implements BaseData {
    private long uid; // 用户id
    private long novelId;//小说id
    private long chapterId;//章节id
    private long dialogId;// 台词id
    private long location;//填写该用户在数据库中的排序值。
    private int favorSuspSwitch;//好感度悬浮开关：0：关闭,1：开启

    /**
     * Defaults to false, so a record counts as real unless setFake(true) is called.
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

    public void setLocation(long location) {
        this.location = location;
    }
}
