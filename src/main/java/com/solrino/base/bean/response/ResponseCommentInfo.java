/*
 * Wraps DataComment as the body; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataComment;

/**
 * 返回评论详情
 */
public class ResponseCommentInfo extends BaseResponse<DataComment>{
    @Override
    public String toString() {
        return super.toString();
    }
}
