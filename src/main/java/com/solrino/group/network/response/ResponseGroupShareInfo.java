/*
 * Gives BaseResponse the type argument DataShareInfo; toString just returns the superclass result
 * unchanged.
 */
package com.solrino.group.network.response;

import com.solrino.base.bean.data.DataShareInfo;
import com.solrino.base.bean.response.BaseResponse;

public class ResponseGroupShareInfo extends BaseResponse<DataShareInfo> {
    @Override
    public String toString() {
        return super.toString();
    }
}
