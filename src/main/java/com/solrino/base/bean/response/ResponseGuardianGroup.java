/*
 * Binds BaseResponse to GuardianGroupResp, imported from the data package, and adds no members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.GuardianGroupResp;

public class ResponseGuardianGroup extends BaseResponse<GuardianGroupResp> {
}
