/*
 * Response wrapper that fixes the body type to DataCreateVideoReward.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataCreateVideoReward;

public class ResponseCreateVideoReward extends BaseResponse<DataCreateVideoReward> {
}
