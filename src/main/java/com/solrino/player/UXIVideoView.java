package com.solrino.player;

import android.view.View;

/**
 * A view that shows the frames of a UXVideoView.
 */
public interface UXIVideoView {
    View getView();
}
