/*
 * Binds BaseResponse to DataHotfix; the subclass only fixes that type argument.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataHotfix;

public class ResponseHotfix extends BaseResponse<DataHotfix> {
}
