/*
 * Stand-in for the Sina Weibo SDK (old v4 API) base of shared media objects (BaseMediaObject).
 */
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
    public String identify;
    public String title;
    public String description;
    public byte[] thumbData;
    public String actionUrl;
}
