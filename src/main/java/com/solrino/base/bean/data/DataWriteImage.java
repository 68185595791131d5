/*
 * Holds one image url string and switches it in place between URL-encoded and decoded UTF-8 form.
 * Null and empty values are left untouched, and each call rewrites the same field, so encode and
 * decode must alternate.
 */
package com.solrino.base.bean.data;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 直播间UI内容中的展示图片, imageUrl holds the last path segment of the image url.
 */
public class DataWriteImage implements BaseData {
    private String imageUrl;

    public DataWriteImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void encode() {
        try {
            if (!TextUtils.isEmpty(imageUrl)) {
                // For example, "a b/c" becomes "a+b%2Fc"; a second encode would turn it into
                // "a%2Bb%252Fc".
                imageUrl = URLEncoder.encode(imageUrl, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run; if it did, the field would keep its old value.
            e.printStackTrace();
        }
    }

    public void decode() {
        try {
            if (!TextUtils.isEmpty(imageUrl)) {
                imageUrl = URLDecoder.decode(imageUrl, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
