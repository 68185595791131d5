/*
 * Immutable event carrying one url, fixed at construction.
 */
package com.solrino.room.core.event;

/**
 * 请求在直播间/回放页打开活动面板（H5），url为活动页地址.
 */
public class ActionPanelEvent {

    public final String url;

    public ActionPanelEvent(String url) {
        this.url = url;
    }
}
