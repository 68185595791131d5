/*
 * Fixes the BaseResponse payload type to DataOfficalMessageDetailList, adding no fields or
 * methods.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataOfficalMessageDetailList;

public class ResponseOfficalMessageDetail extends BaseResponse<DataOfficalMessageDetailList> {
}
