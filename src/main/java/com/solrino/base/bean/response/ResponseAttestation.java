/*
 * Wraps DataAttestation; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataAttestation;

public class ResponseAttestation extends BaseResponse<DataAttestation> {
    @Override
    public String toString() {
        return super.toString();
    }
}
