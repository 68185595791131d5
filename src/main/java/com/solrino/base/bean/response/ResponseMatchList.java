/*
 * Binds BaseResponse to DataMatchLsit, using that type name as it stands.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataMatchLsit;

public class ResponseMatchList extends BaseResponse<DataMatchLsit> {
}
