/*
 * Binds BaseResponse to DataSignEverydayInfo, declaring no members of its own.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataSignEverydayInfo;

public class ResponseSignEverydayInfo extends BaseResponse<DataSignEverydayInfo> {
}
