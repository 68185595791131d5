package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.response.BaseResponse;

/**
 * 发布对话后返回的对话项
 */
public class ResponseQaItem extends BaseResponse<DataQaItemBean> {
}
