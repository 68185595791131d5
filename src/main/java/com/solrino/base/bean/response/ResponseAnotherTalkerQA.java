package com.solrino.base.bean.response;

import com.solrino.talker.match.qa.bean.DataWrapper;
import com.solrino.talker.match.qa.bean.TalkerQA;

/**
 * 其他角色回复问答
 */
public class ResponseAnotherTalkerQA extends BaseResponse<DataWrapper<TalkerQA>> {
}
