package com.solrino.base.bean.response;

import com.solrino.talker.match.qa.bean.DataReCreateQA;

/**
 * 虚拟人性格问答！
 */
public class ResponseReCreateQA extends BaseResponse<DataReCreateQA> {
}
