/*
 * Tracks one local voice file through upload. The path is fixed at construction, while url and the
 * success flag are changed afterwards through setters.
 */
package com.solrino.talker.match.qa.bean;

import java.io.File;

/**
 * 一个本地配音文件的上传状态：成功后 url 为上传后的对象key
 */
public class DubbingUploadBean {

    private final String filePath;
    private String url;
    private boolean uploadSuccess;

    public DubbingUploadBean(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * 上传时使用的文件名（本地文件名）
     */
    public String getFileName() {
        // The name is built from the path on each call and is its last segment; for example,
        // /a/b/c.aac gives c.aac.
        return new File(filePath).getName();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isUploadSuccess() {
        return uploadSuccess;
    }

    public void setUploadSuccess(boolean uploadSuccess) {
        this.uploadSuccess = uploadSuccess;
    }
}
