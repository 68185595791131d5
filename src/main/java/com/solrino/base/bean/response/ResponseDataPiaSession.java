/*
 * Binds BaseResponse to DataPiaSession; everything else comes from the superclass.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataPiaSession;

public class ResponseDataPiaSession extends BaseResponse<DataPiaSession> {
}
