package com.solrino.imsdk.core.refactor.post.http;

import java.util.List;
import java.util.Map;

/**
 * Response header helpers.
 */
public class HeaderUtil {

    /** The status line, stored under "statusline" by WeiboHttpClient; empty when absent. */
    public static String getStatusLine(Map<String, List<String>> header) {
        if (header == null) {
            return "";
        }
        List<String> values = header.get("statusline");
        if (values == null || values.isEmpty() || values.get(0) == null) {
            return "";
        }
        return values.get(0);
    }
}
