/*
 * Binds BaseResponse to DataAvatarDecorEnable and adds no members of its own.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataAvatarDecorEnable;

public class ResponseDataAvatarFrame extends BaseResponse<DataAvatarDecorEnable> {
}
