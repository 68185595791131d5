/*
 * Binds BaseResponse to DataLogin, imported from the live.network.entity.data package.
 */
package com.solrino.base.bean.response;

import com.solrino.live.network.entity.data.DataLogin;

public class ResponseLogin extends BaseResponse<DataLogin> {
}
