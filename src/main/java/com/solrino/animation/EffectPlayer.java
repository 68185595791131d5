/*
 * Owns the views for an effect timeline and plays the effects that fall at a given second. When
 * their surfaces appear, two transparent TextureViews start EffectManager's background and
 * foreground render threads, and an outer SurfaceTextureListener is told once both surfaces exist.
 * setEffectItems indexes the timeline by whole second and also into lists per effect kind.
 * playEffectsAt needs an exact second, while showEffectsAt takes the latest entry at or before the
 * second. Effects whose files are not yet downloaded wait on AnimationCallbackRegistry and are
 * shown only if they are still current. Lottie particles reach particleView through a handler on
 * the main looper.
 */
package com.solrino.animation;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.TextureView.SurfaceTextureListener;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.solrino.base.bean.data.DataBackgroundEffect;
import com.solrino.base.bean.data.DataForegroundEffect;
import com.solrino.base.bean.data.DataParticleEffect;
import com.solrino.base.bean.data.DataSetEffectItem;
import com.solrino.library.thread.TaskExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 动画播放器
 */
public class EffectPlayer {

    private static final String TAG = EffectPlayer.class.getSimpleName();
    /**
     * The only message code ParticleHandler acts on.
     */
    private static final int MSG_PARTICLE = 0x1;
    /**
     * Bound to the main looper in init, so particle messages are handled on the thread that owns
     * the views.
     */
    ParticleHandler handler;

    /**
     * Holds its owner only through a WeakReference, so queued messages do not keep the player
     * reachable.
     */
    public static class ParticleHandler extends Handler {

        WeakReference<EffectPlayer> ownerRef;

        public ParticleHandler(Looper looper) {
            super(looper);
        }

        /**
         * Must be called before any message arrives, because handleMessage reads ownerRef without
         * a null check.
         */
        public void setOwner(EffectPlayer owner) {
            ownerRef = new WeakReference<>(owner);
        }

        /**
         * Makes particleView visible, then asks EffectManager to load and loop the Lottie
         * animation for the particle.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EffectPlayer owner = ownerRef.get();
            if (msg.what == MSG_PARTICLE) {
                msg.what = MSG_PARTICLE;
                DataParticleEffect particle = (DataParticleEffect) msg.obj;
                Bundle bundle = msg.getData();
                // sendParticleMessage puts the particle in obj and the folder in the Bundle under
                // "path".
                String path = bundle.getString("path");
                owner.particleView.setVisibility(View.VISIBLE);
                EffectManager.getInstance().playParticleLottie(owner.particleView, particle, path);
            }

        }
    }

    private TextureView backgroundTexture;
    private SurfaceTexture backgroundSurface;
    private TextureView foregroundTexture;
    private SurfaceTexture foregroundSurface;
    private SurfaceTextureListener surfaceListener;
    private LottieAnimationView particleView;
    /**
     * Kept in the order given to setEffectItems. The lists built from it keep that order, and
     * findEffectAt relies on it ascending by time.
     */
    private ArrayList<DataSetEffectItem> allItems;
    private ArrayList<DataSetEffectItem> backgroundItems;
    private ArrayList<DataSetEffectItem> foregroundItems;
    private ArrayList<DataSetEffectItem> particleItems;
    /**
     * Keyed by time in whole seconds, that is milliseconds divided by 1000. Two items in the same
     * second leave only the later one in list order.
     */
    private HashMap<Long, DataSetEffectItem> itemsByTime;
    /**
     * Counts availability events from both TextureViews. From the second event on, each one
     * notifies the outer listener, including events from recreated surfaces.
     */
    private int surfaceReadyCount = 0;
    private AnimationChangedListener effectListener;
    /**
     * The latest effect of each kind that was requested. Pending download callbacks compare
     * against these by reference, so a newer request stops an older one from being shown.
     */
    private DataBackgroundEffect currentBackground;
    private DataForegroundEffect currentForeground;
    private DataParticleEffect currentParticle;
    /**
     * Folder handed to the Lottie particle loader. It is separate from the render threads' asset
     * path, which setResourcePath sets.
     */
    private String basePath;
    private int currentSecond = -1;

