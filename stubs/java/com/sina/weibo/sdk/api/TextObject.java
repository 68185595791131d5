/*
 * Stand-in for the Sina Weibo SDK (old v4 API) text share object (TextObject).
 */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
