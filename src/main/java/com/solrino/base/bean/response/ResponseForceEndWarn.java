package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataForceEndWarn;

public class ResponseForceEndWarn extends BaseResponse<DataForceEndWarn> {
}
