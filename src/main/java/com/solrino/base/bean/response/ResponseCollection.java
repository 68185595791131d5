/*
 * Wraps DataCollection as the body; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataCollection;

/**
 * 小说收藏
 */
public class ResponseCollection extends BaseResponse<DataCollection> {
    @Override
    public String toString() {
        return super.toString();
    }
}
