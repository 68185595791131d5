/*
 * Typed BaseResponse carrying a NewDataMaterialSort; toString only defers to the parent.
 */
package com.solrino.makeface.bean;

import com.solrino.base.bean.response.BaseResponse;

public class ResponseNewMaterialSort extends BaseResponse<NewDataMaterialSort> {
    @Override
    public String toString() {
        return super.toString();
    }
}
