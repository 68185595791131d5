/*
 * Fixes the BaseResponse payload type to DataInviteCode and inherits all behaviour unchanged.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataInviteCode;

public class ResponseInviteCode extends BaseResponse<DataInviteCode> {
}
