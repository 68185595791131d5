/*
 * Binds BaseResponse to a DataCreationInit payload and adds no members.
 */
package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.response.BaseResponse;

public class ResponseDataCreationInit extends BaseResponse<DataCreationInit> {
}
