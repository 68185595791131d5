/*
 * Wraps DataChoiceList as the body; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataChoiceList;

/**
 * 获取播客精选
 */
public class ResponseChoiceList extends BaseResponse<DataChoiceList>{
    @Override
    public String toString() {
        return super.toString();
    }
}
