/*
 * Binds BaseResponse to DataCommentList for the danmu list and adds no members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataCommentList;

public class ResponseDanmuList extends BaseResponse<DataCommentList> {
}
