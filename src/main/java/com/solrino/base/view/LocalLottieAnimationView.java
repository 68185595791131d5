/*
 * Plays Lottie animations stored on the device. It looks up a record by id in the local GreenDao
 * database, finds data.json and an images folder under the stored path, and feeds them to the
 * Lottie view. Each failure before parsing starts calls onAnimationCancel(null) on the caller's
 * adapter and returns, so callers get an end signal instead of a silent no-op. Image assets are
 * decoded from disk by a delegate that picks a bitmap format from the device memory, which is
 * measured once in the constructor. The composition is parsed asynchronously, and it is set before
 * any playback is posted.
 */
package com.solrino.base.view;

import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.RenderMode;
import com.solrino.base.bean.dbdata.DataLottie;
import com.solrino.base.db.greendao.gen.DataLottieDao;
import com.solrino.base.log.AppLog;
import com.solrino.base.manage.database.GreenDaoManager;
import com.solrino.base.utils.DeviceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class LocalLottieAnimationView extends LottieAnimationView {

    private static final String TAG = "LocalLottieAnimationView";
    /**
     * Whole units from the three-step division in initMemoryGb, with the remainder truncated; set
     * once in the constructor and read each time an image asset is decoded.
     */
    private int memoryGb;
    private boolean autoPlay = true;

    public LocalLottieAnimationView(Context context) {
        this(context, null);
    }

    public LocalLottieAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocalLottieAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMemoryGb(context);
    }

    public void loadLottie(long animId, final AnimatorListenerAdapter adapter, final boolean play) {
        // The query matches the record whose lottieId equals animId; a null result means nothing
        // is stored for that id.
        DataLottie lottieData = GreenDaoManager.getInstance().getDaoSession().getLottieDao().queryBuilder()
                .where(DataLottieDao.Properties.lottieId.eq(animId)).unique();

        if (lottieData == null) {
            AppLog.logLiveCommon(TAG, "Could not find the corresponding resources , lottieId : " + animId);
            if (adapter != null) {
                adapter.onAnimationCancel(null);
            }
            return;
        }

        // Both paths sit under the stored directory, and if either is missing the method returns
        // before any view state is changed.
        final File jsonFile = new File(lottieData.getJsonPath(), "data.json");
        final File imagesDir = new File(lottieData.getJsonPath(), "images");

        if (!jsonFile.exists() || !imagesDir.exists()) {
            AppLog.logLiveCommon(TAG, "jsonFile or imagesDir resource is not available");
            if (adapter != null) {
                adapter.onAnimationCancel(null);
            }
            return;
        }

        // The file can still fail to open after the exists() check, so a null stream is handled as
        // its own cancel case.
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(jsonFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            AppLog.logLiveCommon(TAG, e.getMessage());
        }
        if (fileInputStream == null) {
            AppLog.logLiveCommon(TAG, "jsonFile not exit");
            if (adapter != null) {
                adapter.onAnimationCancel(null);
            }
            return;
        }

        final String imagesPath = imagesDir.getAbsolutePath();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setSafeMode(true);
        }
        setRenderMode(RenderMode.HARDWARE);
        // Listeners from earlier loads are dropped first, so a reused view notifies only the
        // adapter passed to this call.
        removeAllAnimatorListeners();
        if (adapter != null) {
            addAnimatorListener(adapter);
        }
        // The delegate captures imagesPath, so every asset of this composition is read from this
        // animation's own images folder.
        setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                return loadImageAsset(asset, imagesPath);
            }
        });
        // Parsing runs asynchronously; the null cache key keeps this composition out of Lottie's
        // cache.
        LottieCompositionFactory.fromJsonInputStream(fileInputStream, null).addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition composition) {
                // Any running animation is stopped and rewound before the swap, so the new
                // composition starts from frame 0.
                cancelAnimation();
                setProgress(0);
                setComposition(composition);
                if (play) {
                    // Posting delays playAnimation to a later main-thread pass, after
                    // setComposition has been applied.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            playAnimation();
                        }
                    });
                }
                // The view becomes visible even when play is false, showing the first frame.
                setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Checks only this view's own visibility, unlike View.isShown, which also considers parents
     * and window attachment.
     */
    @Override
    public boolean isShown() {
        return getVisibility() == View.VISIBLE;
    }


    /**
     * Decodes images/<fileName> from this animation's folder with the options below.
     */
    private Bitmap loadImageAsset(LottieImageAsset asset, String imagesPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = true;
        options.inDensity = 160;
        // use a lighter bitmap format on devices with little memory
        if (memoryGb <= 4) {
            options.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        return BitmapFactory.decodeFile(imagesPath + File.separator + asset.getFileName(), options);
    }

    private void initMemoryGb(Context context) {
        // The int cast comes after all three divisions. Example: 6,000,000,000 becomes 5, since
        // 6,000,000,000 / 1024³ ≈ 5.59 is truncated.
        memoryGb = (int) (DeviceUtils.getTotalMemory(context) / 1024 / 1024 / 1024);
    }

    public boolean isPlaying() {
        return isAnimating();
    }
}
