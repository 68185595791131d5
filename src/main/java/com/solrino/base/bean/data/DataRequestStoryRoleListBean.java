/*
 * Request payload that groups a list of story roles with the novel and chapter they belong to,
 * along with an activity tag id, a novel type and a group activity id. Every field is a plain
 * get/set pair with no checks, so roles may be null and the numeric fields read 0 until set.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataRequestStoryRoleListBean implements BaseData {
    private long novelId;
    private long chapterId;
    /**
     * Declared as ArrayList rather than List, so setRoles accepts only that concrete type.
     */
    private ArrayList<DataRequestStoryRoleBean> roles;
    private long activityTagId;
    private int novelType;
    private long groupActivityId;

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

    public ArrayList<DataRequestStoryRoleBean> getRoles() {
        return roles;
    }

    public void setRoles(ArrayList<DataRequestStoryRoleBean> roles) {
        this.roles = roles;
    }

    public long getActivityTagId() {
        return activityTagId;
    }

    public void setActivityTagId(long activityTagId) {
        this.activityTagId = activityTagId;
    }

    public int getNovelType() {
        return novelType;
    }

    public void setNovelType(int novelType) {
        this.novelType = novelType;
    }

    public long getGroupActivityId() {
        return groupActivityId;
    }

    public void setGroupActivityId(long groupActivityId) {
        this.groupActivityId = groupActivityId;
    }
}
