/*
 * Tracking event names for the image screen: a guidance view and share, save, return and tuoke
 * clicks, plus personal-page variants of guidance and return.
 */
package com.solrino.makeface.tracking;

public class ImageEvents {

    public static final String INDEX_IMAGE_GUIDANCE = "index_image_guidance";
    public static final String CLICK_SHARE_IMAGE = "click_image_share";
    public static final String CLICK_SAVE_IMAGE = "click_image_save";
    public static final String CLICK_RETURN_IMAGE = "click_image_return";
    public static final String CLICK_TUOKE_IMAGE = "click_image_tuoke";

    public static final String INDEX_IMAGE_GUIDANCE_PERSONAL = "index_image_guidance_personal";
    public static final String CLICK_RETURN_IMAGE_PERSONAL = "click_image_return_personal";
}
