/*
 * Fixes the BaseResponse payload to DataLiveRange and declares nothing further.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataLiveRange;

public class ResponseLiveRange extends BaseResponse<DataLiveRange> {
}
