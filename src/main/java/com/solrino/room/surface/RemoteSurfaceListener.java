/*
 * Callback through which the remote video's SurfaceView is handed over once it has been created.
 */
package com.solrino.room.surface;

import android.view.SurfaceView;

/**
 * 远端视频画面（SurfaceView）创建后的回调.
 */
public interface RemoteSurfaceListener {

    void onRemoteSurfaceViewCreated(SurfaceView remoteSurfaceView);
}
