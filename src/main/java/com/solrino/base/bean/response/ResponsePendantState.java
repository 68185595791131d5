/*
 * Binds BaseResponse to PendantState, imported from the data package, adding no members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.PendantState;

public class ResponsePendantState extends BaseResponse<PendantState> {
}
