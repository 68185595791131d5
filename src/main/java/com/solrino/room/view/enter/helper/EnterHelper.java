/*
 * Declares an empty class with no fields, methods or state.
 */
package com.solrino.room.view.enter.helper;

public class EnterHelper {
}
