/*
 * Callback contract for updating the mike, camera and photo state icons, each given an ImageView
 * and a mute flag.
 */
package com.solrino.base.view;

import android.widget.ImageView;

/**
 * Description: 图标状态监听
 */
public interface ImageStateListener {
    void updateMikeState(ImageView view, boolean isMute);
    void updateCameraState(ImageView view, boolean isMute);
    void updatePhotoState(ImageView view, boolean isMute);
}
