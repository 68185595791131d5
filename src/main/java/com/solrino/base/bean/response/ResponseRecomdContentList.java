/*
 * Fixes the BaseResponse payload type to DataRecomdContentList with an empty class body.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRecomdContentList;

public class ResponseRecomdContentList extends BaseResponse<DataRecomdContentList> {
}
