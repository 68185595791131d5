/*
 * Response wrapper that fixes the body type to DataCheckAdvResultList.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataCheckAdvResultList;

public class ResponseCheckScreenAdvData extends BaseResponse<DataCheckAdvResultList>{
}
