/*
 * Typed BaseResponse carrying a DataDeleteVirtualModelInfo; toString only defers to the parent.
 */
package com.solrino.makeface.bean;

import com.solrino.base.bean.response.BaseResponse;

public class ResponseDeleteVirtualModel extends BaseResponse<DataDeleteVirtualModelInfo> {
    @Override
    public String toString() {
        return super.toString();
    }
}
