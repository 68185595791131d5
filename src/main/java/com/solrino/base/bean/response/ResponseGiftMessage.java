/*
 * Types BaseResponse with a DataGiftMessage payload and reuses the parent's toString.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataGiftMessage;

public class ResponseGiftMessage extends BaseResponse<DataGiftMessage> {
    @Override
    public String toString() {
        return super.toString();
    }
}
