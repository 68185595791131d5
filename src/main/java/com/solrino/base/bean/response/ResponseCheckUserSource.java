/*
 * Wraps DataCheckUserSource as the body; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataCheckUserSource;

public class ResponseCheckUserSource extends BaseResponse<DataCheckUserSource> {
    @Override
    public String toString() {
        return super.toString();
    }
}
