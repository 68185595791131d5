package com.solrino.gsylibrarysource.model;

/**
 * One choice of the video switch dialog: a name (shown in the list) and its url.
 */
public class VideoItem {

    private String url;

    private String name;

    public VideoItem(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
