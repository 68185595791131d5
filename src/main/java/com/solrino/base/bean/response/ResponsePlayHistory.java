/*
 * Fixes the BaseResponse payload type to DataPlayHistoryList and declares no members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataPlayHistoryList;

public class ResponsePlayHistory extends BaseResponse<DataPlayHistoryList> {
}
