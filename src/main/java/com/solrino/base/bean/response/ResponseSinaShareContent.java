/*
 * Fixes the BaseResponse payload to DataSinaShareContent; the subclass only fixes that type.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataSinaShareContent;

public class ResponseSinaShareContent extends BaseResponse<DataSinaShareContent> {
}
