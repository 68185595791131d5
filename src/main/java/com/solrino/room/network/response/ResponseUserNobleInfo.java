/*
 * Typed response wrapper whose BaseResponse payload is a DataUserNobleInfo.
 */
package com.solrino.room.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.room.network.data.DataUserNobleInfo;

public class ResponseUserNobleInfo extends BaseResponse<DataUserNobleInfo> {

}
