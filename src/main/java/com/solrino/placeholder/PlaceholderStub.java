/*
 * Declares an empty class with no fields or methods.
 */
package com.solrino.placeholder;

public class PlaceholderStub {
}
