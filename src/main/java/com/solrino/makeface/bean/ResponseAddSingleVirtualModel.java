/*
 * Typed BaseResponse carrying a DataAddSingleVirtualModel; toString only defers to the parent.
 */
package com.solrino.makeface.bean;

import com.solrino.base.bean.response.BaseResponse;

public class ResponseAddSingleVirtualModel extends BaseResponse<DataAddSingleVirtualModel> {
    @Override
    public String toString() {
        return super.toString();
    }
}
