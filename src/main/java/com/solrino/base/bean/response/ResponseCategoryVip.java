/*
 * Wraps DataCategoryVipList as the body; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataCategoryVipList;

public class ResponseCategoryVip extends BaseResponse<DataCategoryVipList>{
    @Override
    public String toString() {
        return super.toString();
    }
}
