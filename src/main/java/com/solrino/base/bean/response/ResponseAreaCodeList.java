/*
 * Wraps DataAreaCodeList as the body; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataAreaCodeList;

public class ResponseAreaCodeList extends BaseResponse<DataAreaCodeList> {
    @Override
    public String toString() {
        return super.toString();
    }
}
