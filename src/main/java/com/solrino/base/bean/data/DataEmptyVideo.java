/*
 * Fixed defaults: author uid and resource id 0, empty labels, null video URL.
 */
package com.solrino.base.bean.data;

public class DataEmptyVideo extends BaseVideoData {
    @Override
    public long getAuthorUid() {
        return 0;
    }

    @Override
    public String getLabels() {
        return "";
    }

    @Override
    public long getVideoResId() {
        return 0;
    }

    @Override
    public String getVideoUrl() {
        return null;
    }
}
