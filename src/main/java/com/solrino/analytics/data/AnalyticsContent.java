/*
 * A write-only holder for the five blocks of one event's content: required fields, source page,
 * current page, function block and client block. Setters fill it, and no getters exist, so nothing
 * here reads the blocks back.
 */
package com.solrino.analytics.data;

/**
 * The content block of an event; field names are the upload's JSON keys.
 */
public class AnalyticsContent {

    private EventInfo required;

    private PageInfo source_page;

    private PageInfo now_page;

    private ActRelation act_relation;

    private RequestParams request_params;

    public void setRequired(EventInfo required) {
        this.required = required;
    }

    public void setSource_page(PageInfo source_page) {
        this.source_page = source_page;
    }

    public void setNow_page(PageInfo now_page) {
        this.now_page = now_page;
    }

    public void setAct_relation(ActRelation act_relation) {
        this.act_relation = act_relation;
    }

    public void setRequest_params(RequestParams request_params) {
        this.request_params = request_params;
    }
}
