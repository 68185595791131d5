/*
 * Shows a locally stored room cover by building a file URI from the room's playback download
 * directory and a relative cover path.
 */
package com.solrino.room.manager;

import android.widget.ImageView;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.network.download.playback.DownloadPlayBackManager;

public class LocalBackgroundManager {

    public static void loadRoomCover(DataLiveRoomInfo dataLiveRoomInfo, ImageView mBackgroudView, String mLocalCoverPath) {
        String targetPath = DownloadPlayBackManager.getInstance().getRoomDirPath(dataLiveRoomInfo);
        // The cover path is joined after a slash, so it is read relative to the room directory.
        ImageLoader.getInstance().displayImage(mBackgroudView, "file://"
                + targetPath + "/" + mLocalCoverPath);
    }
}
