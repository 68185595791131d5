package com.solrino.event;

/**
 * 请求作品列表重新加载.
 */
public class RefreshEvent {
}
