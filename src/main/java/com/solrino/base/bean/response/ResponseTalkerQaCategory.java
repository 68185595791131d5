package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataWrapper;
import com.solrino.base.bean.data.TalkerQaCategory;

import java.util.List;

/**
 * 聊天者问答分类
 */
public class ResponseTalkerQaCategory extends BaseResponse<DataWrapper<List<TalkerQaCategory>>> {
}
