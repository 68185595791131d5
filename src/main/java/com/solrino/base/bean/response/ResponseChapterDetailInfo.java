/*
 * Wraps a single ChaptersBean as the body; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.ChaptersBean;

/**
 * 获取章节详情
 */
public class ResponseChapterDetailInfo extends BaseResponse<ChaptersBean> {
    @Override
    public String toString() {
        return super.toString();
    }
}
