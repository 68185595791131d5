/*
 * Wraps DataCategoryLabels, which resolves from this same package without an import.
 */
package com.solrino.base.bean.response;

public class ResponseCategoryLabels extends BaseResponse<DataCategoryLabels> {
}
