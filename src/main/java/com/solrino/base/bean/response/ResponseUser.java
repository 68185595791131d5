/*
 * Concrete BaseResponse carrying DataLogin, from the network entity package.
 */
package com.solrino.base.bean.response;

import com.solrino.live.network.entity.data.DataLogin;

public class ResponseUser extends BaseResponse<DataLogin> {
}
