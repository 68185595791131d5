/*
 * Binds BaseResponse to DataFileResourceList and adds no members of its own.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataFileResourceList;

public class ResponseDataFileResource extends BaseResponse<DataFileResourceList> {
}
