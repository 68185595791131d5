/*
 * Wraps DataBgRes; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataBgRes;

public class ResponseBgRes extends BaseResponse<DataBgRes> {
    @Override
    public String toString() {
        return super.toString();
    }
}
