/*
 * Fixes the BaseResponse payload type to DataLiveMsgList and inherits all behaviour unchanged.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataLiveMsgList;

public class ResponseLiveMsgList extends BaseResponse<DataLiveMsgList> {
}
