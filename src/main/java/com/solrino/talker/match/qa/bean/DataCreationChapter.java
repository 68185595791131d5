package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.data.BaseData;

/**
 * 章节
 */
public class DataCreationChapter implements BaseData {
    //章节id
    public long chapterId;
    //小说id
    public long novelId;
    //0文字章节，1音频章节
    public int chapterType;
    //章节状态
    public String status;
    //章节序号
    public int chapterRank;
    //章节拒绝次数
    public int rejectCount;
    //创作者id
    public long uid;
    //审核状态
    public int auditStatus;
    //群活动id
    public long groupActivityId;
    //创建时间
    public long createTime;
    //更新时间
    public long updateTime;
    //编辑时间
    public long editTime;
}
