package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataCheckPublishStatus;

/**
 * 验证发布状态接口
 *
 */
public class ResponseDataCheckPublishStatus extends BaseResponse<DataCheckPublishStatus> {
}
