/*
 * Wraps DataAdvs; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataAdvs;

public class ResponseAdvs extends BaseResponse<DataAdvs>{
    @Override
    public String toString() {
        return super.toString();
    }
}
