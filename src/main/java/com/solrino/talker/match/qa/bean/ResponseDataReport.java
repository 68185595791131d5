package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.response.BaseResponse;

/**
 * 匹配数据上报结果
 */
public class ResponseDataReport extends BaseResponse<DataReport> {
}