    public void setBasePath(String path) {
        this.basePath = path;
    }


    /**
     * Lists, handler and views are built immediately, so the getters return non-null views right
     * after construction.
     */
    public EffectPlayer(Context context) {
        init(context);
    }

    public TextureView getBackgroundTexture() {
        return backgroundTexture;
    }

    public TextureView getForegroundTexture() {
        return foregroundTexture;
    }


    public LottieAnimationView getParticleView() {
        return particleView;
    }

    private void init(Context context) {
        allItems = new ArrayList<>();
        backgroundItems = new ArrayList<>();
        foregroundItems = new ArrayList<>();
        particleItems = new ArrayList<>();
        itemsByTime = new HashMap<>();
        handler = new ParticleHandler(Looper.getMainLooper());
        // The owner is set before any message can be sent, and the views are created afterwards.
        handler.setOwner(this);
        createViews(context);
    }

    private void createViews(Context context) {
        backgroundTexture = new TextureView(context);
        // A non-opaque TextureView lets whatever lies beneath it show through wherever nothing is
        // drawn.
        backgroundTexture.setOpaque(false);
        backgroundTexture.setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Starts the background render thread on this surface. The call blocks here until
                // that thread is ready.
                EffectManager.getInstance().startBackgroundRender(surface, width, height);
                // The count rises before notifySurfaceReady, so whichever surface appears second
                // triggers the outer listener.
                surfaceReadyCount++;
                notifySurfaceReady(width, height);
                backgroundSurface = surface;

            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                if (surfaceListener != null) {
                    // The outer listener gets null for the surface, so it can use only the width
                    // and height.
                    surfaceListener.onSurfaceTextureSizeChanged(null, width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (surfaceListener != null) {
                    surfaceListener.onSurfaceTextureDestroyed(null);
                }
                // Returning false tells the TextureView not to release the SurfaceTexture itself.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                if (surfaceListener != null) {
                    surfaceListener.onSurfaceTextureUpdated(null);
                }
            }
        });

