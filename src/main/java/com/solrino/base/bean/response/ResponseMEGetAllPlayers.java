/*
 * Binds BaseResponse to DataMEGetAllPlayers, inheriting all behaviour from the superclass.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataMEGetAllPlayers;

public class ResponseMEGetAllPlayers extends BaseResponse<DataMEGetAllPlayers> {
}
