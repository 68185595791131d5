package com.solrino.base.bean.data;

/**
 * 搜索热词: the word, the page it opens, and an optional icon shown beside it.
 */
public class HotWordDataBean implements BaseData {
    private boolean showIcon;
    private String url;
    private String hotWord;
    private String iconUrl;
    private int height;
    private int width;

    public String getUrl() {
        return url;
    }

    public String getHotWord() {
        return hotWord;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public boolean showIcon() {
        return showIcon;
    }
}
