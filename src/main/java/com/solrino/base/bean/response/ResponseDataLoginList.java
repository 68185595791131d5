/*
 * Specialises BaseResponse for a DataLoginList payload and declares no members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataLoginList;

public class ResponseDataLoginList extends BaseResponse<DataLoginList> {
}
