/*
 * Shows a big-gift Lottie animation from a local resource folder and the gift details around it.
 * playGiftLottie picks the lottie id, loads the DataLottie row and its config.json, sets up image
 * replacement, audio and head-icon listeners, and parses the composition off the main path before
 * playing it. showGiftInfo then fills in names, the count and the avatars. Each later setGiftCount
 * restarts the animation with a fade and bumps the count display. It can also trigger an explosion
 * once the combo count crosses a threshold of a middle gift. goods, comboCount, comboList,
 * bombLevel and dataLottie are shared across these calls and are not reset between them.
 * onDetachedFromWindow cancels the animators and releases the bitmaps and audio.
 */
package com.solrino.room.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.RenderMode;
import com.solrino.config.AppConfig;
import com.solrino.base.AppManager;
import com.solrino.base.ScreenSize;
import com.solrino.base.bean.data.AndroidConfigData;
import com.solrino.base.bean.data.DataComboInfo;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataHiddenGiftOrderResp;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.LottieAlphaAnimation;
import com.solrino.base.bean.data.LottieCombineInfo;
import com.solrino.base.bean.data.LottieGiftConfigData;
import com.solrino.base.bean.data.LottieHeadConfigData;
import com.solrino.base.bean.data.LottieHeaderAnimation;
import com.solrino.base.bean.data.LottieHeaderFrame;
import com.solrino.base.bean.data.LottieImageConfig;
import com.solrino.base.bean.data.LottieMusicInfo;
import com.solrino.base.bean.dbdata.DataLottie;
import com.solrino.base.db.greendao.gen.DataLottieDao;
import com.solrino.base.gift.GiftAudioPlayer;
import com.solrino.base.gift.GiftGoodsUtil;
import com.solrino.base.gift.LottieGiftManager;
import com.solrino.base.gift.middlegift.ExplosionEndListener;
import com.solrino.base.gift.middlegift.ExplosionView;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.imageloader.ImageDownloader;
import com.solrino.base.log.AppLog;
import com.solrino.base.manage.database.GreenDaoManager;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.utils.DeviceUtils;
import com.solrino.base.utils.ImageUtil;
import com.solrino.base.utils.JsonUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.density.FileUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.room.R;
import com.solrino.room.core.manager.LiveRoomModel;
import com.solrino.room.gift.particle.BatterParticleView;
import com.solrino.room.view.CustomHiddenGiftNumLinearLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LottieGiftView extends RelativeLayout {

    private static final String TAG = "LottieGiftView";

    private Context         context;
    private TextView        countText;
    private ImageView       closeButton;
    private LottieAnimationView lottieView;
    private TextView        giftNameText;
    private FrameLayout     bombContainer;
    private DataLottie      dataLottie;
    private File            jsonFile;
    private String          musicPath;
    /**
     * Keyed by Lottie image asset id and built by readBigGiftConfig only when the config lists
     * replacements. While it is null, hasImageConfig returns false and every asset is decoded from
     * the resource folder.
     */
    private Map<String, LottieImageConfig> imageConfigMap;
    private ImageView       receiverHeadView;
    private View            receiverHeadViewContainer;
    private ImageView       senderHeadImage;
    private View            senderHeadView;
    private GiftKnifeFrameLayout countBgLayout;
    private GiftAudioPlayer audioPlayer;
    private ExplosionView   explosionView;
    private CustomHiddenGiftNumLinearLayout hiddenGiftNumLayout;
    private BatterParticleView particleView;
    private LottieGiftConfigData configData;

    private ObjectAnimator  senderHideAnimator;
    private ObjectAnimator  receiverHideAnimator;
    private AnimatorSet     headAnimatorSet;
    private AnimatorSet     scaleAnimatorSet;
    private AnimatorSet     countAnimatorSet;
    private Animator.AnimatorListener animationListener;
    private GiftAnimationListener animationCallback;

    private LinearLayout    bigGiftLayout;
    private UserIdentificationInfoLayout userInfoLayout;
    private TextView        giftNameTitle;
    private TextView        giftTipsView;

    private NobleBuyEffectInfoView nobleView;

    /**
     * Set once a head fade animator has started, so the per-frame update listener does not restart
     * it. hideHeadViews and stopAudio clear them again.
     */
    private boolean senderHiding;
    private boolean receiverHiding;
    /**
     * Becomes true after the first pre-draw callback has widened the count background. After that,
     * further widening is applied at once instead of waiting for layout.
     */
    private boolean preDrawAdded;
    /**
     * True from the start of an explosion until its end listener runs. While it is set, the Lottie
     * end listener skips bitmap cleanup and does not notify animationListener.
     */
    private boolean bombPlaying;
    /**
     * True only while fadeOutLottie's one-second fade is running. A second fadeOutLottie call
     * during the fade does not start another one.
     */
    private boolean lottieAnimating;

    /**
     * Stays -1 unless the goods is a combination gift with a progress response. readBigGiftConfig
     * matches it against each combineLottie lottieIndex to choose the json, music and replacement
     * images.
     */
    private int currentProgress = -1;
    /**
     * Cleared by readBigGiftConfig as soon as any replacement image is configured. The composition
     * is then parsed with a null cache key, so a composition holding per-user images is not served
     * from Lottie's cache.
     */
    private boolean useAbsolutePath = true;
    private int nameTextWidth;
    /**
     * Filled only by initMemoryLevel, which only the single-argument constructor calls. With the
     * other constructors it stays 0, so getBitmapOptions takes its RGB_565 branch.
     */
    private int memoryGb;
    private int digitCount = 1; // 礼物数量的位数
    private int giftCount;
    private long lottieId;
    private boolean loopLottie;

    private int countExtraWidth; //宽度偏移量
    private int countMaxWidth;
    private int particleWidth; //粒子效果切换宽度

    /**
     * Highest middle-gift level whose explosion has already been triggered; it starts at 0.
     * checkIsNeedShowBombAnimation raises it, so each level explodes at most once per view.
     */
    private int bombLevel; //爆炸动画级别

    private DataGoods goods;
    private boolean showBombAnimation;
    private boolean countViewShown;
    private int comboCount; // 连击数
    /**
     * Built once, on first use, by buildComboList and then cached. Later room or goods changes do
     * not rebuild it.
     */
    private List<Integer> comboList; // 连击集合

    /**
     * Decoded once from the extimg bomb file and reused for every explosion. It is recycled in
     * onDetachedFromWindow.
     */
    private Bitmap bombBitmap;
    private ValueAnimator particleAnimator; // 礼物动画变换的两个布局粒子背景变换的动效
    private ValueAnimator countAnimator;
    private List<Animator> countAnimators;

    /**
     * Set by loadHeadIcons only when the sender avatar URL is non-empty. Until then the progress
     * listener leaves the head views alone.
     */
    private boolean headIconsSet;

    public static final int DEFAULT_DURATION = 500;

    public LottieGiftView(Context context) {
        super(context);
        // Converted from dp to pixels once at construction. For example, at a density of 3, 80dp
        // gives about 240px for the particle sweep, and 188dp plus 27dp gives about 645px for the
        // count background sweep.
        particleWidth = DensityUtils.dip2px(getContext(), 80);
        countExtraWidth = DensityUtils.dip2px(getContext(), 27);
        countMaxWidth = DensityUtils.dip2px(getContext(), 188);
        initViews(context);
        initMemoryLevel();
    }

    public LottieGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        particleWidth = DensityUtils.dip2px(getContext(), 80);
        countExtraWidth = DensityUtils.dip2px(getContext(), 27);
        countMaxWidth = DensityUtils.dip2px(getContext(), 188);
        initViews(context);
    }

    public LottieGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        particleWidth = DensityUtils.dip2px(getContext(), 80);
        countExtraWidth = DensityUtils.dip2px(getContext(), 27);
        countMaxWidth = DensityUtils.dip2px(getContext(), 188);
        initViews(context);
    }


    /**
     * Restarts the Lottie animation for a new combo hit: fade to almost transparent over one
     * second, then reset alpha, rewind and play again. A call that arrives while a fade is running
     * only increments giftCount, so repeated hits do not stack fades.
     */
    private void fadeOutLottie() {
        if (null == lottieView) {
            return;
        }
        if (lottieAnimating) {
            giftCount++;
            return;
        }
        lottieAnimating = true;
        // Ends at 0.01 rather than 0, so the view never becomes fully transparent during the fade.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(lottieView, "alpha", 1f, 0.01f);
        objectAnimator.setDuration(1000);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // lottieAnimating is cleared before playAnimation, so the Lottie start and end
                // listeners again treat later callbacks as the real ones. When loopLottie is set,
                // the audio restarts together with the replay.
                lottieAnimating = false;
                if (lottieView != null) {
                    lottieView.setAlpha(1f);
                    lottieView.setProgress(0.01f);
                    lottieView.playAnimation();
                    if (loopLottie) {
                        startPlayAudio(dataLottie);
                    }
                    giftCount ++;
                }
            }
        });
        objectAnimator.start();
    }

    /**
     * 初始化当前手机的内存级别，以备后续的加载采取不同的解码方式
     */
    private void initMemoryLevel() {
        // Three integer divisions by 1024 drop every fraction. For example, a total of
        // 6,000,000,000 becomes 5,859,375, then 5,722, then 5.
        memoryGb = (int) (DeviceUtils.getTotalMemory(context) / 1024 / 1024 / 1024);
    }

    /**
     * Entry point and the first call for a gift; showGiftInfo and setGiftCount rely on the goods
     * and dataLottie stored here. If the lottie row is missing, it returns without calling either
     * callback. Missing files or an unreadable json are reported through
     * callbacks.onAnimationError. Each call adds another animator listener and update listener to
     * the same lottieView.
     */
    public void playGiftLottie(DataGoods goods, boolean loopLottie, Animator.AnimatorListener animatorListener,
        final GiftAnimationListener callbacks) {
        if (goods == null) {
            return;
        }
        giftCount ++;
        this.goods = goods;
        this.loopLottie = loopLottie;
        this.animationListener = animatorListener;
        this.animationCallback = callbacks;
        // The hidden-gift lottie id is used only when the goods holds nothing but a hidden lottie,
        // the response carries a positive id, and LottieGiftManager reports that resource as
        // present locally. In every other case the regular lottie id is used.
        DataHiddenGiftOrderResp hiddenGiftOrderResp = goods.getHiddenLottieGiftResp();
        //如果是只有隐藏礼物，并且本地存在 优先使用隐藏礼物lottieId
        if (goods != null && GiftGoodsUtil.isHiddenLottieOnly(goods) && hiddenGiftOrderResp != null
                && hiddenGiftOrderResp.getHiddenLottieId() > 0
                && LottieGiftManager.getInstance().isLottieGiftExist(hiddenGiftOrderResp.getHiddenLottieId())) {
            lottieId = hiddenGiftOrderResp.getHiddenLottieId();
            AppLog.logLiveCommon(TAG, "使用隐藏款lottieId = " + lottieId);
        } else {
            lottieId = goods.getLottieId();
            AppLog.logLiveCommon(TAG, "使用非隐藏款lottieId = " + lottieId);
        }
        // Only combination goods carry progress. Otherwise currentProgress keeps its previous
        // value, -1 on a fresh view.
        if (goods.isCombinationGoods() && goods.getGiftProgressResp() != null) {
            currentProgress = goods.getGiftProgressResp().getCurrentProgress();
        }
        // The close button stops audio and reports finish only when callbacks were given; with
        // null callbacks a click does nothing.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callbacks != null) {
                    stopAudio();
                    callbacks.onAnimationFinish();
                }
            }
        });
        // unique() expects at most one DataLottie row per lottie id and returns null when none
        // exists.
        dataLottie = GreenDaoManager.getInstance().getDaoSession().getDataLottieDao().queryBuilder().where(
            DataLottieDao.Properties.lottieId.eq(lottieId)).unique();
        if (null == dataLottie) {
            AppLog.logLiveCommon(TAG, "找不到对应的礼物资源");
            return;
        }
        // 解析配置文件
        readBigGiftConfig(dataLottie.getJsonPath());
        // readBigGiftConfig may already have pointed jsonFile at a combination-specific json. The
        // default data.json is used only when jsonFile is still null, and a value from an earlier
        // call on this view is kept.
        if (null == jsonFile) {
            jsonFile = new File(dataLottie.getJsonPath(), "data.json");
        }
        File imagePath = new File(dataLottie.getJsonPath(), "images");
        // 没有回调时资源缺失也继续加载
        if ((!jsonFile.exists() || !imagePath.exists()) && null != callbacks) {
            callbacks.onAnimationError("lottie resource is not available");
            return;
        }
        FileInputStream fileInputStream;
        try {
            fileInputStream = new FileInputStream(jsonFile);
        } catch (IOException exception) {
            if (null != callbacks) {
                callbacks.onAnimationError(exception.getMessage());
            }
            exception.printStackTrace();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lottieView.setSafeMode(true);
        }
        lottieView.setRenderMode(RenderMode.HARDWARE);
        // Start forwards to animatorListener only once per listener, and not while a fadeOutLottie
        // fade is running. End releases the composition's image bitmaps and clears Lottie's
        // composition cache before forwarding. It skips all of this during a fade or an explosion,
        // because the explosion end path reports finish instead.
        lottieView.addAnimatorListener(new AnimatorListenerAdapter() {

            private boolean onAnimationStartCalled;

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Restarts from fadeOutLottie also fire onAnimationStart, and this flag keeps
                // animatorListener from seeing more than the first one.
                if (animatorListener != null && !lottieAnimating && !onAnimationStartCalled) {
                    animatorListener.onAnimationStart(animation);
                    onAnimationStartCalled = true;
                }
                if (loopLottie) {
                    startPlayAudio(dataLottie);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (animatorListener != null && !lottieAnimating && !bombPlaying) {
                    LottieComposition composition = lottieView.getComposition();
                    if (null != composition) {
                        Map<String, LottieImageAsset> map = composition.getImages();
                        if (null != map && !map.isEmpty()) {
                            for (String k : map.keySet()) {
                                LottieImageAsset lottieImageAsset = map.get(k);
                                if (null != lottieImageAsset) {
                                    Bitmap bitmap = lottieImageAsset.getBitmap();
                                    if (null != bitmap && !bitmap.isRecycled()) {
                                        // The bitmaps come from this view's ImageAssetDelegate, so
                                        // they are recycled here once the animation is over.
                                        bitmap.recycle();
                                    }
                                }
                            }
                        }
                    }
                    LottieCompositionFactory.clearCache(context);
                    animatorListener.onAnimationEnd(animation);
                }
                if (loopLottie) {
                    stopAudio();
                }
            }
        });

        // Asset ids listed in imageConfigMap get avatar or config-supplied images through
        // createBitmap. All other assets are read from the resource folder by loadLocalBitmap.
        lottieView.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override public Bitmap fetchBitmap(final LottieImageAsset asset) {
                if (hasImageConfig(asset.getId())) {
                    return createBitmap(asset);
                } else {
                    return loadLocalBitmap(asset);
                }
            }
        });

        // Parsing runs asynchronously, so the view may be detached before onResult. That is why
        // lottieView is null-checked there. The cache key is the json path only while
        // useAbsolutePath is true.
        LottieCompositionFactory.fromJsonInputStream(fileInputStream, useAbsolutePath ? jsonFile.getAbsolutePath() : null)
            .addListener(new LottieListener<LottieComposition>() {
                @Override public void onResult(final LottieComposition composition) {
                    if (null == lottieView) {
                        return;
                    }
                    // The bomb check runs once the composition is playing, so a combo count
                    // already past a threshold explodes together with the first play.
                    lottieView.setVisibility(View.VISIBLE);
                    lottieView.setComposition(composition);
                    lottieView.playAnimation();
                    // 播放爆炸动画
                    playBombIfNeeded();
                }
            });

        // 根据动画进度显示或隐藏头像
        setAnimationEventListener(goods);
    }

    /**
     * 显示爆炸效果
     */
    private void showBombAnimation() {
        // Alpha is reset first because playBombIfNeeded fades bombContainer to 0 before restarting
        // an explosion.
        bombContainer.setAlpha(1f);
        if (this.dataLottie == null) {
            return;
        }
        // The bomb image is the first file in the resource's extimg folder whose name contains
        // "bomb". If there is no such folder or file, the method logs and shows nothing.
        File extImg = new File(this.dataLottie.getJsonPath(), "extimg");
        if (!extImg.exists() || !extImg.isDirectory()) {
            AppLog.logLiveCommon(TAG, "showBombAnimation: floder not exist");
            return;
        }
        File file = null;
        File[] listFiles = extImg.listFiles();
        for (int i = 0; i < listFiles.length; i++) {
            File f = listFiles[i];
            if (f != null && !TextUtils.isEmpty(f.getName()) && f.getName().contains("bomb")) {
                file = f;
                break;
            }
        }

        if (file == null || !file.exists()) {
            AppLog.logLiveCommon(TAG, "showBombAnimation: extimg not exist");
            return;
        }
        // RGB_565 stores two bytes per pixel instead of four and drops alpha. The decoded bitmap
        // is kept for later explosions, so the file is read only once.
        if (null == bombBitmap) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bombBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        }
        if (null != bombBitmap) {
            AppLog.logLiveCommon(TAG, "showBombAnimation: bitmap size = " +bombBitmap.getByteCount() / 1024.0 / 1024.0 + "M");
            // The ExplosionView is created lazily and fills the container. Its end listener
            // reports finish only if Lottie is no longer animating, since otherwise the Lottie end
            // listener will report it.
            if (null == explosionView) {
                explosionView = new ExplosionView(context);
                explosionView.setOnExplodeEndListener(new ExplosionEndListener() {
                    @Override public void onExplodeEnd() {
                        bombPlaying = false;
                        if (animationCallback != null && null != lottieView && !lottieView.isAnimating()) {
                            animationCallback.onAnimationFinish();
                        }
                    }
                });
                bombContainer.addView(explosionView);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                explosionView.setLayoutParams(layoutParams);

            }
            // Passes the current middle-gift level and the showBombAnimation flag from
            // showGiftInfo to the explosion.
            explosionView.startExplode(bombBitmap, getMiddleGiftLevel(), showBombAnimation);
            bombPlaying = true;
        } else {
            AppLog.logLiveCommon(TAG, "showBombAnimation: bitmap not exist");
        }
    }

    /**
     * 检查大礼物是否需要显示爆炸效果
     */
    private boolean checkIsNeedShowBombAnimation() {
        // Only middle gifts explode. The loop returns at the first threshold the combo count
        // reaches, so it really asks whether any threshold is reached; the level then decides. For
        // example, with thresholds [10, 66, 188] and bombLevel 0, count 70 gives level 2, sets
        // bombLevel to 2 and returns true. Count 80 then returns false, and count 200 gives level
        // 3 and returns true again.
        if (this.goods == null) {
            return false;
        }
        if (this.goods.isMiddleGift()) {
            boolean isCustomCombo = LiveRoomModel.getInstance().isCustomCombo();
            if (this.comboList == null) {
                this.comboList = buildComboList(isCustomCombo);
            }
            if (this.comboList == null || this.comboList.size() == 0) {
                AppLog.logLiveCommon(TAG, "checkIsNeedShowBombAnimation: combo_list is empty");
                return false;
            }
            int middleGiftLevel = getMiddleGiftLevel();
            for (int i = 0; i < comboList.size(); i++) {
                if (comboCount >= comboList.get(i)) {
                    if (bombLevel >= middleGiftLevel) {
                        //不是高等级
                        return false;
                    } else {
                        //是否高等级
                        bombLevel = middleGiftLevel;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * With custom combos on, the thresholds come from the goods' combo info, keeping only numbers
     * above 1 in their given order. Otherwise the goods' own combo list is used, which may be
     * null; the callers treat null like empty.
     */
    private List<Integer> buildComboList(boolean isCustomCombo) {
        List<Integer> list = new ArrayList<>();
        if (isCustomCombo && goods.getComboInfoList() != null) {
            //转换数据结构，中间可以添加逻辑排除不需要的连击
            for (int i = 0; i < goods.getComboInfoList().size(); i++) {
                DataComboInfo dataComboInfo = goods.getComboInfoList().get(i);
                if (dataComboInfo.getNumber() > 0 && dataComboInfo.getNumber() != 1) {
                    list.add(dataComboInfo.getNumber());
                }
            }
        } else {
            list = goods == null ? list : goods.getComboList();
        }
        return list;
    }


    /**
     * 返回大礼物动画级别
     */
    public int getMiddleGiftLevel() {
        // Returns the 1-based index of the highest threshold reached, scanning from the end. For
        // example, [10, 66, 188] with count 70 returns 2. It returns 0 for a missing or empty list
        // or missing goods, and -1 when the count is below the first threshold.
        boolean isCustomCombo = LiveRoomModel.getInstance().isCustomCombo();

        if (comboList == null) {
            this.comboList = buildComboList(isCustomCombo);
        }
        if (comboList == null || comboList.size() == 0 || goods == null) {
            return 0;
        }
        for (int i = comboList.size() - 1; i >= 0; i--) {
            if (comboCount >= comboList.get(i)) {
                return i + 1;
            }
        }
        return -1;
    }


    /**
     * config.json decides how heads and images are handled. With neither commonReplace nor
     * combineLottie, fixed head views come from androidConfig. Otherwise the replacement map is
     * built and avatar downloads start. Among the combineLottie entries, the first one matching
     * currentProgress can switch the json file and music, and its rImg entries override
     * commonReplace entries with the same id.
     */
    private void readBigGiftConfig(String jsonPath) {
        String content = FileUtils.readFile(jsonPath, "config.json");
        AppLog.logLiveCommon(TAG, "readBigGiftConfig json = " + content);
        if (!TextUtils.isEmpty(content)) {
            configData = JsonUtils.fromJson(content, LottieGiftConfigData.class);

            if (configData != null) {
                List<LottieImageConfig> rImg = configData.getCommonReplace();
                List<LottieCombineInfo> combineLottie = configData.getCombineLottie();
                if ((combineLottie == null || combineLottie.size() <= 0) && (rImg == null || rImg.size() <= 0)) {
                    addSendAndReceiverHeadView();
                } else {
                    imageConfigMap = new HashMap<>();
                    if (rImg != null) {
                        for (LottieImageConfig item : rImg) {
                            // Any replacement image turns off the cache key, since the composition
                            // will hold images specific to this sender and receiver.
                            useAbsolutePath = false;
                            imageConfigMap.put(item.getId(), item);
                            // Type 1 replaces with the sender avatar and type 0 with the receiver
                            // avatar. Both start a download so that the file exists by the time
                            // Lottie asks for the bitmap; other types only go into the map.
                            if (item.getType() == 1) {
                                downloadUserHeader(1, item);
                            } else if (item.getType() == 0) {
                                downloadUserHeader(0, item);
                            }
                        }
                    }
                    if (combineLottie != null) {
                        List<LottieImageConfig> newRImg = null;
                        for (LottieCombineInfo item : combineLottie) {
                            if (currentProgress == item.getLottieIndex()) {
                                String dataJson = item.getDataJson();
                                if (!TextUtils.isEmpty(dataJson)) {
                                    jsonFile = new File(jsonPath, dataJson);
                                }
                                LottieMusicInfo musicInfo = item.getMusicInfo();
                                if (musicInfo != null) {
                                    // The music file sits at jsonPath/u/n. For example, jsonPath
                                    // /x with u "music" and n "a.mp3" gives /x/music/a.mp3.
                                    // musicPath is a field, so it stays set for later calls on
                                    // this view.
                                    musicPath = jsonPath + File.separator + musicInfo.getU() + File.separator + musicInfo.getN();
                                }
                                // 获取替换资源集合
                                newRImg = item.getrImg();
                                break;
                            }
                        }
                        if (newRImg != null && newRImg.size() > 0) {
                            useAbsolutePath = false;
                            for (LottieImageConfig item : newRImg) {
                                imageConfigMap.put(item.getId(), item);
                                if (item.getType() == 1) {
                                    downloadUserHeader(1, item);
                                } else if (item.getType() == 0) {
                                    downloadUserHeader(0, item);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 头像来自大礼物动画配置文件
     */
    private void addSendAndReceiverHeadView() {
        // Builds the two head views only when androidConfig defines both a sender and a receiver
        // frame. Otherwise no head views exist and the head-related methods skip their null views.
        if (configData == null) {
            AppLog.logLiveCommon(TAG, "addSendAndReceiverHeadView configData is null return");
            return;
        }

        AndroidConfigData androidConfig = configData.getAndroidConfig();
        if (androidConfig != null) {
            LottieHeadConfigData receiverFrame = androidConfig.getReceiver();
            LottieHeadConfigData senderFrame = androidConfig.getSender();
            if (receiverFrame != null && senderFrame != null) {
                AppLog.logLiveCommon(TAG, "sender and receiver head icon can show");
                addReceiverHeadView(senderFrame);
                addSenderHeadView(receiverFrame);
            }
        }
    }

    private void addReceiverHeadView(LottieHeadConfigData headConfig) {
        // The head view starts GONE, and only the progress listener shows it once the configured
        // show time is reached.
        receiverHeadViewContainer = View.inflate(context, R.layout.gift_lottie_head_view, null);
        receiverHeadViewContainer.setVisibility(View.GONE);
        receiverHeadView = receiverHeadViewContainer.findViewById(R.id.iv_receiver);
        addView(receiverHeadViewContainer);
        layoutHeadView(receiverHeadViewContainer, headConfig);
    }

    private void addSenderHeadView(LottieHeadConfigData headConfig) {
        senderHeadView = View.inflate(context, R.layout.gift_lottie_head_view, null);
        senderHeadImage = senderHeadView.findViewById(R.id.iv_receiver);
        senderHeadView.setVisibility(View.GONE);

        addView(senderHeadView);
        layoutHeadView(senderHeadView, headConfig);
    }

    /**
     * Sizes the head container from the frame's dp width and height and places its centre at the
     * screen centre offset by cxRate and cyRate of the screen size. For example, a 1080 by 2280
     * screen with cxRate 0.1, cyRate -0.2 and a 100px square gives leftMargin 540+108-50=598 and
     * topMargin 1140-456-50=634. A config without a frame leaves default layout params.
     */
    private void layoutHeadView(View headViewContainer, LottieHeadConfigData config) {

        LottieHeaderFrame frame = config.getFrame();
        if (frame == null) {
            return;
        }

        int width = DensityUtils.dip2px(context, (float) frame.getcWidth());
        int height = DensityUtils.dip2px(context, (float) frame.getcHeight());

        LayoutParams layoutParams = new LayoutParams(width, height);
        int screenWidth = DensityUtils.getScreenWidth(context);
        // The status bar height is subtracted, so the vertical rates are measured within the area
        // below it.
        int screenHeight = DensityUtils.getScreenHeight(context) - DensityUtils.getStatusBarHeight(context);
        int topMargin = (int) (screenHeight / 2 + frame.getCyRate() * screenHeight - height / 2);
        int leftMargin = (int) (screenWidth / 2 + screenWidth * frame.getCxRate() - width / 2);
        layoutParams.topMargin = topMargin;
        layoutParams.leftMargin = leftMargin;
        AppLog.logLiveCommon(TAG, "topMargin:" + topMargin + "; leftMargin:" + leftMargin);
        headViewContainer.setLayoutParams(layoutParams);
    }


    /**
     * Uses the shared GiftAudioPlayer singleton and stops and releases whatever it was playing
     * first, so only one gift sound plays at a time. Without a config music path, it falls back to
     * lottieMusic.mp3 in the resource folder and stays silent if that file is missing.
     */
    private void startPlayAudio(DataLottie dataLottie) {
        audioPlayer = GiftAudioPlayer.getInstance();
        audioPlayer.stopPlayback();
        audioPlayer.releasePlayer();
        if (musicPath == null) {
            musicPath = dataLottie.getJsonPath() + "/lottieMusic.mp3";
        }
        try {
            File musicFile = new File(musicPath);
            if (!musicFile.exists()) {
                AppLog.logLiveCommon(TAG, "startPlayAudio audio not exist");
                return;
            }
            // The listener is set after playSdcardAudio and before startPlayback. Completion or an
            // error releases the player through stopAudio.
            audioPlayer.playSdcardAudio(context, musicPath);
            audioPlayer.setListener(new GiftAudioPlayer.AudioPlayerListener() {
                @Override public void onPrepared() {
                    AppLog.logLiveCommon(TAG, "startPlayAudio onPLayPrepared");
                }

                @Override public void onComplete() {
                    stopAudio();
                    AppLog.logLiveCommon(TAG, "startPlayAudio onPlayComplete");
                }

                @Override public void onError(String msg) {
                    stopAudio();
                    AppLog.logLiveCommon(TAG, "startPlayAudio onPlayError : " + msg);
                }
            });
            audioPlayer.startPlayback();
        } catch (IOException e) {
            e.printStackTrace();
            AppLog.logLiveCommon(TAG, "startPlayAudio exception = " + e.getMessage());
        }
    }

    /**
     * Does nothing once audioPlayer is null, so repeated calls are harmless. It also clears both
     * head fade flags, so the next play can run the head fades again.
     */
    private void stopAudio() {
        if (audioPlayer != null) {
            audioPlayer.stopPlayback();
            audioPlayer.releasePlayer();
            audioPlayer = null;
            senderHiding = false;
            receiverHiding = false;
        }
    }


    /**
     * Nothing is registered without config data. Once registered, each frame converts the animated
     * value to milliseconds and toggles the heads around headiconShowTime.
     */
    private void setAnimationEventListener(DataGoods goods) {
        if (configData == null) {
            return;
        }
        lottieView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Object animatedValue = valueAnimator.getAnimatedValue();
                if (animatedValue instanceof Float) {
                    Float offsetV =  (Float) animatedValue;
                    // The animated value is treated as a fraction of the duration. For example,
                    // 0.4 of a 5000 ms animation gives 2000 ms; with headiconShowTime 2500 the
                    // heads stay hidden, and from 2500 ms on they are shown.
                    long actualTime =  (long) (offsetV * valueAnimator.getDuration());
                    if (!headIconsSet) {
                        return;
                    }
                    if (actualTime < configData.getHeadiconShowTime()) {
                        hideHeadViews();
                    } else {
                        showHeadViews(actualTime);
                    }
                }
            }
        });
    }

    /**
     * Hides both heads and clears both fade flags. A rewind to before the show time, as
     * fadeOutLottie does, therefore lets the fades run again.
     */
    private void hideHeadViews() {
        if (receiverHeadViewContainer != null) {
            receiverHeadViewContainer.setVisibility(GONE);
        }

        if (senderHeadView != null) {
            senderHeadView.setVisibility(GONE);
        }

        senderHiding = false;
        receiverHiding = false;
    }

    /**
     * Runs on every frame past the show time, so it repeatedly sets VISIBLE. The hide methods only
     * start their fades once the alpha animation's start time st is reached.
     */
    private void showHeadViews(long duration) {
        if (configData == null) {
            return;
        }

        if (receiverHeadViewContainer != null) {
            receiverHeadViewContainer.setVisibility(VISIBLE);
        }

        if (senderHeadView != null) {
            senderHeadView.setVisibility(VISIBLE);
        }

        AndroidConfigData androidConfig = configData.getAndroidConfig();
        if (androidConfig != null) {
            LottieHeadConfigData receiver = androidConfig.getReceiver();
            LottieHeadConfigData sender = androidConfig.getSender();
            hideReceiverHead(receiver, duration);
            hideSenderHead(sender, duration);
        }
    }


    /**
     * Starts at most one alpha fade per show, from sa to ea over du milliseconds, once the elapsed
     * time reaches st. Missing config, animation, alpha data or target view returns without
     * setting the flag.
     */
    private void hideSenderHead(LottieHeadConfigData headConfig, long duration) {
        if (senderHiding) {
            return;
        }

        if (headConfig == null) {
            return;
        }
        LottieHeaderAnimation animation = headConfig.getAnimation();
        if (animation == null) {
            return;
        }
        LottieAlphaAnimation alphaAnimation = animation.getAlphaAnimation();
        if (alphaAnimation == null) {
            return;
        }

        if (alphaAnimation.getSt() > duration) {
            return;
        }

        if (receiverHeadViewContainer == null) {
            return;
        }
        senderHiding = true;
        AppLog.logLiveCommon(TAG, "start hideSenderHeadAnimation");

        senderHideAnimator = ObjectAnimator.ofFloat(receiverHeadViewContainer, "alpha",
                alphaAnimation.getSa(), alphaAnimation.getEa());
        senderHideAnimator.setDuration(alphaAnimation.getDu());
        senderHideAnimator.start();
    }

    /**
     * Same rules as hideSenderHead, guarded by its own receiverHiding flag, and it animates the
     * other head container.
     */
    private void hideReceiverHead(LottieHeadConfigData headConfig, long duration) {
        if (receiverHiding) {
            return;
        }

        if (headConfig == null) {
            return;
        }
        LottieHeaderAnimation animation = headConfig.getAnimation();
        if (animation == null) {
            return;
        }
        LottieAlphaAnimation alphaAnimation = animation.getAlphaAnimation();
        if (alphaAnimation == null) {
            return;
        }

        if (alphaAnimation.getSt() > duration) {
            return;
        }

        if (senderHeadView == null) {
            return;
        }
        receiverHiding = true;
        AppLog.logLiveCommon(TAG, "start hideReceiverHeadAnimation");

        receiverHideAnimator = ObjectAnimator.ofFloat(senderHeadView, "alpha",
                alphaAnimation.getSa(), alphaAnimation.getEa());
        receiverHideAnimator.setDuration(alphaAnimation.getDu());
        receiverHideAnimator.start();
    }


    private void initViews(Context context) {
        this.context = context;
        // The layout is inflated with attachToRoot true, so findViewById on this view and on the
        // returned view find the same children.
        View view = LayoutInflater.from(context).inflate(R.layout.gift_layout_lottie_view, this, true);
        lottieView = view.findViewById(R.id.lottie_gift);
        closeButton = view.findViewById(R.id.iv_close_wsjl);
        countText = view.findViewById(R.id.tv_gift_count);
        giftNameTitle = findViewById(R.id.tv_send_big_gift_name);
        userInfoLayout = findViewById(R.id.uiil_user_info);
        giftTipsView = findViewById(R.id.tv_send_big_gift_tips);
        bigGiftLayout = findViewById(R.id.llayout_big_gift);
        giftNameText = view.findViewById(R.id.tv_gift_name);
        bombContainer = view.findViewById(R.id.fl_bomb_container);
        hiddenGiftNumLayout = view.findViewById(R.id.custom_show_num);
        countBgLayout = view.findViewById(R.id.fl_gift_count_bg);
        particleView = view.findViewById(R.id.batter_particle_view);
        countBgRoot = view.findViewById(R.id.rl_gift_count_bg_root);
    }

    private View countBgRoot;

    public void showGiftInfo(DataGoods goods, String giftName, String sendInfo, String receiveInfo,
        DataLiveRoomInfo liveRoomInfo, boolean isShowBombAnimation) {
        // Message type 653 shows the noble purchase view instead of the gift layout and returns
        // early. Otherwise the noble view is detached and the gift layout fades in over one
        // second. The send tips place the receiver name after or before the "send" text, depending
        // on AppConfig.isSendPrefix.
        int messageType = goods.getMessageType();
        if (messageType == 653 && goods != null) {
            bigGiftLayout.setVisibility(GONE);
            showNobleView(goods);
            return;
        }
        if (nobleView != null && nobleView.getParent() instanceof ViewGroup) {
            ((ViewGroup) nobleView.getParent()).removeView(nobleView);
        }
        bigGiftLayout.setVisibility(VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(bigGiftLayout, "alpha", 0, 1);
        animator.setDuration(1000);
        animator.start();
        showBombAnimation= isShowBombAnimation;
        giftNameTitle.setText(giftName);
        userInfoLayout.setGuardGroupFromLogin(goods.getGiftSender());
        if (TextUtils.isEmpty(receiveInfo)) {
            receiveInfo = ResourceUtils.getString(R.string.sub_title_anchor);
        }
        String sendTips = ResourceUtils.getString(R.string.live_gift_send_a) + receiveInfo;
        if (!AppConfig.isSendPrefix) {
            sendTips = receiveInfo + ResourceUtils.getString(R.string.live_gift_send_a);
        }
        giftTipsView.setText(sendTips);
        giftNameText.setText(sendInfo);
        this.comboCount = goods.getCount();
        if (!TextUtils.isEmpty(sendTips)) {
            // Estimates the tips width as 15sp per character, so eight characters give 120sp in
            // pixels. adjustCountLayout later uses this estimate to place the count background.
            nameTextWidth = (int) DensityUtils.sp2px(getContext(), sendTips.length()*15);
        }
        // Checks this.goods, the object stored by playGiftLottie, not the goods argument.
        // Hidden-lottie gifts get the animated count background, and the others get plain "x" plus
        // the count.
        if (BigGiftDoubleHitFragment.hasHiddenLottie(this.goods)) {
            showCountView(this.comboCount);
        } else {
            countText.setText("x" + comboCount);
        }
        loadHeadIcons(liveRoomInfo, goods);
    }

    /**
     * Reuses one noble view and detaches it from any earlier parent before adding it again. It is
     * pinned to the bottom, 140dp high. Its close click stops audio and reports finish like the
     * main close button.
     */
    private void showNobleView(DataGoods goods) {
        if (nobleView == null) {
            nobleView = new NobleBuyEffectInfoView(getContext());
            nobleView.closeView.setOnClickListener(new OnSingleClickListener() {
                @Override public void onSingleClick(View v) {
                    if (animationCallback != null) {
                        stopAudio();
                        animationCallback.onAnimationFinish();
                    }
                }
            });
        }
        if (nobleView.getParent() instanceof ViewGroup) {
            ((ViewGroup) nobleView.getParent()).removeView(nobleView);
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenSize.ONE_DP*140);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(nobleView, layoutParams);
        nobleView.setData(goods);
    }

    /**
     * 调整数量布局位置
     */
    private void adjustCountLayout() {
        // Places the count background 16dp left of the estimated end of the tips text. For
        // example, a width of 360px at density 3 gives a leftMargin of 312.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) countBgLayout.getLayoutParams();
        int extraWidth = DensityUtils.dip2px(getContext(), 16);
        layoutParams.leftMargin = nameTextWidth - extraWidth;
        countBgLayout.setLayoutParams(layoutParams);
    }

    private void loadHeadIcons(DataLiveRoomInfo liveRoomInfo, DataGoods goods) {
        AppLog.logLiveCommon(TAG, "receiver head url = " + goods.getReceiverHeadImageUrl() + " sender header url = " +
                goods.getoAvatar());
        // Without a sender avatar URL, the method returns before setting headIconsSet, so the head
        // views are never shown for this gift.
        if (TextUtils.isEmpty(goods.getoAvatar())) {
            AppLog.logLiveCommon(TAG, "setHeaderIcon sender icon url is empty");
            return;
        }

        headIconsSet = true;

        // An empty receiver URL falls back to a URL built from the receiver id, which is "" for
        // ids of 0 or less.
        String receiverUrl = TextUtils.isEmpty(goods.getReceiverHeadImageUrl())
                ? buildAvatarUrl(goods.getGiftReceiverID()) : goods.getReceiverHeadImageUrl();
        int size = DensityUtils.dip2px(context, 88);
        // Both avatars are requested at 88dp with a corner radius of half that size, with
        // pic_me_avatar as the placeholder. Each image view is loaded only if its head view was
        // created from config.
        ImageOptions options = ImageOptions.create()
                .radius(size / 2).size(size, size)
                .placeholder(R.drawable.pic_me_avatar);

        if (goods != null && senderHeadImage != null) {
            ImageLoader.getInstance()
                    .load(senderHeadImage, receiverUrl, options);
        }

        if (goods != null && receiverHeadView != null) {
            ImageLoader.getInstance()
                    .load(receiverHeadView, goods.getoAvatar(), options);
        }
    }

    /**
     * Builds prefix + id + ".png?t=" + current millis. The query differs on every call, so two
     * calls never produce the same URL. Ids of 0 or less give "".
     */
    private String buildAvatarUrl(long userId) {
        if (userId <= 0) {
            return "";
        } else {
            return ServiceLocator.getInstance().getAccountService().getAvatarUrlPrefix()
                    + userId + ".png?t=" + System.currentTimeMillis();
        }
    }

    /**
     * 设置礼物数量
     */
    public void setGiftCount(final int showCount, boolean isAdd) {
        // A new hit is ignored while the Lottie view exists but is not animating, which is the
        // case after the animation has ended. Otherwise the animation restarts, the goods count is
        // updated, the count display animates with or without the slide-in, and the bomb
        // thresholds are checked again.
        if (lottieView != null && !lottieView.isAnimating()) {
            return;
        }
        fadeOutLottie();
        this.comboCount = showCount;
        if (goods != null) {
            goods.setCount(comboCount);
        }
        if (BigGiftDoubleHitFragment.hasHiddenLottie(this.goods)) {
            showCountView(showCount);
            playGiftEnterAnimation(hiddenGiftNumLayout, isAdd);
        } else {
            countText.setText("x" + showCount);
            playGiftEnterAnimation(countText, isAdd);
        }
        playBombIfNeeded();
    }

    /**
     * 显示数量布局爆炸数字
     *
     * @param number 显示的数量
     */
    private void showCountView(int number) {
        // First call: hides the plain count text, sizes the digit views, colours the name,
        // positions the background and starts the knife sweep. Every call: widens the background
        // for extra digits, sets the digits, bounces, and runs the particle sweep. Only the first
        // particle sweep waits 300ms, matching the knife sweep's delay.
        if (!countViewShown) {
            countText.setVisibility(GONE);
            countBgLayout.setVisibility(VISIBLE);
            hiddenGiftNumLayout.setChildViewMarginLeft(-8);
            hiddenGiftNumLayout.setFirstChildViewWidth(30);
            hiddenGiftNumLayout.setFirstChildViewHeight(27);
            hiddenGiftNumLayout.setChildViewWidthFromSecond(26);
            hiddenGiftNumLayout.setChildViewHeightFromSecond(38);
            hiddenGiftNumLayout.setVisibility(VISIBLE);
            setCountTextColor();
            adjustCountLayout();
            startCountAnimation();
        }
        // 更新宽度
        updateCountWidth(number, DensityUtils.dip2px(getContext(), 25));

        hiddenGiftNumLayout.setData("x" + number);
        playCountBounceAnimation();
        if (!countViewShown) {
            playParticleAnimation(false);
        } else {
            playParticleAnimation(true);
        }
        countViewShown = true;
    }


    public void startCountAnimation() {
        // Sweeps from 0 to countMaxWidth + countExtraWidth over 500ms after a 300ms delay. The
        // first value passed to the knife is clamped at countMaxWidth while the second keeps
        // growing, so the last countExtraWidth of travel moves only the second value.
        this.countAnimator = ValueAnimator
            .ofInt(0, countMaxWidth + countExtraWidth);
        if (null != countAnimator) {
            countAnimator.setDuration(500);
            countAnimator.setInterpolator(new LinearInterpolator());
            countAnimator.setRepeatCount(0);
            countAnimator.setStartDelay(300);
            countAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(
                            ValueAnimator valueAnimator) {
                        int valueProgress = (int) valueAnimator
                                .getAnimatedValue();
                        int finalWidth = valueProgress > countMaxWidth? countMaxWidth:valueProgress;
                        if (countBgLayout != null) {
                            countBgLayout.setKnifeProgress(finalWidth,valueProgress);
                        }
                    }
                });
            countAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (countBgLayout != null){
                        countBgLayout.onKnifeEnd();
                    }
                }
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        }
        countAnimator.start();
    }

    /**
     * 用数字增加宽度来更新数量指示
     *
     * @param number 数值
     */
    private void updateCountWidth(int number, int numberWidth) {
        // Widens only when the count gains digits, by numberWidth for each new digit. For example,
        // going from 9 to 100 adds two digits and so two widths. Before the first draw, the
        // background has no measured width, so the widening waits for a one-shot pre-draw
        // listener.
        int curcount = String.valueOf(number).length();
        if (curcount > digitCount) {
            int extraCount = (curcount - digitCount);
            digitCount = String.valueOf(number).length();
            if (!preDrawAdded) {
                countBgLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override public boolean onPreDraw() {
                        preDrawAdded = true;
                        widenCountLayout(extraCount * numberWidth);
                        countBgLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
            } else {
                widenCountLayout(extraCount * numberWidth);
            }
        }
    }

    /**
     * Grows the background by widthExtent and shifts it left by 30 percent of that amount,
     * truncated. For example, 75px with a leftMargin of 100 gives a leftMargin of 77.
     */
    private void widenCountLayout(int widthExtent) {
        ConstraintLayout.LayoutParams layoutParams =
            (ConstraintLayout.LayoutParams) countBgLayout.getLayoutParams();
        layoutParams.width =
            countBgLayout.getWidth() + widthExtent;
        layoutParams.leftMargin = (int) (layoutParams.leftMargin - widthExtent * 0.3f);
        countBgLayout.setLayoutParams(layoutParams);
        countBgLayout.addExtraWidth(widthExtent);
    }

    /**
     * 设置礼物名称字体颜色
     */
    private void setCountTextColor() {
        giftNameText.setTextColor(getResources().getColor(R.color.color_B6A6FF));
    }

    /**
     * 播放礼物变化弹跳动画
     */
    private void playCountBounceAnimation() {
        // Ends and cancels the previous set so the properties settle before a new bounce. The four
        // child animators are created once and shared by every new set, so the translationX values
        // are fixed at their first creation.
        if (null != countAnimatorSet) {
            countAnimatorSet.end();
            countAnimatorSet.cancel();
        }
        countAnimatorSet = new AnimatorSet();
        if (null == countAnimators) {
            countAnimators = new ArrayList<>();
            ObjectAnimator scaleX =
                ObjectAnimator.ofFloat(countBgLayout, "scaleX",
                    0.8f, 0.94f, 0.8f);
            ObjectAnimator scaleY =
                ObjectAnimator.ofFloat(countBgLayout, "scaleY",
                    0.8f, 0.94f, 0.8f);

            countAnimators.add(scaleX);
            countAnimators.add(scaleY);

            ObjectAnimator transXy =
                ObjectAnimator.ofFloat(countBgLayout, "translationX",
                    countBgLayout.getTranslationX(), getTranslationX() + DensityUtils.dip2px(getContext(), 17), countBgLayout.getTranslationX());

            countAnimators.add(transXy);
            ObjectAnimator alpha =
                ObjectAnimator.ofFloat(countBgLayout, "alpha",
                    1f, 0.5f, 1f);
            countAnimators.add(alpha);

        }
        // The set's duration overrides each child's, so every part of the bounce lasts 500ms.
        countAnimatorSet.setDuration(500);
        countAnimatorSet.playTogether(countAnimators);
        countAnimatorSet.start();
    }

    private void playParticleAnimation(boolean isShow) {
        // A running sweep is cancelled and rebuilt with a reset particle view and the requested
        // delay. An animator that has already finished is started again as it is, keeping its
        // earlier start delay and skipping reset.
        if (particleView.getVisibility() != View.VISIBLE) {
            particleView.setVisibility(View.VISIBLE);
        }
        if (null != particleAnimator && particleAnimator.isRunning()) {
            particleAnimator.cancel();
            particleAnimator = null;
        }

        if (null == particleAnimator) {
            // Sweeps from 0 to particleWidth over 700ms, and the particle view starts and stops
            // with the animator.
            particleAnimator = ValueAnimator.ofInt(0, particleWidth);
            if (null != particleAnimator) {
                particleAnimator.setDuration(700);
                particleAnimator.setInterpolator(new LinearInterpolator());
                particleAnimator.setRepeatCount(0);
                if (!isShow) {
                    particleAnimator.setStartDelay(300);
                }
                particleView.reset();
                particleAnimator
                    .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override public void onAnimationUpdate(
                            ValueAnimator valueAnimator) {
                            int valueProgress = (int) valueAnimator
                                .getAnimatedValue();
                            if (particleView != null) {
                                particleView.update(valueProgress);
                            }
                        }
                    });
                particleAnimator
                    .addListener(new ValueAnimator.AnimatorListener() {
                        @Override public void onAnimationStart(
                                Animator animator) {
                            Log.d(TAG, "show BatterParticle Anim onAnimationStart this ["
                                    + this);
                            if (particleView != null) {
                                particleView.start();
                            }
                        }

                        @Override public void onAnimationEnd(Animator animator) {
                            Log.d(TAG,
                                    "show BatterParticle Anim onAnimationEnd this [" + this);
                            if (particleView != null) {
                                particleView.stop();
                            }
                        }

                        @Override public void onAnimationCancel(
                                Animator animator) {
                            Log.d(TAG, "show BatterParticle Anim onAnimationCancel this ["
                                    + this);
                        }

                        @Override public void onAnimationRepeat(
                                Animator animator) {
                        }
                    });
            }
        }
        particleAnimator.start();
    }

    private void playBombIfNeeded() {
        // Only a newly reached level triggers anything. If an explosion is already running, the
        // container fades out over one second before the old explosion stops and the new one
        // starts.
        if (checkIsNeedShowBombAnimation()) {
            if (bombPlaying) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(bombContainer, "alpha", 1, 0);
                animator.setDuration(1000);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override public void onAnimationEnd(Animator animation) {
                        if (explosionView != null) {
                            explosionView.stopExplode();
                        }
                        showBombAnimation();
                    }
                });
                animator.start();
            } else {
                showBombAnimation();
            }
        }
    }

    private void playGiftEnterAnimation(View target, boolean isAdd) {
        // Ends the previous bounce without its listeners and builds a 500ms scale of 1 to 1.5 to
        // 0.8 to 1. With isAdd, a 200ms fade, scale from 0.5 and slide from 40dp to the left runs
        // first. The alpha animator with a single value of 1 restores full opacity during the
        // bounce.
        if (scaleAnimatorSet != null) {
            scaleAnimatorSet.removeAllListeners();
            scaleAnimatorSet.end();
            scaleAnimatorSet.cancel();
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 1f, 1.5f, 0.8f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 1f, 1.5f, 0.8f, 1f);
        ObjectAnimator opacity = ObjectAnimator.ofFloat(target, "alpha", 1f);
        scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.setDuration(500);
        scaleAnimatorSet.setInterpolator(new LinearInterpolator());
        scaleAnimatorSet.playTogether(scaleX, scaleY, opacity);

        headAnimatorSet = new AnimatorSet();
        if (isAdd) {
            ObjectAnimator alpha2 = ObjectAnimator.ofFloat(target, "alpha", 0f, 1f);
            ObjectAnimator scale2x = ObjectAnimator.ofFloat(target, "scaleX", 0.5f, 1f);
            ObjectAnimator scale2y = ObjectAnimator.ofFloat(target, "scaleY", 0.5f, 1f);
            ObjectAnimator traslate = ObjectAnimator.ofFloat(target, "translationX",
                -DensityUtils.dip2px(AppManager.getInstance().getContext(), 40), 0);
            AnimatorSet scaleAnimatorSet2 = new AnimatorSet();
            scaleAnimatorSet2.playTogether(alpha2, scale2x, scale2y, traslate);
            scaleAnimatorSet2.setDuration(200);

            headAnimatorSet.playSequentially(scaleAnimatorSet2, scaleAnimatorSet);
        } else {
            headAnimatorSet.play(scaleAnimatorSet);
        }
        headAnimatorSet.start();
    }

    /**
     * onAnimationFinish comes from the close buttons and the explosion end. onAnimationError comes
     * from playGiftLottie when resource files or the json stream are not available.
     */
    public interface GiftAnimationListener {
        void onAnimationFinish();

        void onAnimationError(String errorMsg);
    }

    /**
     * Returns the count last set by showGiftInfo or setGiftCount.
     */
    public int getCurrentCount() {
        return comboCount;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels animators and releases the bomb bitmap, the Lottie view reference and the audio.
        // Setting lottieView to null makes the pending composition result and later fades return
        // early.
        if (headAnimatorSet != null && headAnimatorSet.isRunning()) {
            headAnimatorSet.cancel();
        }
        if (scaleAnimatorSet != null && scaleAnimatorSet.isRunning()) {
            scaleAnimatorSet.cancel();
        }
        if (null != bombBitmap) {
            bombBitmap.recycle();
            bombBitmap = null;
        }
        if (null != lottieView) {
            lottieView.cancelAnimation();
            lottieView = null;
        }
        if (explosionView != null) {
            explosionView.stopExplode();
        }
        stopAudio();

        if (null != countAnimatorSet) {
            if (countAnimatorSet.isRunning()) {
                countAnimatorSet.cancel();
            }
            countAnimatorSet.removeAllListeners();
            countAnimatorSet = null;
        }

        if (null != particleAnimator) {
            if (particleAnimator.isRunning()) {
                particleAnimator.cancel();
            }

            particleAnimator.removeAllListeners();
            particleAnimator = null;
        }

        if (null != countAnimator) {
            if (countAnimator.isRunning()) {
                countAnimator.cancel();
            }

            countAnimator.removeAllListeners();
            countAnimator = null;
        }
    }

    public void resetBottomMargin() {
        // Sets a fixed 90dp bottom margin on the gift info layout.
        LayoutParams layoutParams = (LayoutParams) bigGiftLayout.getLayoutParams();
        layoutParams.bottomMargin = DensityUtils.dip2px(getContext(), 90);
        bigGiftLayout.setLayoutParams(layoutParams);
    }

    /**
     * 下载礼物用户头像
     *
     * @param imageKind 设置的用户头像类型，从0开始计数，0--->礼物接收者，1--->礼物发送者
     */
    private void downloadUserHeader(int imageKind, LottieImageConfig imageConfig) {
        // Saves the avatar as id.png in the avatar directory, so loadAvatarBitmap can find it by
        // id. The download is skipped when the file already exists, so a later avatar change is
        // not fetched. The size and radius parameters are added with "?" or "&", depending on
        // whether the URL already has a query, for example "a.png?t=1" becomes "a.png?t=1&" plus
        // the parameters. No callback is passed, so the Lottie delegate may run before the file
        // lands and then uses the default avatar.
        String imagePic = null;
        String downloadUrl = null;
        if (imageKind == 1) {
            // 发送者头像
            imagePic = goods.getOid() + ".png";
            downloadUrl = TextUtils.isEmpty(goods.getoAvatar()) ? buildAvatarUrl(goods.getOid()) :
                goods.getoAvatar();
        } else if (imageKind == 0){
            // 接收者头像
            imagePic = goods.getGiftReceiverID() + ".png";
            downloadUrl = TextUtils.isEmpty(goods.getReceiverHeadImageUrl()) ? buildAvatarUrl(
                    goods.getGiftReceiverID()) : goods.getReceiverHeadImageUrl();
        }
        if (downloadUrl != null && imagePic != null) {
            File file = new File(StoragePaths.getAvatarDir(), imagePic);
            // 存在就不会去下载了
            if (file.exists()) {
                return;
            }
            final int height = imageConfig.getH();
            final int width = imageConfig.getW();
            final int radius = imageConfig.getRadius();
            String param = String.format(getContext().getString(
                    R.string.lottie_user_header_pic_format), height, width, radius);
            if (downloadUrl.indexOf("?") == -1) {
                downloadUrl = downloadUrl + "?" + param;
            } else {
                downloadUrl = downloadUrl + "&" + param;
            }
            AppLog.logLiveCommon(TAG, "xia user header url:" + downloadUrl);
            ImageDownloader.download(getContext(), downloadUrl, file.getAbsolutePath(), null);
        }
    }

    /**
     * Returns false whenever readBigGiftConfig built no replacement map for this gift.
     */
    private boolean hasImageConfig(final String assetId) {
        if (null == imageConfigMap) {
            return false;
        }
        return imageConfigMap.containsKey(assetId);
    }

    private Bitmap createBitmap(final LottieImageAsset asset) {
        // Type 2 reads a config-named file under the resource folder, type 1 the sender avatar and
        // type 0 the receiver avatar. A missing entry, missing file or missing local info falls
        // back to the asset's own image. The local path joins u and n with a separator only when u
        // lacks one, so both "img" and "img/" with n "a.png" give jsonPath/img/a.png.
        LottieImageConfig lottieConfigItem = imageConfigMap.get(asset.getId());
        if (null == lottieConfigItem) {
            return loadLocalBitmap(asset);
        }
        if (lottieConfigItem.getType() == 2) {
            // 是否是本地图片
            LottieImageConfig.LocalImageInfo localImageInfo = lottieConfigItem.getrInfo();
            if (null != localImageInfo) {
                String imagePath;
                if (localImageInfo.u.endsWith(File.separator)) {
                    imagePath = dataLottie.getJsonPath() + File.separator + localImageInfo.u
                            + localImageInfo.n;
                } else {
                    imagePath = dataLottie.getJsonPath() + File.separator + localImageInfo.u
                            + File.separator + localImageInfo.n;
                }
                if (!new File(imagePath).exists()) {
                    return loadLocalBitmap(asset);
                } else {
                    return BitmapFactory.decodeFile(imagePath, getBitmapOptions());
                }
            }
        } else if (lottieConfigItem.getType() == 1) {
            //是否是替换发送者的头像
            return loadAvatarBitmap(asset, goods.getOid());
        } else if (lottieConfigItem.getType() == 0) {
            //是否是替换接收者的头像
            return loadAvatarBitmap(asset, goods.getGiftReceiverID());
        }

        return loadLocalBitmap(asset);
    }

    private BitmapFactory.Options getBitmapOptions() {
        // Sets a source density of 160 on every decode. Only at 4 or less in memoryGb units does
        // it switch to RGB_565, halving memory per pixel and dropping alpha.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inScaled = true;
        opt.inDensity = 160;
        if (memoryGb <= 4) {
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        return opt;
    }

    /**
     * 加载礼物用户头像，本地不存在时使用默认头像
     */
    private Bitmap loadAvatarBitmap(final LottieImageAsset asset, long userId) {
        // Reads the avatar saved by downloadUserHeader, or the bundled default avatar when that
        // file is not there yet. Both are scaled to the asset's declared width and height, and a
        // failed decode returns null.
        File imageFile = new File(StoragePaths.getAvatarDir(), userId + ".png");

        if (!imageFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.raw.default_avatar);
            if (bitmap == null) {
                return null;
            }
            Bitmap bitmapResult = ImageUtil.scaleBitmap(bitmap, asset.getWidth(), asset.getHeight());
            return bitmapResult;
        }
        BitmapFactory.Options options = getBitmapOptions();
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        Bitmap bitmapResult = ImageUtil.scaleBitmap(bitmap, asset.getWidth(), asset.getHeight());
        return bitmapResult;
    }

    /**
     * 加载本地图片
     */
    private Bitmap loadLocalBitmap(final LottieImageAsset asset) {
        // Joins the asset's directory name and file name with no separator between them, so a
        // directory name such as "images/" must end with one for the path to resolve.
        String imagesFolder = dataLottie.getJsonPath();
        BitmapFactory.Options opts = getBitmapOptions();
        String imagesName = asset.getDirName();
        String imageFullPath = imagesFolder + File.separator + imagesName + asset.getFileName();
        return BitmapFactory.decodeFile(imageFullPath, opts);
    }
}
