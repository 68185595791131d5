package com.solrino.event;

/**
 * 关注状态已变化.
 */
public class FollowStateEvent {
}
