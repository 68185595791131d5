package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.response.BaseResponse;

/**
 * 聊天者状态
 */
public class ResponseTalkerStatus extends BaseResponse<DataTalkerStatus> {
}
