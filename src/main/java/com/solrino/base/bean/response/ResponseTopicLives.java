/*
 * Concrete BaseResponse whose type parameter is DataTopicLives.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataTopicLives;

public class ResponseTopicLives extends BaseResponse<DataTopicLives> {
}
