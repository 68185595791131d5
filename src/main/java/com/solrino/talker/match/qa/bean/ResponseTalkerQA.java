package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.response.BaseResponse;

import java.util.List;

/**
 * 分类下的问答列表（问题库）
 */
public class ResponseTalkerQA extends BaseResponse<DataWrapper<List<TalkerQA>>> {
}
