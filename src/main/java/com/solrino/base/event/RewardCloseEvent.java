package com.solrino.base.event;

/**
 * Posted when the reward panel closed.
 */
public class RewardCloseEvent {
}
