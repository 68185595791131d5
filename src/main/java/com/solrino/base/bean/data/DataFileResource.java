/*
 * Describes one downloadable resource file through its identity (id, name, fileName, version), its
 * source fileUrl, and local bookkeeping: download status, last download error time, a total size
 * string and a Lottie update flag. resourceFileType, fileName, downloadStatus and iconUrl only
 * have getters. id, fileUrl, name, version and the bookkeeping fields also have setters.
 */
package com.solrino.base.bean.data;

/**
 * 可下载的资源文件(lottie等)
 */
public class DataFileResource implements BaseData {
    private int resourceFileType;
    private String fileName;
    /**
     * An int status with no setter, so it cannot be updated through this class.
     */
    private int downloadStatus;
    private long id;
    private String fileUrl;
    private String name;
    /**
     * A long version value; this class keeps no ordering between versions, so any comparison
     * happens in callers.
     */
    private long version;
    /**
     * Defaults to 0 until setDownLoadErrTime is called, and any long is accepted.
     */
    private long downLoadErrTime;
    /**
     * Kept as a String, not a number, so it must be parsed before any arithmetic.
     */
    private String totalResSize;
    private boolean updateLottieRes;
    private String iconUrl;

    public int getResourceFileType() {
        return resourceFileType;
    }

    public String getFileName() {
        return fileName;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public long getDownLoadErrTime() {
        return downLoadErrTime;
    }

    public void setDownLoadErrTime(long downLoadErrTime) {
        this.downLoadErrTime = downLoadErrTime;
    }

    public String getTotalResSize() {
        return totalResSize;
    }

    public void setTotalResSize(String totalResSize) {
        this.totalResSize = totalResSize;
    }

    public boolean isUpdateLottieRes() {
        return updateLottieRes;
    }

    public void setUpdateLottieRes(boolean updateLottieRes) {
        this.updateLottieRes = updateLottieRes;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
