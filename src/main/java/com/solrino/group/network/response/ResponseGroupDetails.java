/*
 * Gives BaseResponse the type argument DataGroupDetails; toString just returns the superclass
 * result.
 */
package com.solrino.group.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.group.network.data.DataGroupDetails;

public class ResponseGroupDetails extends BaseResponse<DataGroupDetails> {

    @Override
    public String toString() {
        return super.toString();
    }
}
