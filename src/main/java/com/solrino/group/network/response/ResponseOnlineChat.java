/*
 * Gives BaseResponse the type argument DataOnlineChatResp and adds no members.
 */
package com.solrino.group.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.group.network.data.DataOnlineChatResp;

public class ResponseOnlineChat extends BaseResponse<DataOnlineChatResp> {
}
