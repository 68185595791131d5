/*
 * Fixes the BaseResponse payload type to DataIssueVideoTagList and adds no members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataIssueVideoTagList;

public class ResponseIssueVideoTagList extends BaseResponse<DataIssueVideoTagList> {
}
