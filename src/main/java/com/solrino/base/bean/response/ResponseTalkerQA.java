package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataWrapper;
import com.solrino.base.bean.data.TalkerQA;

import java.util.List;

/**
 * 聊天者系统对话小提示接口返回包装类
 */
public class ResponseTalkerQA extends BaseResponse<DataWrapper<List<TalkerQA>>> {
}
