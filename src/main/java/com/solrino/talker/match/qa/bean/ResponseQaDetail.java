package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.response.BaseResponse;

/**
 * 章节对话详情（阅读问答）
 */
public class ResponseQaDetail extends BaseResponse<DataQaDetail> {
}
