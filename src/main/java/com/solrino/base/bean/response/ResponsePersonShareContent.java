/*
 * Binds BaseResponse to DataPersonShareContent, recording that type argument in the signature.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataPersonShareContent;

public class ResponsePersonShareContent extends BaseResponse<DataPersonShareContent> {
}
