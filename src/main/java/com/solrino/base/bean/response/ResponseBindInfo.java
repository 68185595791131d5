/*
 * Wraps DataBindInfo; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataBindInfo;

public class ResponseBindInfo extends BaseResponse<DataBindInfo>{
    @Override
    public String toString() {
        return super.toString();
    }
}
