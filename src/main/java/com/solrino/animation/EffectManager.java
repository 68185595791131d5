/*
 * Process-wide singleton that turns effect commands into messages for two render threads, one
 * drawing on the background surface and one on the foreground surface. startBackgroundRender and
 * startForegroundRender each build a thread, give it the current asset path, start it, block until
 * it is ready and then hand it the surface. Nearly every later command reaches a thread through
 * its handler, so before the matching start method has run those commands either do nothing or
 * throw inside a catch. applyBackgroundEffect maps an effect id to one of several handler
 * messages. playParticleLottie loads a Lottie composition from disk into a view the caller
 * supplies, and the asset path from setBasePath is shared by both threads, including threads
 * created later.
 */
package com.solrino.animation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieListener;
import com.solrino.base.bean.data.DataBackgroundEffect;
import com.solrino.base.bean.data.DataParticleEffect;
import com.solrino.live.mediarender.render.ActorRenderThread;
import com.solrino.live.mediarender.render.BgiRenderThread;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 动画效果管理器(只管播放)
 */
public class EffectManager {

    /**
     * Foreground effect ids. FOREGROUND_ALT_1001 has the same value as FOREGROUND_1001, and
     * FOREGROUND_ALT_1003 the same as FOREGROUND_1003, so the paired names cannot be told apart by
     * value.
     */
    public static final int FOREGROUND_1001 = 1001;
    public static final int FOREGROUND_ALT_1001 = 1001;
    public static final int FOREGROUND_1002 = 1002;
    public static final int FOREGROUND_1003 = 1003;
    public static final int FOREGROUND_ALT_1003 = 1003;

    public static final int FOREGROUND_1101 = 1101;
    public static final int FOREGROUND_1102 = 1102;
    public static final int FOREGROUND_1103 = 1103;
    public static final int FOREGROUND_1202 = 1202;
    public static final int FOREGROUND_1201 = 1201;

    /**
     * 背景
     */
    public static final int BACKGROUND_IMAGE_2001 = 2001;
    /**
     * 2002 hides the background image, and 2003 through 2009 all go to the transition message in
     * applyBackgroundEffect.
     */
    public static final int BACKGROUND_STOP_2002 = 2002;
    public static final int BACKGROUND_EFFECT_2003 = 2003;
    public static final int BACKGROUND_EFFECT_2004 = 2004;
    public static final int BACKGROUND_EFFECT_2005 = 2005;
    public static final int BACKGROUND_EFFECT_2006 = 2006;
    public static final int BACKGROUND_EFFECT_2007 = 2007;
    public static final int BACKGROUND_EFFECT_2008 = 2008;
    public static final int BACKGROUND_EFFECT_2009 = 2009;


    /**
     * 2100 is sent with a zero scale delta, while 2101, 2102 and 2103 are sent with deltas of 20,
     * 6 and 10.
     */
    public static final int BACKGROUND_LAYER_2100 = 2100;
    public static final int BACKGROUND_LAYER_2101 = 2101;
    public static final int BACKGROUND_LAYER_2102 = 2102;
    public static final int BACKGROUND_LAYER_2103 = 2103;


    /**
     * 粒子
     */
    public static final int PARTICLE_STOP_3000 = 3000;
    /**
     * Particle ids below this value are drawn by the foreground render thread. Ids at or above it
     * are played as Lottie animations from files.
     */
    public static final int PARTICLE_LOTTIE_THRESHOLD_4000 = 4000;

    /**
     * Created lazily by getInstance and then kept for as long as the class stays loaded.
     */
    private static EffectManager INSTANCE;
    /**
     * Null until startBackgroundRender runs. Each call to that method replaces the reference with
     * a new thread.
     */
    private BgiRenderThread backgroundRenderer;
    /**
     * Null until startForegroundRender runs. Each call to that method replaces the reference with
     * a new thread.
     */
    private ActorRenderThread foregroundRenderer;
    /**
     * Handed to each render thread as it is created. Only setBasePath changes it, and that method
     * ignores empty paths.
     */
    private String currentPath = "";
    private Context context;

    private static Object LOCK = new Object();

    private EffectManager() {
    }

