/*
 * Wraps DataBlackList; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataBlackList;

public class ResponseBlackList extends BaseResponse<DataBlackList> {
    @Override
    public String toString() {
        return super.toString();
    }
}
