package com.solrino.base.event;

/**
 * Posted when the user got a new honor.
 */
public class NewHonorEvent {
}
