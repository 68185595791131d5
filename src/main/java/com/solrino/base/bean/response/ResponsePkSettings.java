/*
 * Binds BaseResponse to DataPkSettings; the subclass only fixes that type argument.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataPkSettings;

public class ResponsePkSettings extends BaseResponse<DataPkSettings> {
}
