/*
 * Stand-in for the Sina Weibo SDK (old v4 API) web page share object (WebpageObject).
 */
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
}
