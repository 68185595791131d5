/*
 * Integer media-type codes, all compile-time constants; PublishVideoParams inherits them and uses
 * TYPE_NONE (-1) as its unset mediaType.
 */
package com.solrino.base.publish.video;

public class VideoPublishConstants {
    public static final int TYPE_NONE = -1;
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_SEVEN = 7;
    public static final int TYPE_EIGHT = 8;
    public static final int TYPE_NINE = 9;
    public static final int TYPE_TEN = 10;

}
