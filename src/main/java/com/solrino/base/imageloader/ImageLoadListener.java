/*
 * Optional load callbacks: subclasses override only the ones they need, and both defaults return
 * false.
 */
package com.solrino.base.imageloader;

public abstract class ImageLoadListener<R> {

    public boolean onResourceReady(R resource) {
        return false;
    }

    /**
     * 加载失败回调
     *
     */
    public boolean onLoadFailed(Exception e) {
        return false;
    }
}
