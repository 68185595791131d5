package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.response.BaseResponse;

/**
 * 单个章节信息
 */
public class ResponseQaDetailInfo extends BaseResponse<QaBean> {
}
