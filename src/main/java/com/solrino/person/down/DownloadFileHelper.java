package com.solrino.person.down;

import android.text.TextUtils;

import com.solrino.base.AppManager;
import com.solrino.base.network.download.DownloadManager;
import com.solrino.base.network.download.playback.DownloadPlayBackManager;

import java.io.File;

/**
 * Local state of downloaded works: whether a live room's resources or a radio set's file can be
 * played from the device, and clearing what a failed download left behind.
 */
public class DownloadFileHelper {

    private static final DownloadFileHelper INSTANCE = new DownloadFileHelper();

    public static DownloadFileHelper getInstance() {
        return INSTANCE;
    }

    private DownloadFileHelper() {
    }

    /**
     * A live room plays locally when it has no extra resources (no status) or they are downloaded.
     */
    public boolean isLiveResourceReady(String resStatus) {
        return TextUtils.isEmpty(resStatus)
                || String.valueOf(DownloadPlayBackManager.STATE_DOWNLOADED).equals(resStatus);
    }

    public boolean isRadioFileReady(long contentId) {
        return DownloadManager.getInstance(AppManager.getInstance().getContext())
                .isDownloaded(String.valueOf(contentId));
    }

    /**
     * The download finished but its file is not in place yet (it is still being unpacked).
     */
    public boolean isUnzipping(long contentId) {
        String path = DownloadManager.getInstance(AppManager.getInstance().getContext())
                .getLocalPath(String.valueOf(contentId));
        return !TextUtils.isEmpty(path) && !new File(path).exists();
    }

    /**
     * Removes the files of an earlier attempt: a live room's resource folder (type "0") or a
     * radio set's file.
     */
    public void resetLocalState(String type, long contentId) {
        if ("0".equals(type)) {
            deleteRecursively(new File(DownloadPlayBackManager.getInstance().getRoomDirPathById(contentId)));
            return;
        }
        String path = DownloadManager.getInstance(AppManager.getInstance().getContext())
                .getLocalPath(String.valueOf(contentId));
        if (!TextUtils.isEmpty(path)) {
            deleteRecursively(new File(path));
        }
    }

    private void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
