/*
 * Wraps DataGroup as the body; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataGroup;

public class ResponseCreateNewTag extends BaseResponse<DataGroup> {
    @Override
    public String toString() {
        return super.toString();
    }
}
