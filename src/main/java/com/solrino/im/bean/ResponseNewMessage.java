/*
 * Wraps a message list payload in BaseResponse; toString just defers to the superclass form.
 */
package com.solrino.im.bean;

import com.solrino.base.bean.data.DataMessageList;
import com.solrino.base.bean.response.BaseResponse;

/**
 * 获取最新消息服务器请求
 */

public class ResponseNewMessage extends BaseResponse<DataMessageList> {

    @Override
    public String toString() {
        return super.toString();
    }
}
