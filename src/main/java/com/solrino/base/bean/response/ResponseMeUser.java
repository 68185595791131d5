/*
 * Binds BaseResponse to DataHomeUser as the payload type for this response class.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataHomeUser;

public class ResponseMeUser extends BaseResponse<DataHomeUser> {
}
