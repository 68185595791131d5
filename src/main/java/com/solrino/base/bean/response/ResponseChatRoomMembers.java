/*
 * Binds BaseResponse to a DataChatRoomMemeberList payload and keeps the parent's toString output
 * unchanged.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataChatRoomMemeberList;

/**
 * 18+聊天室成员列表
 *
 */

public class ResponseChatRoomMembers extends BaseResponse<DataChatRoomMemeberList> {
    @Override
    public String toString() {
        return super.toString();
    }
}
