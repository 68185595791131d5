package com.solrino.analytics.data;

import java.util.Map;

/**
 * A page of an event (the current page or the page it came from).
 */
public class PageInfo {

    private String page_name;

    private Map<String, String> page_params;

    private String page_id;

    private String page_title;

    public PageInfo(String page_name, Map<String, String> page_params) {
        this.page_name = page_name;
        this.page_params = page_params;
    }

    public PageInfo(String page_name, Map<String, String> page_params, String page_id, String page_title) {
        this(page_name, page_params);
        this.page_id = page_id;
        this.page_title = page_title;
    }
}
