/*
 * Declares UXIMMessage, an empty class with no fields or methods.
 */
package com.solrino.imsdk.im.live;

public class UXIMMessage {
}
