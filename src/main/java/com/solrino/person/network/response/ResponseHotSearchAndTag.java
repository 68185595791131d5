/*
 * Response type carrying DataHotSearchAndTag as its payload through BaseResponse; the toString
 * override only delegates to the parent.
 */
package com.solrino.person.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.person.network.data.DataHotSearchAndTag;

/**
 * 搜索页的热门搜索，话题热搜response
 */

public class ResponseHotSearchAndTag extends BaseResponse<DataHotSearchAndTag> {

    @Override
    public String toString() {
        return super.toString();
    }
}
