/*
 * Fixes the BaseResponse payload type to DataTopicProductions, with an empty class body.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataTopicProductions;

public class ResponseHomeTopicProductions extends BaseResponse<DataTopicProductions> {
}
