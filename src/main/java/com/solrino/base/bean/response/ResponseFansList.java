/*
 * Fixes the BaseResponse payload type to DataFans and declares nothing of its own.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataFans;

public class ResponseFansList extends BaseResponse<DataFans> {
}
