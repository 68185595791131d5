package com.solrino.common;

/**
 * 动态内容已变化, 信息流需要刷新.
 */
public class FeedRefreshEvent {
}
