/*
 * Wraps DataChatMsgList as the body; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataChatMsgList;

/**
 * 获取最近聊天记录
 */
public class ResponseChatMsgList extends BaseResponse<DataChatMsgList>{
    @Override
    public String toString() {
        return super.toString();
    }
}
