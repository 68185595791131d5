/*
 * Binds BaseResponse to DataQuickLoginGetInstruction as the payload type, adding no members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataQuickLoginGetInstruction;

public class ResponseQLGetInstruction extends BaseResponse<DataQuickLoginGetInstruction> {
}
