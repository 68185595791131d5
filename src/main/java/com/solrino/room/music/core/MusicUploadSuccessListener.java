/*
 * Callback interface with one no-argument method, onUploadSuccess, for upload results.
 */
package com.solrino.room.music.core;

/**
 * 本地歌曲页接收传歌结果：有歌曲上传成功时关闭本页.
 */
public interface MusicUploadSuccessListener {

    void onUploadSuccess();
}
