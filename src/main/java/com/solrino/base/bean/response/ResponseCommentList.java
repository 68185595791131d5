/*
 * Wraps DataCommentWrap as the body; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataCommentWrap;

/**
 * 获取章节评论列表
 */
public class ResponseCommentList extends BaseResponse<DataCommentWrap>{
    @Override
    public String toString() {
        return super.toString();
    }
}
