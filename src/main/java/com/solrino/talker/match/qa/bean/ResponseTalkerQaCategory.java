package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.response.BaseResponse;

import java.util.List;

/**
 * 问题库分类
 */
public class ResponseTalkerQaCategory extends BaseResponse<DataWrapper<List<TalkerQaCategory>>> {
}
