/*
 * Binds BaseResponse to RecommendListData, imported from the data package, adding no members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.RecommendListData;

public class ResponseRecommendList extends BaseResponse<RecommendListData> {
}
