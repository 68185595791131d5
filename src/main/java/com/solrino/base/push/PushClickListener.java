package com.solrino.base.push;

import com.solrino.base.bean.data.DataJPushInfo;

/**
 * 应用内推送提示被点击; 返回 true 表示已处理, 不再走默认跳转.
 */
public interface PushClickListener {

    boolean onPushClick(DataJPushInfo info);
}
