/*
 * Gives BaseResponse the type argument DataGroupTags; toString just returns the superclass result
 * unchanged.
 */
package com.solrino.group.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.group.network.data.DataGroupTags;

public class ResponseGroupTags extends BaseResponse<DataGroupTags> {

    @Override
    public String toString() {
        return super.toString();
    }
}
