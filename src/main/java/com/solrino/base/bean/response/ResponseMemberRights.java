/*
 * Binds BaseResponse to DataMemberRights and inherits everything else unchanged.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataMemberRights;

public class ResponseMemberRights extends BaseResponse<DataMemberRights> {
}
