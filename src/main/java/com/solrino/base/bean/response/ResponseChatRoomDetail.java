/*
 * Wraps DataChatRoomInfo as the body; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataChatRoomInfo;

/**
 * 获取聊天室信息返回的数据包装
 */
public class ResponseChatRoomDetail extends BaseResponse<DataChatRoomInfo>{
    @Override
    public String toString() {
        return super.toString();
    }
}
