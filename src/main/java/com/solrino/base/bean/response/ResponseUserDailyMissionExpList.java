/*
 * Concrete BaseResponse whose type parameter is DataUserDailyMissionExpList.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataUserDailyMissionExpList;

public class ResponseUserDailyMissionExpList extends BaseResponse<DataUserDailyMissionExpList> {
}
