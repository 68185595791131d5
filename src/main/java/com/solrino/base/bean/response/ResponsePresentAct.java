/*
 * Binds BaseResponse to DataPresentAct, adding no fields or methods.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataPresentAct;

public class ResponsePresentAct extends BaseResponse<DataPresentAct> {
}
