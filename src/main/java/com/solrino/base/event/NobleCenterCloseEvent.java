package com.solrino.base.event;

/**
 * Posted when the noble center page closed.
 */
public class NobleCenterCloseEvent {
}
