/*
 * Response wrapper that fixes the body type to DataCheckNewbieGuideResult.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataCheckNewbieGuideResult;

public class CheckNewbieGuideResp extends BaseResponse<DataCheckNewbieGuideResult> {
}
