/*
 * Gives BaseResponse the type argument DataPartyInfoList with no members.
 */
package com.solrino.group.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.group.network.data.DataPartyInfoList;

public class ResponsePartyList extends BaseResponse<DataPartyInfoList> {
}
