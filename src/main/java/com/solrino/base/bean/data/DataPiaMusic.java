/*
 * Pia drama background music entry: name and URL are read-only, while play status and the download
 * flag are mutable, so the same object carries play and download state as it changes.
 */
package com.solrino.base.bean.data;

/**
 * pia戏配乐
 */
public class DataPiaMusic implements BaseData {
    private String name;
    private String url;
    private int playStatus;
    private boolean download;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }
}
