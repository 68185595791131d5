package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRadioDownBeanList;

/**
 * 电台新版response
 */
public class ResponseDataRadioDownBean extends BaseResponse<DataRadioDownBeanList> {
}
