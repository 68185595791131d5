/*
 * Gives BaseResponse the type argument DataOnlineResp with no members.
 */
package com.solrino.group.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.group.network.data.DataOnlineResp;

public class ResponseOnline extends BaseResponse<DataOnlineResp> {
}
