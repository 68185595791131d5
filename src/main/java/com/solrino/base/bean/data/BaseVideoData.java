/*
 * Declares the four values any video data subclass must supply: author uid, video resource id,
 * labels and url.
 */
package com.solrino.base.bean.data;

/**
 * Description:抽象的视频类
 */

public abstract class BaseVideoData implements BaseData {
    /**
     * 需要返回用户id
     */
    public abstract long getAuthorUid();

    public abstract long getVideoResId();

    /**
     * 视频标签
     */
    public abstract String getLabels();

    /**
     * 视频url
     */
    public abstract String getVideoUrl();
}
