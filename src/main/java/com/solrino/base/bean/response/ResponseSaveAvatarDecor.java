/*
 * Binds BaseResponse to DataSaveAvatarDecor, keeping the class body empty.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataSaveAvatarDecor;

public class ResponseSaveAvatarDecor extends BaseResponse<DataSaveAvatarDecor> {
}
