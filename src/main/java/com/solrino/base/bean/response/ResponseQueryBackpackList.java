/*
 * Fixes the BaseResponse payload type to DataQueryBackpackList with an empty class body.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataQueryBackpackList;

public class ResponseQueryBackpackList extends BaseResponse<DataQueryBackpackList> {
}