    /**
     * Double-checked locking on LOCK, so concurrent first calls still create only one instance.
     */
    public static EffectManager getInstance() {
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new EffectManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Blocks the calling thread in waitUntilReady until the new render thread is ready, and only
     * then passes it the surface and its size through the handler.
     */
    public void startBackgroundRender(SurfaceTexture surface, int width, int height) {
        backgroundRenderer = new BgiRenderThread(context);
        if (currentPath != null) {
            backgroundRenderer.setAssetsPath(currentPath);
        }
        // The asset path is set before start, so it is already in place when the thread begins
        // running.
        backgroundRenderer.start();
        backgroundRenderer.waitUntilReady();
        if (backgroundRenderer != null) {
            backgroundRenderer.getHandler().sendSurfaceAvailable(surface, true, width, height);
        }

    }

    /**
     * Same sequence as startBackgroundRender, applied to the foreground thread and
     * foregroundRenderer.
     */
    public void startForegroundRender(SurfaceTexture surface, int width, int height) {
        foregroundRenderer = new ActorRenderThread(context);
        if (currentPath != null) {
            foregroundRenderer.setAssetsPath(currentPath);
        }
        foregroundRenderer.start();
        foregroundRenderer.waitUntilReady();
        if (foregroundRenderer != null) {
            foregroundRenderer.getHandler().sendSurfaceAvailable(surface, true, width, height);
        }
    }

    /**
     * Ignores a null effect. For any other effect, the id selects the message sent, and the path
     * goes with it. Example: id 2102 sends the path with a scale delta of 6, while id 2005 sends a
     * transition message.
     */
    public void applyBackgroundEffect(DataBackgroundEffect back) {
        if (back == null) {
            return;
        }
        switch (back.getEffectId()) {
        case BACKGROUND_IMAGE_2001:
            playBackgroundImage(back.getPath());
            break;
        case BACKGROUND_STOP_2002:
            stopBackground(back.getPath());
            break;
        // Ids 2003 to 2009 fall through to one shared branch.
        case BACKGROUND_EFFECT_2003:
        case BACKGROUND_EFFECT_2004:
        case BACKGROUND_EFFECT_2005:
        case BACKGROUND_EFFECT_2006:

        case BACKGROUND_EFFECT_2007:
        case BACKGROUND_EFFECT_2008:
        case BACKGROUND_EFFECT_2009:
            showBackgroundLayerAlt(back.getEffectId(), back.getPath());
            break;

        case BACKGROUND_LAYER_2100:
            showBackgroundLayer(back.getEffectId(), back.getPath());
            break;

        case BACKGROUND_LAYER_2101:
            showBackgroundLayerScaled(back.getEffectId(), back.getPath(), 20f);
            break;
        case BACKGROUND_LAYER_2102:
            showBackgroundLayerScaled(back.getEffectId(), back.getPath(), 6f);
            break;
        case BACKGROUND_LAYER_2103:
            showBackgroundLayerScaled(back.getEffectId(), back.getPath(), 10f);
            break;

        // Unknown ids take the same route as 2100, so an empty path makes them return early.
        default:
            showBackgroundLayer(back.getEffectId(), back.getPath());
        }
    }

    /**
     * An empty path or a missing renderer sends nothing, so whatever image is on screen stays.
     */
    private void playBackgroundImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (backgroundRenderer != null) {
            backgroundRenderer.getHandler().sendShowBgImage(path);
        }
    }

    /**
     * The path argument is not used, because hiding the image needs only the renderer.
     */
    private void stopBackground(String path) {
        if (backgroundRenderer != null) {
            backgroundRenderer.getHandler().sendHideBgImage();
        }
    }


    /**
     * An empty path, or no background surface yet, makes it return without drawing.
     */
    private void showBackgroundLayer(int effectId, String path) {
        if (TextUtils.isEmpty(path) || backgroundRenderer == null) {
            return;
        }
        backgroundRenderer.getHandler().sendBgImageEffect(effectId, 0f, 0f, path);
    }

    private void showBackgroundLayerSafe(int effectId, String path) {
        BgiRenderThread render = backgroundRenderer;
        if (render != null) {
            render.getHandler().sendBgImageEffect(effectId, 0f, 0f, path);
        }
    }


    /**
     * Sends the transition message even when the path is empty, unlike showBackgroundLayer.
     */
    private void showBackgroundLayerAlt(int effectId, String path) {
        // Reads the field once into a local, so the null check and the send always use the same
        // renderer.
        BgiRenderThread render = backgroundRenderer;
        if (render != null) {
            render.getHandler().sendTransBgImage(effectId, path, 0f);
        }
    }

    /**
     * deltaScale goes into the second argument of sendBgImageEffect, and the third argument stays
     * 0.
     */
    private void showBackgroundLayerScaled(int effectId, String path, float deltaScale) {
        BgiRenderThread render = backgroundRenderer;
        if (render != null) {
            render.getHandler().sendBgImageEffect(effectId, deltaScale, 0f, path);
        }
    }

    /**
     * Sends the id and path with a zero third value. Before startForegroundRender has run, nothing
     * is sent.
     */
    public void showForegroundEffect(int effectId, String path) {
        ActorRenderThread render = foregroundRenderer;
        if (render != null) {
            render.getHandler().sendActorCommand(effectId, path, 0f);
        }
    }

