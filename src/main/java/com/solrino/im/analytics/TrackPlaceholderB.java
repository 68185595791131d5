/*
 * An empty public class with no members or behaviour.
 */
package com.solrino.im.analytics;

public class TrackPlaceholderB {
}
