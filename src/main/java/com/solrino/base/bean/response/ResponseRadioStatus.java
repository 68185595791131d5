package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRadioStatus;

/**
 * 车务电台  订阅
 */
public class ResponseRadioStatus extends BaseResponse<DataRadioStatus> {
}
