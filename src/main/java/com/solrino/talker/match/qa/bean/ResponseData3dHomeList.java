/*
 * Binds BaseResponse to a Data3dHomeList payload and adds no members.
 */
package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.response.BaseResponse;

public class ResponseData3dHomeList extends BaseResponse<Data3dHomeList> {
}
