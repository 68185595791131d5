/*
 * Binds BaseResponse to DataTwoFaceTemplate; the subclass only records that type argument.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataTwoFaceTemplate;

public class ResponseDataTwoFaceTemplate extends BaseResponse<DataTwoFaceTemplate> {
}
