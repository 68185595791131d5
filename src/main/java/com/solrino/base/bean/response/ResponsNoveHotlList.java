/*
 * Wraps DataNovelHotList as the body; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataNovelHotList;

/**
 * 获取热点贴列表
 */
public class ResponsNoveHotlList extends BaseResponse<DataNovelHotList> {
    @Override
    public String toString() {
        return super.toString();
    }
}
