/*
 * Binds BaseResponse to a DataCheckPublishStatus payload and adds no members.
 */
package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.response.BaseResponse;

public class ResponseDataCheckPublishStatus extends BaseResponse<DataCheckPublishStatus> {
}
