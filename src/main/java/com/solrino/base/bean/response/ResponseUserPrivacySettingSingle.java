/*
 * Concrete BaseResponse with DataUserPrivacySettingSingle as its type parameter.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataUserPrivacySettingSingle;

public class ResponseUserPrivacySettingSingle extends BaseResponse<DataUserPrivacySettingSingle> {
}
