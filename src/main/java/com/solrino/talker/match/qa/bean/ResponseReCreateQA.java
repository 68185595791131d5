package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.response.BaseResponse;

/**
 * 重新创建剧本
 */
public class ResponseReCreateQA extends BaseResponse<DataReCreateQA> {
}
