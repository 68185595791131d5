/*
 * Response type carrying DataSearchResultList through BaseResponse; the toString override only
 * delegates to the parent's version.
 */
package com.solrino.person.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.person.network.data.DataSearchResultList;

/**
 * 搜索结果response
 */
public class ResponseSearchResult extends BaseResponse<DataSearchResultList> {
    @Override
    public String toString() {
        return super.toString();
    }
}
