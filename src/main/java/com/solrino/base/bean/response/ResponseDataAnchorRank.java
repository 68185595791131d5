/*
 * Binds BaseResponse to DataAnchorRank and adds no members of its own.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataAnchorRank;

public class ResponseDataAnchorRank extends BaseResponse<DataAnchorRank> {
}
