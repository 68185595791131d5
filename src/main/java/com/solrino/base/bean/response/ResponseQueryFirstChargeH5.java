/*
 * Binds BaseResponse to DataQueryFirstChargeH5 and inherits everything else unchanged.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataQueryFirstChargeH5;

public class ResponseQueryFirstChargeH5 extends BaseResponse<DataQueryFirstChargeH5> {
}
