/*
 * Binds BaseResponse to DataPKPropDetail and adds no members of its own.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataPKPropDetail;

public class ResponseDataPKPropDetail extends BaseResponse<DataPKPropDetail> {
}
