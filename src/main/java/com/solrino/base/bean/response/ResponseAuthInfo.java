/*
 * Wraps DataAuthInfo; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataAuthInfo;

public class ResponseAuthInfo extends BaseResponse<DataAuthInfo>{
    @Override
    public String toString() {
        return super.toString();
    }
}
