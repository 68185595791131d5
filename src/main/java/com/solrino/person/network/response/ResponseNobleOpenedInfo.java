/*
 * Response type whose payload is DataNobleOpenedInfo via BaseResponse; its toString override adds
 * nothing beyond the parent's output.
 */
package com.solrino.person.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.person.network.data.DataNobleOpenedInfo;

/**
 * 开通贵族物品line-response
 */
public class ResponseNobleOpenedInfo extends BaseResponse<DataNobleOpenedInfo> {

    @Override
    public String toString() {
        return super.toString();
    }
}
