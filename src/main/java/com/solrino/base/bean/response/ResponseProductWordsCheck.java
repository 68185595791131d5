/*
 * Binds BaseResponse to DataProductWordsCheck, recording that type argument for reflection.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataProductWordsCheck;

public class ResponseProductWordsCheck extends BaseResponse<DataProductWordsCheck> {
}
