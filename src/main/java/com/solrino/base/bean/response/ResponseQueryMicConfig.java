/*
 * Fixes the BaseResponse payload type to DataQueryMicConfig and adds nothing further.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataQueryMicConfig;

public class ResponseQueryMicConfig extends BaseResponse<DataQueryMicConfig> {
}
