/*
 * Binds BaseResponse to DataParty and inherits all behaviour unchanged.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataParty;

public class ResponseParty extends BaseResponse<DataParty> {
}
