/*
 * Fixes the BaseResponse payload to DataQuestionList, keeping the class body empty.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataQuestionList;

public class ResponseQuestionList extends BaseResponse<DataQuestionList> {
}
