/*
 * Wraps DataCategory as the body; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataCategory;

/**
 * 获取小说分类列表
 */
public class ResponseCategory extends BaseResponse<DataCategory>{
    @Override
    public String toString() {
        return super.toString();
    }
}
