/*
 * Binds BaseResponse to QueryPendants, imported from the data package, with no members added.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.QueryPendants;

public class ResponseQueryPendants extends BaseResponse<QueryPendants> {
}
