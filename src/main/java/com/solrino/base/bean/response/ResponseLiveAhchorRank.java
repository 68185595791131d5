/*
 * Binds BaseResponse to DataLiveAhchorRank, using that type name as it stands.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataLiveAhchorRank;

public class ResponseLiveAhchorRank extends BaseResponse<DataLiveAhchorRank> {
}
