/*
 * Fixes the BaseResponse payload type to DataGuardRankingList, with an empty class body.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataGuardRankingList;

public class ResponseGuardRankingList extends BaseResponse<DataGuardRankingList> {
}
