/*
 * Binds BaseResponse to SubmitQuestionData, imported from the data package, adding no members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.SubmitQuestionData;

public class ResponseSubmitQuestion extends BaseResponse<SubmitQuestionData> {
}
