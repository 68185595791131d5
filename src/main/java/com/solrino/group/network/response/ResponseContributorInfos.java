/*
 * Gives BaseResponse the type argument ContributorRespDetailInfoList and adds no members of its
 * own.
 */
package com.solrino.group.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.group.network.data.ContributorRespDetailInfoList;

public class ResponseContributorInfos extends BaseResponse<ContributorRespDetailInfoList> {

}
