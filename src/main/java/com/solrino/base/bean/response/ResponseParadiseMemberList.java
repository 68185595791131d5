/*
 * Fixes the BaseResponse payload to DataParadiseMemberList and declares nothing further.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataParadiseMemberList;

public class ResponseParadiseMemberList extends BaseResponse<DataParadiseMemberList> {
}
