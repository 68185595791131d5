/*
 * Binds BaseResponse to DataLives as the payload type, adding no fields or methods.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataLives;

public class ResponseLivesList extends BaseResponse<DataLives> {
}
