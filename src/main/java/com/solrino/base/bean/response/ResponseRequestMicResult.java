/*
 * Fixes the BaseResponse payload to DataRequestMicResultBean, adding no fields or methods.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRequestMicResultBean;

public class ResponseRequestMicResult extends BaseResponse<DataRequestMicResultBean> {
}
