/*
 * Fixes the BaseResponse payload to DataPressureMsg, with all behaviour inherited.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataPressureMsg;

public class ResponsePressureMsgData extends BaseResponse<DataPressureMsg> {
}
