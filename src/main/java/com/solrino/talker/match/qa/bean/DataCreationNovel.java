/*
 * Holds a novel's group activity id, type, activity tag id and the current user's id.
 */
package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.data.BaseData;

public class DataCreationNovel implements BaseData {
    //群活动id
    public int groupActivityId;

    //小说类型
    public int novelType;

    //标签id
    public int activityTagId;

    //当前登录用户id
    public long uid;
}
