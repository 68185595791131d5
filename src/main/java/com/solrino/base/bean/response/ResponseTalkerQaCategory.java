package com.solrino.base.bean.response;

import com.solrino.talker.match.qa.bean.DataWrapper;
import com.solrino.talker.match.qa.bean.TalkerQaCategory;

import java.util.List;

/**
 * 聊天者问答分类
 */
public class ResponseTalkerQaCategory extends BaseResponse<DataWrapper<List<TalkerQaCategory>>> {
}
