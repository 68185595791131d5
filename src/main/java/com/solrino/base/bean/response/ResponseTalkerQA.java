package com.solrino.base.bean.response;

import com.solrino.talker.match.qa.bean.DataWrapper;
import com.solrino.talker.match.qa.bean.TalkerQA;

import java.util.List;

/**
 * 聊天者系统对话小提示接口返回包装类
 */
public class ResponseTalkerQA extends BaseResponse<DataWrapper<List<TalkerQA>>> {
}
