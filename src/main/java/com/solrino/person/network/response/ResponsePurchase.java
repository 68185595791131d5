/*
 * Response type binding BaseResponse to DataPurchase as its payload; toString returns exactly the
 * parent's text.
 */
package com.solrino.person.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.person.network.data.DataPurchase;

/**
 * 用户购买记录response
 */
public class ResponsePurchase extends BaseResponse<DataPurchase> {

    @Override
    public String toString() {
        return super.toString();
    }
}
