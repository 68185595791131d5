/*
 * Holds the protocol and the novel, chapter and role ids; isInit reports whether all are set and
 * clear resets them.
 */
package com.solrino.talker.match.qa.bean;

import android.text.TextUtils;

import com.solrino.base.bean.data.BaseData;

/**
 * 校验数据
 */
public class DataCreationCheck implements BaseData {
    //配置信息协议
    public String protocol;
    //小说id
    public long novelId;
    //章节id
    public long chapterId;
    //角色id
    public long roleId;

    public void clear(){
        protocol = null;
        novelId = 0;
        chapterId = 0;
        roleId = 0;
    }

    /**
     * A zero id or a null or empty protocol counts as unset.
     */
    public boolean isInit(){
        return novelId != 0 && chapterId != 0 && roleId != 0 && !TextUtils.isEmpty(protocol);
    }
}
