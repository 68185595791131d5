/*
 * Contract for any object that can report a String label.
 */
package com.solrino.group.listener;

public interface Labeled {
    String getLabel();
}
