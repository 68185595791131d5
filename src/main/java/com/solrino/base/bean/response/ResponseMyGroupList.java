/*
 * Fixes the BaseResponse payload type to DataMyGroupList and declares no members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataMyGroupList;

public class ResponseMyGroupList extends BaseResponse<DataMyGroupList> {
}
