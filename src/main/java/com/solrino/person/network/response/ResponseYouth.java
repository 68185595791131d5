/*
 * Response type binding BaseResponse to DataYouth as its payload; toString defers wholly to the
 * parent.
 */
package com.solrino.person.network.response;

import com.solrino.base.bean.data.DataYouth;
import com.solrino.base.bean.response.BaseResponse;

/**
 * 青少年模式打开response
 */
public class ResponseYouth extends BaseResponse<DataYouth> {

    @Override
    public String toString() {
        return super.toString();
    }
}
