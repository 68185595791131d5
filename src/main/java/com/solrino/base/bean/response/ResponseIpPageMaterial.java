/*
 * Binds BaseResponse to DataIpPageMaterial, with all behaviour inherited from the superclass.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataIpPageMaterial;

public class ResponseIpPageMaterial extends BaseResponse<DataIpPageMaterial> {
}
