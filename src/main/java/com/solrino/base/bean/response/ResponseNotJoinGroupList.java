/*
 * Fixes the BaseResponse payload to DataNotJoinGroupList and inherits all behaviour unchanged.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataNotJoinGroupList;

public class ResponseNotJoinGroupList extends BaseResponse<DataNotJoinGroupList> {
}
