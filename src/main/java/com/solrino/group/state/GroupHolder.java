/*
 * Declares an empty class with no fields or methods.
 */
package com.solrino.group.state;

public class GroupHolder {
}
