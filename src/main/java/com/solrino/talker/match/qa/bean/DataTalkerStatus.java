/*
 * Holds two status codes for a talker: whether the guide story has been read, and how far the
 * talker's own story has progressed.
 */
package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.data.BaseData;

/**
 * Talker状态信息
 */
public class DataTalkerStatus implements BaseData {
    private int readStatus;//是否阅读talker指导故事

    private int talkerStatus; //是否创建故事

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

    /**
     * NO_STORY through DELETED are talkerStatus codes, and the two GUIDE_STORY values are
     * readStatus codes. The value 1 means NO_PUBLISH in one field but GUIDE_STORY_FINISH in the
     * other, so test each field only against its own set.
     */
    public static final int NO_STORY = 0; //talker 未创建故事
    public static final int NO_PUBLISH = 1; //talker 草稿未发布
    public static final int HAS_PUBLISH = 2; //talker 故事已发布
    public static final int AUDIT_PASS = 3; //talker 审核通过
    public static final int AUDIT_FAILURE = 4; //talker 审核未通过
    public static final int DELETED = 5; //talker 已删除
    public static final int GUIDE_STORY_FINISH = 1; //talker 指导故事已阅读
    public static final int GUIDE_STORY_UN_FINISH = 0; //talker 指导故事未阅读
}
