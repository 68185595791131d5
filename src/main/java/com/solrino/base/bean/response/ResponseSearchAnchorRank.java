/*
 * Fixes the BaseResponse payload to DataSearchAnchorRankList and adds no members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataSearchAnchorRankList;

public class ResponseSearchAnchorRank extends BaseResponse<DataSearchAnchorRankList> {
}
