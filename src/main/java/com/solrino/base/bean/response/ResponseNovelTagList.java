/*
 * Fixes the BaseResponse payload to DataNovelTagList with an empty class body.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataNovelTagList;

public class ResponseNovelTagList extends BaseResponse<DataNovelTagList> {
}
