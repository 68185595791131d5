/*
 * Groups the novel, role and chapter objects returned together when creation is initialised.
 */
package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.data.BaseData;

/**
 * 创作初始化
 */
public class DataCreationInit implements BaseData {
    public DataCreationNovel novel;
    //角色
    public DataCreationRole role;
    //章节
    public DataCreationChapter chapter;
}
