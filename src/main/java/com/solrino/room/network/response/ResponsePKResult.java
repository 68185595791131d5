/*
 * Typed response wrapper whose BaseResponse payload is a DataPKResult.
 */
package com.solrino.room.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.room.network.data.DataPKResult;

public class ResponsePKResult extends BaseResponse<DataPKResult> {

}
