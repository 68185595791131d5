/*
 * Stand-in for the Sina Weibo SDK (old v4 API) share message (WeiboMultiMessage).
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
