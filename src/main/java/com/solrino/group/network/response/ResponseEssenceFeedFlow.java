/*
 * Gives BaseResponse the type argument DataEssenceFeedFlow and adds no members.
 */
package com.solrino.group.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.group.network.data.DataEssenceFeedFlow;

public class ResponseEssenceFeedFlow extends BaseResponse<DataEssenceFeedFlow> {

}
