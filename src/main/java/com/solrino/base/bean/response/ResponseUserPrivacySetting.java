/*
 * Concrete BaseResponse whose type parameter is DataUserPrivacySetting.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataUserPrivacySetting;

public class ResponseUserPrivacySetting extends BaseResponse<DataUserPrivacySetting> {
}
