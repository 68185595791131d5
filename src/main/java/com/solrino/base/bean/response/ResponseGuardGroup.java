/*
 * Binds BaseResponse to DataGuardGroupList, keeping the superclass behaviour as is.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataGuardGroupList;

public class ResponseGuardGroup extends BaseResponse<DataGuardGroupList> {
}
