/*
 * Receives multi-file upload results: integer progress, stored object keys on success, or the
 * paths not uploaded on failure.
 */
package com.solrino.base.utils.upload;

import java.util.List;

/**
 * 多文件上传的结果: 进度 0-100, 全部成功时给出各文件的存储地址.
 */
public interface UploadCallback {

    void onProgress(int progress);

    void onSuccess(List<String> ossUrls);

    void onFailure(String errorMsg, List<String> failedUrls);
}
