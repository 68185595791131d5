/*
 * Response wrapper that fixes the body type to DataCollectListFirst.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataCollectListFirst;

public class ResponseCollectionListFirst
        extends BaseResponse<DataCollectListFirst> {

}
