/*
 * Binds BaseResponse to DataParadisePrivateChat and adds no members of its own.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataParadisePrivateChat;

public class ResponseDataParadisePrivateChat extends BaseResponse<DataParadisePrivateChat> {
}
