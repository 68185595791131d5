/*
 * Fixes the BaseResponse payload type to DataHistoryAnchorRankList and adds no fields or methods.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataHistoryAnchorRankList;

public class ResponseHistoryAnchorRank extends BaseResponse<DataHistoryAnchorRankList> {
}
