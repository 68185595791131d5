/*
 * Binds BaseResponse to a Data3dHomeList payload and adds no members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.Data3dHomeList;

public class ResponseData3dHomeList extends BaseResponse<Data3dHomeList> {
}
