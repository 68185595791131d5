/*
 * Binds BaseResponse to DataVideoTopicContent as the payload type, inheriting all behaviour
 * unchanged.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataVideoTopicContent;

public class ResponseThemeCreateContent extends BaseResponse<DataVideoTopicContent> {
}
