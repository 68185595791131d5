/*
 * Response type binding BaseResponse to DataMemberNoblePrivilege, so the payload arrives already
 * typed; toString defers entirely to the parent.
 */
package com.solrino.person.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.person.network.data.DataMemberNoblePrivilege;

/**
 * 会员/贵族特权response
 */
public class ResponseMemberNoblePrivilege extends BaseResponse<DataMemberNoblePrivilege> {

    @Override
    public String toString() {
        return super.toString();
    }
}
