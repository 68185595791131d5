/*
 * Holds one chapter's fields as public values. Per their comments the three timestamps are in
 * seconds, so multiply them by 1000 before using them as Java millisecond times.
 */
package com.solrino.base.bean.data;

public class DataCreationChapter implements BaseData {

    public long chapterId;//章节
    public String status;//章节审核状态
    public int auditStatus;//当前章节审核状态
    public int chapterType;//章节类型
    public int rejectCount;//被打回次数
    public long createTime;//章节创建时间（秒）
    public long updateTime;//最后修改时间（秒）
    public long editTime;//下一次编辑时间（秒
    public long novelId;
    public int chapterRank;
    public long groupActivityId;
    public long uid;

}
