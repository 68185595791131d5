/*
 * Fixes the BaseResponse payload type to DataHomeGroup, recording it in the class signature.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataHomeGroup;

public class ResponseHomeGroup extends BaseResponse<DataHomeGroup> {
}
