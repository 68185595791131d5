/*
 * Fixes the BaseResponse payload to DataLinkShare and declares no members of its own.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataLinkShare;

public class ResponseLinkShare extends BaseResponse<DataLinkShare> {
}
