package com.solrino.base.callback;

/**
 * 音频裁剪的结果: 成功与否, 及裁剪后的文件路径 (失败时为 null).
 */
public interface CropCallback {

    void onCropFinished(boolean success, String filePath);
}
