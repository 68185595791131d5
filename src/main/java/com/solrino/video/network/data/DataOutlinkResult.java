package com.solrino.video.network.data;

import com.solrino.base.bean.data.BaseData;

/**
 * Result of parsing an outside video link: the playable address, the link the user gave, the
 * video's cover and the user agent the player must send when it fetches the video.
 */
public class DataOutlinkResult implements BaseData {

    private String url;
    private String linkUrl;
    private String userAgent;
    private String coverPic;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }
}
