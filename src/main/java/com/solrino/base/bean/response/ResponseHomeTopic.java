/*
 * Binds BaseResponse to DataHomeTopic, adding no members of its own.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataHomeTopic;

public class ResponseHomeTopic extends BaseResponse<DataHomeTopic> {
}
