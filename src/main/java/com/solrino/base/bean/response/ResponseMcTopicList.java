/*
 * Binds BaseResponse to DataMcTopicList, recording that type argument for reflection.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataMcTopicList;

public class ResponseMcTopicList extends BaseResponse<DataMcTopicList> {
}
