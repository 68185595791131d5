/*
 * Concrete BaseResponse with DataUserGuardGroupInfo as its type parameter.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataUserGuardGroupInfo;

public class ResponseUserGuardGroupInfo extends BaseResponse<DataUserGuardGroupInfo> {
}
