/*
 * Plays a downloaded Lottie animation identified by a lottie id. findLottieDir looks the id up in
 * the local greenDAO lottie table and returns the folder of its data.json. play opens that file,
 * installs an image delegate that decodes images from the same folder, and parses the composition
 * asynchronously; once parsing succeeds it sets the composition and starts playback. Each failure
 * along the way (no row, unreadable file, parse error) logs and calls the caller's listener
 * onAnimationEnd with null instead of playing, so the caller always hears an end.
 */
package com.solrino.room.view;

import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieListener;
import com.solrino.base.bean.dbdata.DataLottie;
import com.solrino.base.db.greendao.gen.DaoSession;
import com.solrino.base.db.greendao.gen.DataLottieDao;
import com.solrino.base.log.AppLog;
import com.solrino.base.manage.database.GreenDaoManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 播放已下载的直播间lottie动画（PK结果、贵族开通等）。动画资源按lottieId从本地lottie库查找，
 * 图片素材从动画目录的images下读取；送礼者/收礼者信息随动画一起记下，供素材替换使用.
 */
public class RoomLottieView extends LottieAnimationView {

    private static final String TAG = "RoomLottieView";

    private long senderUid;
    private String senderHeaderUrl;
    private long receiverUid;
    private String receiverHeaderUrl;

    public RoomLottieView(Context context) {
        super(context);
    }

    public RoomLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void play(long lottieId, final AnimatorListenerAdapter listener, long senderUid, String senderHeaderUrl,
                     long receiverUid, String receiverHeaderUrl) {
        this.senderUid = senderUid;
        this.senderHeaderUrl = senderHeaderUrl;
        this.receiverUid = receiverUid;
        this.receiverHeaderUrl = receiverHeaderUrl;
        // The sender and receiver values above are stored on every call, before the lookup, so
        // they are replaced even when the animation then fails to load.
        final String dir = findLottieDir(lottieId);
        if (TextUtils.isEmpty(dir)) {
            AppLog.logLiveCommon(TAG, "lottie not found, lottieId = " + lottieId);
            if (listener != null) {
                // Ends at once with a null animator, so a caller waiting for the end moves on even
                // though nothing played.
                listener.onAnimationEnd(null);
            }
            return;
        }
        FileInputStream inputStream;
        try {
            inputStream = new FileInputStream(new File(dir, "data.json"));
        } catch (IOException e) {
            AppLog.logLiveCommon(TAG, "open lottie json failed: " + e);
            if (listener != null) {
                listener.onAnimationEnd(null);
            }
            return;
        }
        // Listeners from an earlier play are dropped so they are not called again when this
        // animation ends.
        removeAllAnimatorListeners();
        if (listener != null) {
            addAnimatorListener(listener);
        }
        setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                // The path is joined as dir, separator, then dirName followed directly by
                // fileName, so the asset's dirName must end with a separator; for example
                // "images/" plus "img_0.png".
                return BitmapFactory.decodeFile(dir + File.separator + asset.getDirName() + asset.getFileName());
            }
        });
        // The cache key is null, so the parsed composition is not stored in Lottie's composition
        // cache and every play parses the file again.
        LottieCompositionFactory.fromJsonInputStream(inputStream, null)
                .addListener(new LottieListener<LottieComposition>() {
                    @Override
                    public void onResult(LottieComposition composition) {
                        // The caller's listener was attached before parsing, so on success it
                        // receives the real end of this animation.
                        setComposition(composition);
                        playAnimation();
                    }
                })
                .addFailureListener(new LottieListener<Throwable>() {
                    @Override
                    public void onResult(Throwable result) {
                        AppLog.logLiveCommon(TAG, "parse lottie json failed: " + result);
                        if (listener != null) {
                            listener.onAnimationEnd(null);
                        }
                    }
                });
    }

    /**
     * Returns null when the session or DAO is missing, when no row matches, or when the query
     * throws; unique() throws if more than one row has the id, and that case is caught and also
     * ends in null.
     */
    private static String findLottieDir(long lottieId) {
        try {
            DaoSession daoSession = GreenDaoManager.getInstance().getDaoSession();
            if (daoSession == null) {
                return null;
            }
            DataLottieDao lotties = daoSession.getLottieDao();
            if (lotties == null) {
                return null;
            }
            DataLottie lottie = lotties.queryBuilder().where(DataLottieDao.Properties.lottieId.eq(lottieId)).unique();
            return lottie == null ? null : lottie.getJsonPath();
        } catch (Exception e) {
            AppLog.logLiveCommon(TAG, "query lottie failed: " + e);
            return null;
        }
    }
}
