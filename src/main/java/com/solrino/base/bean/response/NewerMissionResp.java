/*
 * Response wrapper that fixes the body type to NewerMissionData.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.NewerMissionData;

public class NewerMissionResp
        extends BaseResponse<NewerMissionData> {
}
