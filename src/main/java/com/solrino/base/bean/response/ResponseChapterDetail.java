/*
 * Wraps DataChapterDetail as the body; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataChapterDetail;

/**
 * 获取章节列表
 */
public class ResponseChapterDetail extends BaseResponse<DataChapterDetail> {
    @Override
    public String toString() {
        return super.toString();
    }
}
