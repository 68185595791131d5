/*
 * Binds BaseResponse to DataRecommendTagList, the same payload type ResponseSearchTags uses.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRecommendTagList;

public class ResponseRecommendTag extends BaseResponse<DataRecommendTagList> {
}