        foregroundTexture = new TextureView(context);
        foregroundTexture.setOpaque(false);
        // For the foreground surface, only availability is acted on. Size changes and updates are
        // not forwarded.
        foregroundTexture.setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                EffectManager.getInstance().startForegroundRender(surface, width, height);
                surfaceReadyCount++;
                notifySurfaceReady(width, height);
                foregroundSurface = surface;

            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                Log.d(TAG, "foreground texture destroyed");
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });


        particleView = new UXinLottieAnimationView(context);


    }

    /**
     * Sets the render threads' asset path, not the Lottie basePath of this class.
     */
    public void setResourcePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        EffectManager.getInstance().setBasePath(path);
    }


    /**
     * Looks up an exact second in itemsByTime. A second with no entry does nothing and leaves
     * current effects in place. Example: an item at 12500 ms is indexed under 12, so
     * playEffectsAt(12) plays it and playEffectsAt(13) does not.
     */
    public void playEffectsAt(int second) {
        this.currentSecond = second;
        DataSetEffectItem currentItem = findItemAt(second);
        if (currentItem != null) {
            DataBackgroundEffect bback = currentItem.getBackgroundEffect();
            DataForegroundEffect fore = currentItem.getForegroundEffect();
            DataParticleEffect prtle = currentItem.getParticularEffect();
            if (bback != null) {
                int bId = bback.getEffectId();
                Log.d(TAG, "at sec[" + second + "]  background effect type = " + bId + " path=" + bback.getPath());
                playBackground((bback));
            }
            if (fore != null) {
                int fId = fore.getEffectId();
                Log.d(TAG, "at sec[" + second + "]  foreground effect type = " + fId + " path=" + fore.getPath());
                playForeground(fore);
            }
            if (prtle != null) {
                playParticle(prtle);
            }
        }


    }

    /**
     * Does what playEffectsAt does for a given item, with no lookup and no logging.
     */
    public void playItem(DataSetEffectItem currentItem) {
        if (currentItem != null) {
            DataBackgroundEffect bback = currentItem.getBackgroundEffect();
            DataForegroundEffect fore = currentItem.getForegroundEffect();
            DataParticleEffect prtle = currentItem.getParticularEffect();
            if (bback != null) {
                int bId = bback.getEffectId();
                playBackground((bback));
            }
            if (fore != null) {
                int fId = fore.getEffectId();
                playForeground(fore);
            }
            if (prtle != null) {
                playParticle(prtle);
            }
        }
    }


    /**
     * Records the effect as current before checking the download. If the file is missing, it is
     * shown later under its resource id, but only if no newer background has been requested.
     */
    private void playBackground(final DataBackgroundEffect back) {
        currentBackground = back;
        if (AnimationResourceManager.getInstance().isDownloaded(back.getPath())) {
            showBackground(back);
        } else {
            AnimationCallbackRegistry.getInstance().register(String.valueOf(back.getResourceId()), new AnimationCallback() {
                @Override
                public void onEvent() {
                    if (currentBackground == back) {
                        showBackground(back);
                    }
                }
            });

        }
    }

    /**
     * Same waiting scheme as playBackground, keyed by the foreground effect's resource id and
     * checked against currentForeground.
     */
    private void playForeground(final DataForegroundEffect fore) {
        currentForeground = fore;
        if (AnimationResourceManager.getInstance().isDownloaded(fore.getPath())) {
            showForeground(fore);
        } else {
            AnimationCallbackRegistry.getInstance().register(String.valueOf(fore.getResourceId()), new AnimationCallback() {
                @Override
                public void onEvent() {
                    if (currentForeground == fore) {
                        showForeground(fore);
                    }
                }
            });
        }
    }

    /**
     * Width and height are those of the surface that has just become available.
     */
    private void notifySurfaceReady(int width, int height) {
        if (surfaceReadyCount < 2) {
            return;
        }
        if (surfaceListener == null) {
            return;
        }
        surfaceListener.onSurfaceTextureAvailable(null, width, height);
    }

    /**
     * Clears every index first, so a null list empties the timeline. The list must be sorted by
     * ascending time for the search in findEffectAt.
     */
    public void setEffectItems(ArrayList<DataSetEffectItem> items) {
        particleItems.clear();
        foregroundItems.clear();
        backgroundItems.clear();
        allItems.clear();
        itemsByTime.clear();
        if (items == null) {
            return;
        }
        this.allItems.addAll(items);
        indexEffects();
    }

    private DataSetEffectItem findItemAt(int second) {
        // Widened to long to match the keys built in indexEffects.
        return itemsByTime.get((long) second);
    }

    /**
     * The listener always receives BACKGROUND_IMAGE_2001 with the path, whatever the effect's own
     * id. EffectManager then acts on the real id.
     */
    private void showBackground(DataBackgroundEffect back) {
        if (back == null) {
            return;
        }
        if (effectListener != null) {
            effectListener.onAnimationChanged(EffectManager.BACKGROUND_IMAGE_2001, back.getPath());
        }
        EffectManager.getInstance().applyBackgroundEffect(back);
    }


    /**
     * Reports the effect's own id and path to the listener, then sends them to the foreground
     * thread.
     */
    private void showForeground(DataForegroundEffect fore) {
        if (fore == null) {
            return;
        }
        if (effectListener != null) {
            effectListener.onAnimationChanged(fore.getEffectId(), fore.getPath());
        }
        EffectManager.getInstance().showForegroundEffect(fore.getEffectId(), fore.getPath());

    }

    /**
     * Stops any thread-drawn particle and hides the Lottie view, then starts the new particle. Ids
     * below 4000 go to the foreground thread once the shared particle files are ready. Ids from
     * 4000 up are sent to the handler once their resource set is downloaded. Example: 3000 is
     * below 4000, so it goes to the render thread.
     */
    private void playParticle(final DataParticleEffect particle) {
        if (particle == null) {
            return;
        }
        currentParticle = particle;
        final int pid = particle.getEffectID();
        if (effectListener != null) {
            effectListener.onAnimationChanged(pid, null);
        }

        stopParticleEffect();
        hideParticleView();
        if (pid < EffectManager.PARTICLE_LOTTIE_THRESHOLD_4000) {
            if (AnimationResourceManager.getInstance().ensureCommonParticleReady()) {
                EffectManager.getInstance().showForegroundParticle(pid);
            } else {
                // All thread-drawn particles wait on one shared key, and each waiting particle
                // plays only if it is still current.
                AnimationCallbackRegistry.getInstance().register("particle_common", new AnimationCallback() {
                    @Override
                    public void onEvent() {
                        if (currentParticle == particle) {
                            EffectManager.getInstance().showForegroundParticle(pid);
                        }
                    }
                });
            }
        } else {
            // Playback reaches the view only through sendParticleMessage, so particleView is
            // touched on the main looper.
            AnimationResourceManager.getInstance().checkSetEffectDownloaded(particle.getResourceID(), new AnimationResourceManager.ResultCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        sendParticleMessage(particle, basePath);
                    } else {
                        // Waits on a key per resource, so resource 7 waits on particle_lottie7.
                        AnimationCallbackRegistry.getInstance().register("particle_lottie" + particle.getResourceID(), new AnimationCallback() {
                            @Override
                            public void onEvent() {
                                if (currentParticle == particle) {
                                    sendParticleMessage(particle, basePath);
                                }
                            }
                        });
                    }

                }
            });
        }
    }


    /**
     * path is the basePath value read when this method is called.
     */
    private void sendParticleMessage(DataParticleEffect particle, String path) {
        Message msg = Message.obtain();
        msg.what = MSG_PARTICLE;
        msg.obj = particle;
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    public void setEffectListener(AnimationChangedListener listener) {
        this.effectListener = listener;
    }

    public void setSurfaceTextureListener(SurfaceTextureListener listener) {
        this.surfaceListener = listener;
    }

    /**
     * Resumes both render threads, then sends the foreground handler message twice, through
     * resumeForegroundEffect and resumeForeground.
     */
    public void resume() {
        EffectManager.getInstance().resumeAll();
        EffectManager.getInstance().resumeForegroundEffect();
        EffectManager.getInstance().resumeForeground();
    }

    /**
     * Removing all handler messages drops any queued Lottie particle start, so none appears after
     * a pause.
     */
    public void pause() {
        EffectManager.getInstance().pauseBackground();
        EffectManager.getInstance().pauseForeground();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Both calls send the same foreground message. The first needs backgroundRenderer to exist,
     * the second only foregroundRenderer.
     */
    public void start() {
        EffectManager.getInstance().startForegroundIfReady();
        EffectManager.getInstance().startForeground();
    }

    /**
     * Takes the latest entry at or before second for each kind. preloadEffectsAt shows the
     * background and foreground as part of its lookups, then the particle is played.
     */
    public void showEffectsAt(int second) {
        preloadEffectsAt(second);
        playParticleAt(second);

    }

    /**
     * Each lookup also displays its effect. Only non-empty URLs are collected for preloading.
     */
    public void preloadEffectsAt(int second) {
        ArrayList<String> urls = new ArrayList<>();

        DataSetEffectItem backItem = findBackgroundItemAt(second);
        if (backItem != null) {
            DataBackgroundEffect back = backItem.getBackgroundEffect();
            if (back != null) {
                if (!TextUtils.isEmpty(back.getmUrl())) {
                    urls.add(back.getmUrl());
                }
            }
        }

        DataSetEffectItem foreItem = findForegroundItemAt(second);
        if (foreItem != null) {
            DataForegroundEffect front = foreItem.getForegroundEffect();
            if (front != null) {
                if (!TextUtils.isEmpty(front.getmUrl())) {
                    urls.add(front.getmUrl());
                }
            }
        }

        preloadResources(urls);

    }

    public void playParticleAt(int second) {
        playParticleEffectAt(second);
    }


    /**
     * Example: items at 0, 4000 and 4999 ms map to keys 0, 4 and 4, with the 4999 item holding key
     * 4. An item with only a particle effect goes into particleItems alone.
     */
    private void indexEffects() {
        for (int i = 0; i < allItems.size(); i++) {
            DataSetEffectItem item = allItems.get(i);
            itemsByTime.put((item.getTime() / 1000L), item);
            DataBackgroundEffect back = item.getBackgroundEffect();
            DataForegroundEffect fore = item.getForegroundEffect();
            DataParticleEffect prtle = item.getParticularEffect();
            if (back != null) {
                backgroundItems.add(item);
            }
            if (fore != null) {
                foregroundItems.add(item);
            }
            if (prtle != null) {
                particleItems.add(item);
            }
        }
    }

    /**
     * Returns the latest item whose time is at or before second*1000 ms, or null when that is
     * before the first item. Both ends are settled here, so the search below covers only times
     * inside the list's range. The product is an int, so second must stay below about 2147483.
     */
    private DataSetEffectItem findEffectAt(int second, ArrayList<DataSetEffectItem> items) {
        if (items == null) {
            return null;
        }
        if (items.size() <= 0) {
            return null;
        }
        if (second * 1000 < items.get(0).getTime()) {
            return null;
        }
        if (second * 1000 >= items.get(items.size() - 1).getTime()) {
            return items.get(items.size() - 1);
        }
        return findEffectAt(second * 1000, 0, items.size() - 1, items);
    }


    /**
     * Binary search that returns on an exact match. Otherwise, once the range closes, it steps
     * back one item if items[start] is later than time. Example: times 0, 5000 and 9000 with time
     * 7000 give middle 1, so start becomes 2. 9000 is greater than 7000, so the 5000 item is
     * returned.
     */
    private DataSetEffectItem findEffectAt(long time, int startIndex, int endIndex, ArrayList<DataSetEffectItem> items) {
        if (items.size() == 1) {
            DataSetEffectItem item = items.get(0);
            if (time < item.getTime()) {
                return null;
            }
            return item;
        }
        int start = startIndex;
        int end = endIndex;
        int delta = end - start;
        while (delta >= 1) {
            int middle = (end + start) >> 1;
            DataSetEffectItem item = null;
            try {
                item = items.get(middle);
            } catch (Exception ex) {
                return null;
            }
            long itemTime = item.getTime();
            if (time < itemTime) {
                end = middle - 1;
            } else if (time > itemTime) {
                start = middle + 1;
            } else {
                return item;
            }
            delta = end - start;
        }

        DataSetEffectItem lowest = items.get(start);
        long lowestTime = lowest.getTime();
        if (lowestTime > time) {
            --start;
            if (start < 0 || start >= items.size()) {
                return null;
            }
            return items.get(start);
        }
        return items.get(start);
    }


    /**
     * Before the first background entry, a new item carrying id 2002 is built, so the background
     * is hidden. In either case the effect is shown immediately.
     */
    private DataSetEffectItem findBackgroundItemAt(int second) {
        if (backgroundItems == null || backgroundItems.size() <= 0) {
            return null;
        }
        DataSetEffectItem backItem = findEffectAt(second, backgroundItems);
        if (backItem == null) {
            backItem = new DataSetEffectItem();
            DataBackgroundEffect back = new DataBackgroundEffect();
            back.setEffectId(EffectManager.BACKGROUND_STOP_2002);
            backItem.setBackgroundEffect(back);
        }
        showBackground(backItem.getBackgroundEffect());
        return backItem;
    }

    /**
     * prioritizeSetEffects runs on a TaskExecutor thread, not on the caller's thread.
     */
    private void preloadResources(final ArrayList<String> urls) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AnimationResourceManager.getInstance().prioritizeSetEffects(urls);
            }
        });
    }

    /**
     * Before the first foreground entry, a new item with FOREGROUND_1101 is built, the same id
     * reset sends.
     */
    private DataSetEffectItem findForegroundItemAt(int second) {
        if (foregroundItems == null || foregroundItems.size() <= 0) {
            return null;
        }
        DataSetEffectItem foreItem = findEffectAt(second, foregroundItems);
        if (foreItem == null) {
            foreItem = new DataSetEffectItem();
            DataForegroundEffect fore = new DataForegroundEffect();
            fore.setEffectId(EffectManager.FOREGROUND_1101);
            foreItem.setForegroundEffect(fore);
        }
        showForeground(foreItem.getForegroundEffect());
        return foreItem;
    }

    /**
     * Sends 2002 to the background, FOREGROUND_1101 to the foreground and 3000 as the particle,
     * then hides the Lottie view. showBackground and showForeground are called directly, so
     * currentBackground and currentForeground keep their earlier values.
     */
    public void reset() {
        DataBackgroundEffect backEffect = new DataBackgroundEffect();
        backEffect.setEffectId(EffectManager.BACKGROUND_STOP_2002);
        showBackground(backEffect);

        DataForegroundEffect foreEffect = new DataForegroundEffect();
        foreEffect.setEffectId(EffectManager.FOREGROUND_1101);
        showForeground(foreEffect);

        DataParticleEffect particleEffect = new DataParticleEffect();
        particleEffect.setEffectID(EffectManager.PARTICLE_STOP_3000);
        playParticle(particleEffect);

        particleView.clearAnimation();
        particleView.cancelAnimation();
        particleView.setVisibility(View.INVISIBLE);
    }

    /**
     * When no particle entry comes at or before second, an item with 3000 is built and the view is
     * hidden before playParticle runs.
     */
    private void playParticleEffectAt(int second) {
        if (particleItems == null || particleItems.size() <= 0) {
            return;
        }
        DataSetEffectItem foreItem = findEffectAt(second, particleItems);
        if (foreItem == null) {
            foreItem = new DataSetEffectItem();
            DataParticleEffect particle = new DataParticleEffect();
            particle.setEffectID(EffectManager.PARTICLE_STOP_3000);
            foreItem.setParticleEffect(particle);

            particleView.clearAnimation();
            particleView.cancelAnimation();
            particleView.setVisibility(View.INVISIBLE);
        }

        playParticle(foreItem.getParticularEffect());


    }

    /**
     * Pauses the render threads through pauseAll and freezes the Lottie animation at its current
     * frame.
     */
    public void release() {
        EffectManager.getInstance().pauseAll();
        particleView.pauseAnimation();

    }

    /**
     * Resumes the render threads through resumeAll and continues the Lottie animation from where
     * it paused.
     */
    public void clear() {
        EffectManager.getInstance().resumeAll();
        particleView.resumeAnimation();
    }

    /**
     * Clears and cancels the animation before hiding, so the view does not keep animating while
     * invisible.
     */
    public void hideParticleView() {
        if (particleView != null) {
            particleView.clearAnimation();
            particleView.cancelAnimation();
            particleView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sends particle id 3000 to the foreground thread by the same route as any thread-drawn
     * particle.
     */
    public void stopParticleEffect() {
        EffectManager.getInstance().showForegroundParticle(EffectManager.PARTICLE_STOP_3000);
    }
}