    /**
     * Serves both to start a thread-drawn particle and, when given PARTICLE_STOP_3000, to stop
     * one. The second value is always 4.
     */
    public void showForegroundParticle(int effectId) {
        ActorRenderThread render = foregroundRenderer;
        if (render != null) {
            render.getHandler().sendParticle(effectId, 4f);
        }
    }

    /**
     * Reads <path>/<resourceID>/data.json and parses it asynchronously. When a composition
     * arrives, the view is reset, looped forever from progress 0 and started. Example: path /a
     * with resource id 7 loads /a/7/data.json, and an asset named x.png is decoded from
     * /a/7/images/x.png. An exception while building the path or opening the file is swallowed,
     * which leaves the view unchanged.
     */
    public void playParticleLottie(LottieAnimationView view, DataParticleEffect particle, String path) {
        InputStream stream = null;
        try {
            String basePath = path + File.separator + particle.getResourceID();
            File file = new File(basePath + File.separator + "data.json");
            stream = new FileInputStream(file);
            // Final copies are needed because the anonymous delegate and listener capture them.
            final InputStream finalIs = stream;
            final String finalBasePath = basePath;
            final ImageAssetDelegate imageLoader = new ImageAssetDelegate() {
                @Override
                public Bitmap fetchBitmap(LottieImageAsset asset) {
                    return BitmapFactory.decodeFile(finalBasePath + "/images/" + asset.getFileName());
                }
            };
            // basePath is passed as Lottie's cache key for this composition.
            LottieCompositionFactory.fromJsonInputStream(finalIs, finalBasePath).addListener(new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition composition) {
                    if (composition == null) {
                        return;
                    }
                    // Stops and clears the previous animation before the new composition replaces
                    // it.
                    view.cancelAnimation();
                    view.clearAnimation();
                    view.setComposition(composition);
                    // Bitmaps are decoded only when Lottie asks the delegate for an image asset.
                    view.setImageAssetDelegate(imageLoader);
                    view.setRepeatMode(ValueAnimator.RESTART);
                    view.setRepeatCount(ValueAnimator.INFINITE);
                    view.setProgress(0f);
                    view.playAnimation();
                    // The stream is closed only here, after parsing has delivered a non-null
                    // composition. Close errors are ignored.
                    try {
                        finalIs.close();
                    } catch (Exception ex) {

                    }

                }
            });

        } catch (Exception ex) {

        }

    }

    /**
     * Empty or null paths are ignored, so currentPath keeps its last value. A valid path is also
     * pushed to any renderer that already exists.
     */
    public void setBasePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        currentPath = path;
        if (backgroundRenderer != null) {
            backgroundRenderer.setAssetsPath(currentPath);
        }
        if (foregroundRenderer != null) {
            foregroundRenderer.setAssetsPath(currentPath);
        }
    }


    /**
     * Sends sendPlay to the background handler. If no renderer exists yet, the resulting
     * NullPointerException is printed and ignored.
     */
    public void pauseBackground() {
        try {
            backgroundRenderer.getHandler().sendPlay();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same as pauseBackground, but for the foreground handler.
     */
    public void pauseForeground() {
        try {
            foregroundRenderer.getHandler().sendPlay();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends sendPause to the foreground handler. Any exception is printed and ignored.
     */
    public void resumeForeground() {
        try {
            foregroundRenderer.getHandler().sendPause();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Checks both the renderer and its handler for null before sending sendPause.
     */
    public void startForeground() {
        try {
            if (foregroundRenderer != null && foregroundRenderer.getHandler() != null) {
                foregroundRenderer.getHandler().sendPause();
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Sends the same message as resumeForeground.
     */
    public void resumeForegroundEffect() {
        try {
            foregroundRenderer.getHandler().sendPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes ahead only when backgroundRenderer exists and the foreground handler is non-null. A
     * null foregroundRenderer throws inside the try and is printed.
     */
    public void startForegroundIfReady() {
        try {
            if (backgroundRenderer != null && foregroundRenderer.getHandler() != null) {
                foregroundRenderer.getHandler().sendPause();
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Calls the threads' own pause and resumeRender, not their handlers, and skips any renderer that
     * was never created.
     */
    public void pauseAll() {
        if (foregroundRenderer != null) {
            foregroundRenderer.pause();
        }
        if (backgroundRenderer != null) {
            backgroundRenderer.pause();
        }
    }

    /**
     * Mirrors pauseAll by calling resumeRender on each renderer that exists.
     */
    public void resumeAll() {
        if (foregroundRenderer != null) {
            foregroundRenderer.resumeRender();
        }
        if (backgroundRenderer != null) {
            backgroundRenderer.resumeRender();
        }


    }
}
