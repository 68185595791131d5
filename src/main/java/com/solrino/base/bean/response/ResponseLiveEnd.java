/*
 * Binds BaseResponse to DataEndLive as the payload type for this response class.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataEndLive;

public class ResponseLiveEnd extends BaseResponse<DataEndLive> {
}
