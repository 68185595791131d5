/*
 * Gives BaseResponse the type argument DataOnlineMember; toString just returns the superclass
 * result.
 */
package com.solrino.group.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.group.network.data.DataOnlineMember;

public class ResponseOnlineMemberList extends BaseResponse<DataOnlineMember> {

    @Override
    public String toString() {
        return super.toString();
    }
}
