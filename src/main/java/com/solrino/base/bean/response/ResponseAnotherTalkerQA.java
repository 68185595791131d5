package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataWrapper;
import com.solrino.base.bean.data.TalkerQA;

/**
 * 其他角色回复问答
 */
public class ResponseAnotherTalkerQA extends BaseResponse<DataWrapper<TalkerQA>> {
}
