/*
 * Concrete BaseResponse whose payload type is WBVideoLiveAuth.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.WBVideoLiveAuth;

public class ResponseWBVideoLiveAuth extends BaseResponse<WBVideoLiveAuth> {
}
