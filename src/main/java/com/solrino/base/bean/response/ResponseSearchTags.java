/*
 * Binds BaseResponse to DataRecommendTagList, the same payload type ResponseRecommendTag uses.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRecommendTagList;

public class ResponseSearchTags extends BaseResponse<DataRecommendTagList> {
}
