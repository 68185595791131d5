/*
 * A LottieAnimationView plays a downloaded animation found by a numeric id. loadGashapon looks up
 * the id in the GreenDao lottie table and checks for data.json and an images folder under the
 * stored path. It then opens the JSON and forwards animation start and end events to the caller's
 * listener. Image assets are decoded from the images folder with a bitmap format that depends on
 * memory, and the JSON is parsed asynchronously and played once ready. File problems are reported
 * through LoadCallback.onError, while a missing database row is only logged.
 */
package com.solrino.room.gift.gashapon;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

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
import java.io.IOException;

public class LottieGashaponView extends LottieAnimationView {

    private static final String TAG = "LottieGiftView";

    private long gashaponId;

    private int memoryGb;
    private Context context;

    public LottieGashaponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LottieGashaponView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor stores the context and computes memoryGb; the two XML constructors
     * leave memoryGb at 0, so fetchBitmap then always takes the RGB_565 branch.
     */
    public LottieGashaponView(Context context) {
        super(context);
        this.context = context;
        computeMemoryGb();
    }

    private void computeMemoryGb() {
        // total device memory in GB
        memoryGb = (int) (DeviceUtils.getTotalMemory(context)/1024/1024/1024);
    }

    public void loadGashapon(long id,
                             final Animator.AnimatorListener animatorListener,
                             LoadCallback loadCallback){
        gashaponId = id;
        // unique() returns null when no row matches the id.
        DataLottie dataLottie = GreenDaoManager.getInstance()
                .getDaoSession().getDataLottieDao().queryBuilder()
                .where(DataLottieDao.Properties.lottieId.eq(gashaponId))
                .unique();

        if (dataLottie == null) {
            AppLog.logLiveCommon(TAG, "没有对应的lottie资源");
            // Returns without calling loadCallback, so the caller gets neither an error nor an end
            // event in this case.
            return;
        }

        File jsonFile = new File(dataLottie.getJsonPath(), "data.json");
        final File imagesFile = new File(dataLottie.getJsonPath(), "images");

        // without a callback, loading is attempted even if the files are missing
        if ((!jsonFile.exists() || !imagesFile.exists()) && loadCallback != null) {
            loadCallback.onError("lottie resource is not available");
            return;
        }

        FileInputStream inputStream;
        try {
            // An unopenable file throws FileNotFoundException, a subclass of IOException, which is
            // reported through onError.
            inputStream = new FileInputStream(jsonFile);
        } catch (IOException e) {
            if (loadCallback != null) {
                loadCallback.onError(e.getMessage());
            }
            e.printStackTrace();
            return;
        }
        final String absolutePath = imagesFile.getAbsolutePath();

        // Safe mode is turned on only from Android P (API 28) up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setSafeMode(true);
        }

        setRenderMode(RenderMode.HARDWARE);

        // Only end and start are forwarded; cancel and repeat events are not. Each call to
        // loadGashapon adds another such listener.
        addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (animatorListener != null) {
                    animatorListener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (animatorListener != null) {
                    animatorListener.onAnimationStart(animation);
                }
            }
        });

        setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = true;
                options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
                // RGB_565 uses 2 bytes per pixel instead of 4, so on devices with 4 GB or less a
                // 500x500 image takes 500,000 bytes instead of 1,000,000.
                if (memoryGb <= 4) {
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                }
                // Each asset is read from the images folder by the file name stored in the
                // composition.
                String path = absolutePath + File.separator + asset.getFileName();
                return BitmapFactory.decodeFile(path, options);
            }
        });

        // The JSON file's absolute path is passed as the cache key; parsing runs in the background
        // and the listener runs when it completes.
        LottieCompositionFactory.fromJsonInputStream(inputStream, jsonFile.getAbsolutePath()).addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition composition) {
                // The view is made visible only once a composition is ready, and it plays
                // immediately; the listener added above then receives the start and end events.
                LottieGashaponView.this.setVisibility(VISIBLE);
                setComposition(composition);
                playAnimation();
            }
        });
    }


    /**
     * onError receives either a fixed message or the exception message from opening the JSON.
     */
    public interface LoadCallback{
        void onStart();
        void onError(String error);
    }

}
