/*
 * Binds BaseResponse to DataMusicQuestionCardResp and adds nothing beyond the type argument.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataMusicQuestionCardResp;

public class ResponseMusicQuestionCard extends BaseResponse<DataMusicQuestionCardResp> {
}
