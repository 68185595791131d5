/*
 * Binds BaseResponse to a DataDeleteVirtualModelInfo payload, and its toString only calls the
 * parent's.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataDeleteVirtualModelInfo;

public class ResponseDeleteVirtualModel extends BaseResponse<DataDeleteVirtualModelInfo> {
    @Override
    public String toString() {
        return super.toString();
    }
}
