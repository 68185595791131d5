/*
 * Callback that receives the image info once an image has loaded.
 */
package com.solrino.base.image;

import com.solrino.base.bean.UxinImageInfo;

/**
 * 图片加载完成后回调原图尺寸。
 */
public interface ImageInfoListener {

    void onImageInfo(UxinImageInfo info);
}
