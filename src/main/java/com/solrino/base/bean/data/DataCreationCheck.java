/*
 * Collects a protocol string and three ids. isInit reports ready only when every id is nonzero and
 * protocol is non-empty, so one zero id, such as roleId = 0, gives false. clear returns the object
 * to that not-ready state.
 */
package com.solrino.base.bean.data;

import android.text.TextUtils;

/**
 * Desc:  三个接口，进入小说界面 novel／chapter／role 要依序访问，返回参数组装在一起
 */
public class DataCreationCheck implements BaseData {

    public String protocol;

    public long novelId;

    public long chapterId;

    public long roleId;

    public void clear() {
        protocol = null;
        novelId = 0;
        chapterId = 0;
        roleId = 0;
    }

    public boolean isInit() {
        return novelId != 0 && chapterId != 0 && roleId != 0 && !TextUtils.isEmpty(protocol);
    }
}
