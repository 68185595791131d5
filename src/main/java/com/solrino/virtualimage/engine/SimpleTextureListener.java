/*
 * A SurfaceTextureListener with every callback empty, which can be extended to override only the
 * callbacks that are needed. Returning false from onSurfaceTextureDestroyed leaves releasing the
 * SurfaceTexture to the app.
 */
package com.solrino.virtualimage.engine;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

public class SimpleTextureListener implements TextureView.SurfaceTextureListener {

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
