/*
 * Binds BaseResponse to DataJoinGroupMsg; nothing else is declared here.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataJoinGroupMsg;

public class ResponseJoinGroupMsgData extends BaseResponse<DataJoinGroupMsg> {
}
