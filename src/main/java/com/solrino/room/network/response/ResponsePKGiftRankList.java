/*
 * Typed response wrapper whose BaseResponse payload is a DataPKGiftRankList.
 */
package com.solrino.room.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.room.network.data.DataPKGiftRankList;

public class ResponsePKGiftRankList extends BaseResponse<DataPKGiftRankList> {

}
