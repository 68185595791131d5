/*
 * Carries what a download needs: the source URL, the destination path, an md5 value, a caller tag
 * and two free-text fields. The constructor sets all six together, and each has a plain getter and
 * setter. Nothing here checks or uses the values.
 */
package com.solrino.base.network.download;

/**
 * 下载文件，需要传递的信息
 */

public class DownloadInfo {
    private String url;//远程地址
    private String savePath;//下载保存路径
    /**
     * No format is enforced; any string, or null, is stored as given.
     */
    private String md5;
    private Object tag;

    private String extra;//扩展字段
    private String remark;//扩展字段

    public DownloadInfo(String url, String savePath, String md5, Object tag, String extra, String remark) {
        this.url = url;
        this.savePath = savePath;
        this.md5 = md5;
        this.tag = tag;
        this.extra = extra;
        this.remark = remark;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public Object getTag() {
        return tag;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
