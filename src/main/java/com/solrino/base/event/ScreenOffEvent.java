package com.solrino.base.event;

/**
 * Posted when the screen turned off.
 */
public class ScreenOffEvent {
}
