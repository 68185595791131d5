/*
 * Wraps a chat-room member list payload in the shared BaseResponse envelope.
 */
package com.solrino.im.bean;

import com.solrino.base.bean.response.BaseResponse;

/**
 * 请求聊天室成员
 */

public class ResponseChatRoomMembers extends BaseResponse<DataChatRoomMemeberList> {

    @Override
    public String toString() {
        return super.toString();
    }
}
