package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.response.BaseResponse;

/**
 * 匹配列表
 */
public class ResponseDataLoginList extends BaseResponse<DataLoginList> {
}
