/*
 * Gives BaseResponse the type argument DataCreateGroupSuccess and adds no members.
 */
package com.solrino.group.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.group.network.data.DataCreateGroupSuccess;

public class ResponseDataGroup extends BaseResponse<DataCreateGroupSuccess> {
}
