/*
 * Carries two int codes for the current talker: a talker status and a read status. The constants
 * name the expected codes, but both setters accept any int without checking.
 */
package com.solrino.base.bean.data;

/**
 * 当前故事身份
 * <p>
 * 引导故事填写状态
 * 0: 未完成所有引导故事填写内容
 * <p>
 * 1: 完成引导故事填写内容
 */
public class DataTalkerStatus implements BaseData {

    /**
     * 无故事
     */
    public static final int NO_STORY = 0;

    /**
     * 需要审核，默认未发布
     */
    public static final int NO_PUBLISH = 1;

    /**
     * 审核通过,已发布
     */
    public static final int HAS_PUBLISH = 2;

    /**
     * 审核通过，已发布，可配音
     */
    public static final int AUDIT_PASS = 3;

    /**
     * 审核未通过
     */
    public static final int AUDIT_FAILURE = 4;


    /**
     * 删除
     */
    public static final int DELETED = 5;

    /**
     * 引导故事未完成
     */
    public static final int GUIDE_STORY_UN_FINISH = 0;

    /**
     * 引导故事完成
     */
    public static final int GUIDE_STORY_FINISH = 1;


    /**
     * This is a primitive int, so it reads as 0 when the field was never set.
     */
    private int readStatus;

    /**
     * Expected to hold the codes 0 to 5, from NO_STORY through DELETED; an unset field reads as 0,
     * which equals NO_STORY.
     */
    private int talkerStatus;

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public int getTalkerStatus() {
        return talkerStatus;
    }

    public void setTalkerStatus(int talkerStatus) {
        this.talkerStatus = talkerStatus;
    }
}
