/*
 * Wraps DataColumnAdvsList as the body; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataColumnAdvsList;

public class ResponseColumnAvdsList extends BaseResponse<DataColumnAdvsList>{
    @Override
    public String toString() {
        return super.toString();
    }
}
