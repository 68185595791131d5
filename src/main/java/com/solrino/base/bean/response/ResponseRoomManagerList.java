/*
 * Binds BaseResponse to DataRoomManagerList, adding no fields or methods.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRoomManagerList;

public class ResponseRoomManagerList extends BaseResponse<DataRoomManagerList> {
}
