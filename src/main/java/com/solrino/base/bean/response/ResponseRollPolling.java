/*
 * Binds BaseResponse to DataRollPolling, declaring no members of its own.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRollPolling;

public class ResponseRollPolling extends BaseResponse<DataRollPolling> {
}
