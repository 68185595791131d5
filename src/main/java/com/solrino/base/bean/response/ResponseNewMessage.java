/*
 * Types BaseResponse with a DataMessageList payload, and its toString returns the parent's.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataMessageList;

public class ResponseNewMessage extends BaseResponse<DataMessageList> {
    @Override
    public String toString() {
        return super.toString();
    }
}
