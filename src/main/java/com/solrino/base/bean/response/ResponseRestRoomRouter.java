/*
 * Fixes the BaseResponse payload type to DataRestRoomRouter with an empty class body.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRestRoomRouter;

public class ResponseRestRoomRouter extends BaseResponse<DataRestRoomRouter> {
}
