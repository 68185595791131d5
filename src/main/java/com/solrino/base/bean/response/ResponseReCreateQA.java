package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataReCreateQA;

/**
 * 虚拟人性格问答！
 */
public class ResponseReCreateQA extends BaseResponse<DataReCreateQA> {
}
