/*
 * Read-only file upload credentials: an access key id, a key secret, a security token, the bucket
 * name, a token-expired flag and two target paths, one for files and one for app logs. Nothing
 * here checks the expiry flag; isTokenExpired() just returns it.
 */
package com.solrino.base.bean.data;

/**
 * 文件上传凭证
 */
public class DataUploadInfo implements BaseData {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String bucketName;
    private boolean tokenExpired;
    private String filePath;
    private String appLogPath;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getBucketName() {
        return bucketName;
    }

    public boolean isTokenExpired() {
        return tokenExpired;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getAppLogPath() {
        return appLogPath;
    }
}
