/*
 * Stand-in for org.webrtc.videoengine.ViERenderer of the app's modified WebRTC video engine (not
 * served by any registry): creates the view that remote video is rendered into.
 */
package org.webrtc.videoengine;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceView;

public class ViERenderer {

    /** An OpenGL surface when useOpenGLES2 is true, else a plain SurfaceView. */
    public static SurfaceView CreateRenderer(Context context, boolean useOpenGLES2) {
        if (useOpenGLES2) {
            GLSurfaceView view = new GLSurfaceView(context);
            view.setEGLContextClientVersion(2);
            return view;
        }
        return new SurfaceView(context);
    }
}
