/*
 * Types the shared BaseResponse envelope with a DataAddSingleVirtualModel payload.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataAddSingleVirtualModel;

/**
 * app端请求服务，HTTP请求，接收返回需要的虚拟模型的信息返回
 */

public class ResponseAddSingleVirtualModel extends BaseResponse<DataAddSingleVirtualModel> {
    /**
     * Delegates to BaseResponse and adds no text of its own.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
