/*
 * Typed response wrapper whose BaseResponse payload is a DataGroupBindList.
 */
package com.solrino.room.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.room.network.data.DataGroupBindList;

public class ResponseGroupTagList extends BaseResponse<DataGroupBindList> {
}
