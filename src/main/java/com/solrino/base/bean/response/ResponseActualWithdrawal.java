/*
 * Wraps DataActualWithdrawal as the body; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataActualWithdrawal;

public class ResponseActualWithdrawal extends BaseResponse<DataActualWithdrawal> {
    @Override
    public String toString() {
        return super.toString();
    }
}
