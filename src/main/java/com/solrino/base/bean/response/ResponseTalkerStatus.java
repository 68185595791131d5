package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataTalkerStatus;

/**
 * 当前故事身份返回包装类
 */
public class ResponseTalkerStatus extends BaseResponse<DataTalkerStatus> {
}
