/*
 * Singleton that finds the local file of a room's downloaded playback by asking DownloadManager
 * whether the download with that id is complete.
 */
package com.solrino.base.network.download.cache;

import android.content.Context;

import com.solrino.base.network.download.DownloadManager;

/**
 * 已下载到本地的回放视频.
 */
public class DownloadCache {

    private static final DownloadCache INSTANCE = new DownloadCache();

    private DownloadCache() {
    }

    public static DownloadCache getInstance() {
        return INSTANCE;
    }

    /**
     * 房间回放已下载完成时返回本地文件路径, 否则返回 null.
     */
    public String getLocalUrl(Context context, long roomId) {
        DownloadManager manager = DownloadManager.getInstance(context);
        // The room id in decimal is the download id; for example, 1024 becomes "1024".
        String id = String.valueOf(roomId);
        return manager.isDownloaded(id) ? manager.getLocalPath(id) : null;
    }
}
