/*
 * Binds BaseResponse to DataSharePlatformContent and inherits everything else unchanged.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataSharePlatformContent;

public class ResponseSharePlatformContent extends BaseResponse<DataSharePlatformContent> {
}
