/*
 * Binds BaseResponse to DataPiaPraiseOrCommentMessageList as the payload type for this class.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataPiaPraiseOrCommentMessageList;

public class ResponsePiaPraiseMessage extends BaseResponse<DataPiaPraiseOrCommentMessageList> {
}
