/*
 * Plays a full-screen gift animation from a Lottie bundle stored on disk, with sender and receiver
 * avatars, a combo counter, optional music and an explosion overlay for middle-tier gifts.
 * showGift looks the bundle up by lottie id in the local GreenDao table, reads its optional
 * config.json to place avatar views, and loads data.json asynchronously before playing.
 * bindGiftInfo fills the texts and avatars, and belongs after showGift because avatar images only
 * load into views that showGift created. updateGiftCount restarts playback with a fade, bumps the
 * counter and may trigger a higher explosion level; the flags animating and bombShowing decide
 * which of the Lottie end and the explosion end reports completion. release, also run on detach,
 * stops audio and animators and drops the listeners.
 */
package com.solrino.base.gift.show.view;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.RenderMode;
import com.google.gson.Gson;
import com.solrino.base.AppManager;
import com.solrino.base.R;
import com.solrino.base.bean.data.AndroidConfigData;
import com.solrino.base.bean.data.DataComboInfo;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.LottieAlphaAnimation;
import com.solrino.base.bean.data.LottieGiftConfigData;
import com.solrino.base.bean.data.LottieHeadConfigData;
import com.solrino.base.bean.data.LottieHeaderAnimation;
import com.solrino.base.bean.data.LottieHeaderFrame;
import com.solrino.base.bean.dbdata.DataLottie;
import com.solrino.base.db.greendao.gen.DataLottieDao;
import com.solrino.base.gift.GiftAudioPlayer;
import com.solrino.base.gift.combo.ComboSwitcher;
import com.solrino.base.gift.middlegift.ExplosionEndListener;
import com.solrino.base.gift.middlegift.ExplosionView;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.manage.database.GreenDaoManager;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.DeviceUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.config.AppConfig;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.density.FileUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 封装Lottie礼物动画
 */

public class CommonLottieGiftView extends RelativeLayout {

    private static final String LOG_TAG = "LottieGiftView";

    /**
     * Completion contract for callers: onFinished is called when the close button is tapped or
     * when an explosion ends after Lottie playback has already stopped; onError is called from
     * showGift when the bundle files are missing or data.json cannot be opened.
     */
    public interface GiftAnimationCallback {

        void onFinished();

        void onError(String msg);
    }

    /**
     * Set to null by release; the asynchronous callbacks check for null so they do nothing on a
     * released view.
     */
    private LottieAnimationView lottieView;

    private GiftAudioPlayer audioPlayer;
    private Context context;
    private ImageView senderHeadImage;
    private ImageView receiverHeadImage;

    private View receiverHeadView;

    private View senderHeadView;

    /**
     * One-shot alpha fades for the avatars, each started at most once per play while its matching
     * hidden flag is false.
     */
    private ObjectAnimator receiverHeadAnimator;
    private ObjectAnimator senderHeadAnimator;

    /**
     * Mark that the sender or receiver avatar fade has already started; cleared by hideHeadViews
     * and by stopGiftAudio so a later play can fade again.
     */
    private boolean senderHeadHidden;
    private boolean receiverHeadHidden;
    /**
     * True only after setHeaderIcon got a non-empty sender avatar URL; while false the frame
     * listener leaves both avatars untouched.
     */
    private boolean headIconsEnabled;
    private Animator.AnimatorListener animationListener;
    private LottieGiftConfigData giftConfig;

    private ImageView closeButton;
    private TextView countTextView;
    private AnimatorSet countAnimatorSet;
    /**
     * Current combo count, seeded from the goods in bindGiftInfo and replaced by updateGiftCount;
     * it drives the explosion level.
     */
    private int comboCount;
    private long lottieId;
    private DataGoods giftGoods;
    private boolean audioEnabled;

    /**
     * Whole gigabytes of device RAM; at 4 or below, Lottie image assets decode as RGB_565.
     */
    private int deviceMemoryGb;

    /**
     * Outer set that runs the optional combo entrance before the count pulse; release cancels it
     * if it is running.
     */
    private AnimatorSet mainAnimatorSet;

    private GiftAnimationCallback giftCallback;

    // 是否正在执行淡出动画，避免动画叠加
    private boolean animating;

    /**
     * Incremented on each showGift, on each fade request that arrives while a fade is running, and
     * after each fade-driven replay.
     */
    private int pendingGiftCount;

    /**
     * Highest explosion level already shown for this gift, starting at 0; checkNeedShowBomb only
     * fires when the computed level exceeds it.
     */
    private int bombLevel;

    private TextView sendGiftNameView;

    private TextView sendGiftTipsView;
    private UserIdentificationInfoLayout userInfoLayout;

    private LinearLayout bigGiftContainer;

    /**
     * True from startExplode until the explosion view reports its end; while true, Lottie end
     * events are not forwarded to the caller's listener.
     */
    private boolean bombShowing;
    private FrameLayout bombContainer;

    private TextView giftNameView;

    private ExplosionView explosionView;
    /**
     * Decoded once from the bundle's extimg folder and reused for later explosions until release
     * recycles it.
     */
    private Bitmap bombBitmap;
    private DataLottie lottieData;
    /**
     * Passed through to ExplosionView.startExplode; set by bindGiftInfo.
     */
    private boolean mirrorBomb;

    /**
     * Combo thresholds built on first use by buildComboList and not rebuilt while non-null;
     * reaching the entry at index i means level i + 1.
     */
    private List<Integer> comboThresholds;

    /**
     * Every constructor calls initViews before computeDeviceMemoryGb because the latter reads the
     * context field that initViews assigns.
     */
    public CommonLottieGiftView(Context context) {
        super(context);
        initViews(context);
        computeDeviceMemoryGb();
    }

    public CommonLottieGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        computeDeviceMemoryGb();
    }

    public CommonLottieGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);

        computeDeviceMemoryGb();
    }

    /**
     * Restarts Lottie playback for a new combo: fades the view to nearly transparent over one
     * second, then restores full alpha, rewinds to progress 0.01, plays again and restarts the
     * music if enabled. A request that arrives while a fade is running only bumps
     * pendingGiftCount, so fades never overlap. The animating flag set here also keeps Lottie
     * start and end events from reaching the caller's listener during the fade.
     */
    private void fadeOutLottieView() {
        if (lottieView == null) {
            return;
        }

        if (animating) {
            pendingGiftCount++;
            return;
        }

        animating = true;
        ObjectAnimator animator = ObjectAnimator.ofFloat(lottieView, "alpha", 1.0f, 0.01f);
        animator.setDuration(1000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Cleared before playAnimation so the replay's end event sees animating false; the
                // start listener's own startNotified flag still keeps the caller from hearing a
                // second start.
                animating = false;

                if (lottieView == null) {
                    return;
                }
                lottieView.setAlpha(1.0f);
                lottieView.setProgress(0.01f);
                lottieView.playAnimation();

                if (audioEnabled) {
                    startGiftAudio(lottieData);
                }
                pendingGiftCount++;

            }
        });
        animator.start();
    }

    private void computeDeviceMemoryGb() {
        // Total memory in bytes is divided down to whole gigabytes with integer division, so it
        // truncates: 5.9 GB becomes 5 and anything under 1 GB becomes 0. This runs from every
        // constructor.
        deviceMemoryGb = (int) (DeviceUtils.getTotalMemory(context) / 1024 / 1024 / 1024);
    }

    /**
     * Lottie动画入口
     *
     * @param giftGoods      礼物信息
     * @param audioEnabled   是否打开声音效果
     * @param animatListener 动画view监听器
     * @param callback       动画播放回调
     */
    public void showGift(DataGoods giftGoods, boolean audioEnabled, Animator.AnimatorListener animatListener,
            GiftAnimationCallback callback) {
        // A null gift returns before any state is touched.
        if (giftGoods == null) {
            return;
        }

        pendingGiftCount++;

        this.giftGoods = giftGoods;
        this.audioEnabled = audioEnabled;
        this.animationListener = animatListener;
        this.giftCallback = callback;
        this.lottieId = giftGoods.getLottieId();

        // The click listener captures this call's callback parameter, so a tap stops the music and
        // reports onFinished even after release has cleared giftCallback.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    stopGiftAudio();
                    callback.onFinished();
                }
            }
        });

        lottieData = GreenDaoManager.getInstance().getDaoSession().getLottieDao().queryBuilder()
                .where(DataLottieDao.Properties.lottieId.eq(lottieId)).unique();
        // With no matching row the method logs and returns without calling either callback.
        if (lottieData == null) {
            AppLog.logLiveCommon(LOG_TAG, "找不到对应的礼物资源");
            return;
        }

        // lottie资源存在判断，没有回调时仍继续加载
        File jsonFile = new File(lottieData.getJsonPath(), "data.json");
        // The bundle directory must hold data.json and an images folder; config.json,
        // lottieMusic.mp3 and an extimg folder are optional and read later.
        File imgDir = new File(lottieData.getJsonPath(), "images");
        if (!jsonFile.exists() || !imgDir.exists()) {
            if (callback != null) {
                callback.onError("lottie resource is not available");
                return;
            }
        }

        // 读取lottie配置
        readGiftConfig(lottieData.getJsonPath());

        // When no callback was supplied, a missing data.json is not caught by the check above and
        // instead ends the call here, where opening the stream throws FileNotFoundException.
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(jsonFile);
        } catch (IOException e) {
            if (callback != null) {
                callback.onError(e.getMessage());
            }
            e.printStackTrace();
            return;
        }

        final String imgDirAbsolutePath = imgDir.getAbsolutePath();

        if (Build.VERSION.SDK_INT >= 28) {
            lottieView.setSafeMode(true);
        }

        lottieView.setRenderMode(RenderMode.HARDWARE);

        // Forwards the Lottie start at most once from this listener and the end only when no fade
        // or explosion is in progress; music follows playback, starting on each start event and
        // stopping on each end event.
        lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            private boolean startNotified;

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (animatListener != null) {
                    // startNotified belongs to this listener instance, so the caller hears one
                    // start from it even across fade-driven replays.
                    if (!animating && !startNotified) {
                        animatListener.onAnimationStart(animation);
                        startNotified = true;
                    }
                }
                if (audioEnabled) {
                    startGiftAudio(lottieData);
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (animatListener != null) {
                    // While bombShowing is true the end is held back; the explosion's end listener
                    // then reports giftCallback.onFinished once Lottie has stopped.
                    if (!animating && !bombShowing) {
                        animatListener.onAnimationEnd(animation);
                    }
                }
                if (audioEnabled) {
                    stopGiftAudio();
                }
            }
        });

        // Lottie asks this delegate for each image asset, and it decodes the file of that name
        // from the bundle's images folder. Devices with 4 GB or less, including those that
        // truncate to 0, get RGB_565, which takes 2 bytes per pixel instead of 4 and drops alpha.
        // A file that cannot be decoded yields null from decodeFile.
        lottieView.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = true;
                options.inDensity = 160;
                if (deviceMemoryGb <= 4) {
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                }
                return BitmapFactory.decodeFile(imgDirAbsolutePath + File.separator + asset.getFileName(), options);
            }
        });

        // Parsing completes in a later callback, so the null check covers a release in between;
        // only a result listener is attached, so a failed parse shows and plays nothing here.
        LottieCompositionFactory.fromJsonInputStream(fis, jsonFile.getAbsolutePath()).addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition composition) {
                if (lottieView == null) {
                    return;
                }
                lottieView.setVisibility(View.VISIBLE);
                lottieView.setComposition(composition);
                lottieView.playAnimation();
                // The explosion check runs as playback starts, with whatever comboCount holds at
                // that moment: a middle gift bound with count 30 against thresholds [10, 30] gets
                // level 2 here and explodes right away.
                showBombIfNeeded();
            }
        });

        // Avatars are driven frame by frame only when giftConfig is set; without it they stay
        // hidden.
        setAnimationEventListener(giftGoods);

    }

    /**
     * Shows one explosion: takes the first file in the bundle's extimg folder whose name contains
     * "bomb", decodes it once as RGB_565 and hands it to a single lazily created ExplosionView
     * that fills bombContainer, along with the current middle-gift level and the mirror flag.
     * Alpha is reset to 1 first because showBombIfNeeded may have faded the container to 0 just
     * before. A missing folder, file or bitmap logs and returns without starting anything.
     */
    private void showBombAnimation() {
        bombContainer.setAlpha(1);
        if (lottieData != null) {
            File extimgDir = new File(lottieData.getJsonPath(), "extimg");
            if (extimgDir.exists() && extimgDir.isDirectory()) {
                File[] files = extimgDir.listFiles();
                File bombFile = null;
                // listFiles gives no ordering guarantee, so when several names contain "bomb" the
                // chosen file depends on the file system.
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    if (file != null && !TextUtils.isEmpty(file.getName()) && file.getName().contains("bomb")) {
                        bombFile = file;
                        break;
                    }
                }

                if (bombFile != null && bombFile.exists()) {
                    if (bombBitmap == null) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        bombBitmap = BitmapFactory.decodeFile(bombFile.getAbsolutePath(), options);
                    }

                    if (bombBitmap != null) {
                        AppLog.logLiveCommon(LOG_TAG, "showBombAnimation: bitmap size = "
                                + (bombBitmap.getByteCount() / 1024.0 / 1024.0) + "M");
                        if (explosionView == null) {
                            explosionView = new ExplosionView(context);
                            // Clears bombShowing and reports onFinished only if Lottie has already
                            // stopped; if Lottie is still playing, its own end event is forwarded
                            // later because bombShowing is now false.
                            explosionView.setOnExplodeEndListener(new ExplosionEndListener() {
                                @Override
                                public void onExplodeEnd() {
                                    bombShowing = false;
                                    if (giftCallback != null && lottieView != null && !lottieView.isAnimating()) {
                                        giftCallback.onFinished();
                                    }
                                }
                            });
                            bombContainer.addView(explosionView);
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            explosionView.setLayoutParams(layoutParams);
                        }
                        explosionView.startExplode(bombBitmap, getMiddleGiftLevel(), mirrorBomb);
                        bombShowing = true;
                    } else {
                        AppLog.logLiveCommon(LOG_TAG, "showBombAnimation: bitmap not exist");
                    }
                } else {
                    AppLog.logLiveCommon(LOG_TAG, "showBombAnimation: extimg not exist");
                }
            } else {
                AppLog.logLiveCommon(LOG_TAG, "showBombAnimation: floder not exist");
            }
        }
    }

    /**
     * Decides whether a new explosion should start: only middle gifts qualify, and only when the
     * count has reached some threshold and the resulting level exceeds the highest level already
     * shown, which is then stored. With thresholds [10, 30, 66], count 35 gives level 2, so the
     * first call returns true and stores 2; count 40 stays at level 2 and returns false; count 66
     * gives level 3 and returns true again. A count below every threshold returns false.
     */
    private boolean checkNeedShowBomb() {
        if (giftGoods == null) {
            return false;
        }
        boolean isMiddleGift = giftGoods.isMiddleGift();
        if (isMiddleGift) {
            boolean newComboEnabled = ComboSwitcher.getInstance().isNewComboEnabled();
            if (comboThresholds == null) {
                comboThresholds = buildComboList(newComboEnabled);
            }

            if (comboThresholds != null && comboThresholds.size() != 0) {
                int bombLevel = getMiddleGiftLevel();
                for (int i = 0; i < comboThresholds.size(); i++) {
                    // One reached threshold is enough to proceed; the level compared comes from
                    // getMiddleGiftLevel, not from this index.
                    if (comboCount >= comboThresholds.get(i)) {
                        // 等级提升时才显示爆炸效果
                        if (this.bombLevel >= bombLevel) {
                            return false;
                        } else {
                            this.bombLevel = bombLevel;
                            return true;
                        }
                    }
                }
            } else {
                AppLog.logLiveCommon(LOG_TAG, "checkIsNeedShowBombAnimation: combo_list is empty");
            }
        }

        return false;
    }

    /**
     * When the new combo rule is off or the goods carry no combo info list, the goods' old combo
     * list is returned directly. Otherwise the numbers of the combo info entries are kept in
     * order, skipping any below 2: numbers [1, 10, 0, 30] become [10, 30].
     */
    private List<Integer> buildComboList(boolean newComboEnabled) {
        List<Integer> comboList = new ArrayList<>();
        // 没有新的连击规则，使用老的combolist
        if (!newComboEnabled || giftGoods.getComboInfoList() == null) {
            if (giftGoods != null) {
                return giftGoods.getComboList();
            }
            return comboList;
        }

        // 使用新的combo
        List<DataComboInfo> comboInfosList = giftGoods.getComboInfoList();
        for (int i = 0; i < comboInfosList.size(); i++) {
            DataComboInfo dataComboInfo = comboInfosList.get(i);
            if (dataComboInfo.getNumber() > 0 && dataComboInfo.getNumber() != 1) {
                comboList.add(dataComboInfo.getNumber());
            }
        }

        return comboList;
    }

    /**
     * Maps comboCount to a level by scanning thresholds from the end and returning the index of
     * the first one reached plus one: thresholds [10, 30, 66] with count 35 give 2, and count 66
     * gives 3. Returns 0 for a null or empty list or null goods, and -1 when the count is below
     * every threshold. Builds and caches the threshold list if checkNeedShowBomb has not already.
     */
    public int getMiddleGiftLevel() {
        boolean newComboEnabled = ComboSwitcher.getInstance().isNewComboEnabled();
        if (comboThresholds == null) {
            comboThresholds = buildComboList(newComboEnabled);
        }
        if (comboThresholds == null || comboThresholds.size() == 0) {
            return 0;
        }

        if (giftGoods == null) {
            return 0;
        }

        for (int i = comboThresholds.size() - 1; i >= 0; i--) {
            if (comboCount >= comboThresholds.get(i)) {
                return i + 1;
            }
        }

        return -1;
    }

    /**
     * 读取Lottie配置文件
     */
    private void readGiftConfig(String jsonPath) {
        // When the read text is null or empty, giftConfig keeps its earlier value and no avatar
        // views are added; malformed JSON makes Gson throw, and nothing here catches it.
        String lottieJson = FileUtils.readFile(jsonPath, "config.json");
        AppLog.logLiveCommon(LOG_TAG, "readBigGiftConfig json = " + lottieJson);
        if (!TextUtils.isEmpty(lottieJson)) {
            giftConfig = new Gson().fromJson(lottieJson, LottieGiftConfigData.class);
            addHeadViewsFromConfig();
        }

    }

    /**
     * 添加sender和receiver的头像view
     */
    private void addHeadViewsFromConfig() {
        // Avatars are added only when the config carries both a sender and a receiver entry; with
        // either missing, neither view is created. The sender view is added first, so the receiver
        // comes later in child order and draws over it where they overlap.
        if (giftConfig == null) {
            AppLog.logLiveCommon(LOG_TAG, "addSendAndReceiverHeadView configData is null return");
            return;
        }
        AndroidConfigData androidConfig = giftConfig.getAndroidConfig();
        if (androidConfig == null) {
            return;
        }
        LottieHeadConfigData receiverConfigHead = androidConfig.getReceiver();
        LottieHeadConfigData senderConfigHead = androidConfig.getSender();
        if (receiverConfigHead == null || senderConfigHead == null) {
            return;
        }

        AppLog.logLiveCommon(LOG_TAG, "sender and receiver head icon can show");
        addSenderHeadView(senderConfigHead);
        addReceiverHeadView(receiverConfigHead);
    }

    /**
     * Both avatar views inflate the same layout and look up the same image id; each starts GONE
     * and becomes visible only through the frame listener.
     */
    private void addSenderHeadView(LottieHeadConfigData senderConfigHead) {
        senderHeadView = View.inflate(context, R.layout.common_gift_lottie_head_view, null);
        senderHeadView.setVisibility(View.GONE);
        senderHeadImage = (ImageView) senderHeadView.findViewById(R.id.iv_receiver);
        addView(senderHeadView);
        layoutHeadView(senderHeadView, senderConfigHead);

    }

    private void addReceiverHeadView(LottieHeadConfigData receiverConfigHead) {
        receiverHeadView = View.inflate(context, R.layout.common_gift_lottie_head_view, null);
        receiverHeadImage = (ImageView) receiverHeadView.findViewById(R.id.iv_receiver);
        receiverHeadView.setVisibility(View.GONE);
        addView(receiverHeadView);
        layoutHeadView(receiverHeadView, receiverConfigHead);
    }

    /**
     * Sizes the avatar in dp from the config frame and centres it on a point offset from the
     * screen centre by fractions of screen width and height, with the status bar taken off the
     * height. Example: a 1080 x 2340 px screen with a 60 px status bar, a 50 x 50 dp frame that
     * dip2px turns into 150 px, cxRate 0.2 and cyRate -0.1 give available height 2280, topMargin =
     * 1140 - 228 - 75 = 837 and leftMargin = 540 + 216 - 75 = 681.
     */
    private void layoutHeadView(View headView, LottieHeadConfigData senderConfigHead) {
        LottieHeaderFrame receiverFrame = senderConfigHead.getFrame();
        if (receiverFrame == null) {
            return;
        }

        int receiverWidth = DensityUtils.dip2px(context, (float) receiverFrame.getcWidth());
        int receiverHeight = DensityUtils.dip2px(context, (float) receiverFrame.getcHeight());
        LayoutParams receiverLp = new LayoutParams(receiverWidth, receiverHeight);

        int physicalWidth = DensityUtils.getScreenWidth(context);
        int physicalHeight = DensityUtils.getScreenHeight(context);
        int avaliableHeight = physicalHeight - DensityUtils.getStatusBarHeight(context);
        receiverLp.topMargin =
                (int) (avaliableHeight / 2 + avaliableHeight * receiverFrame.getCyRate() - receiverHeight / 2);
        receiverLp.leftMargin =
                (int) (physicalWidth / 2 + physicalWidth * receiverFrame.getCxRate() - receiverWidth / 2);

        AppLog.logLiveCommon(LOG_TAG, "topMargin:" + receiverLp.topMargin + "; leftMargin:" + receiverLp.leftMargin);

        headView.setLayoutParams(receiverLp);
    }

    /**
     * Plays lottieMusic.mp3 from the bundle folder through the shared GiftAudioPlayer instance,
     * first stopping and releasing whatever it was playing. A missing file logs and returns but
     * leaves audioPlayer set, so a later stopGiftAudio still releases it. Completion or an error
     * goes through stopGiftAudio.
     */
    private void startGiftAudio(DataLottie lottie) {
        audioPlayer = GiftAudioPlayer.getInstance();
        audioPlayer.stopPlayback();
        audioPlayer.releasePlayer();

        String audioPath = lottie.getJsonPath() + "/lottieMusic.mp3";
        try {
            File audioFile = new File(audioPath);
            if (!audioFile.exists()) {
                AppLog.logLiveCommon(LOG_TAG, "startPlayAudio audio not exist");
                return;
            }

            audioPlayer.playSdcardAudio(context, audioPath);

            audioPlayer.setListener(new GiftAudioPlayer.AudioPlayerListener() {
                @Override
                public void onPrepared() {
                    AppLog.logLiveCommon(LOG_TAG, "startPlayAudio onPLayPrepared");
                }

                @Override
                public void onComplete() {
                    stopGiftAudio();
                    AppLog.logLiveCommon(LOG_TAG, "startPlayAudio onPlayComplete");
                }

                @Override
                public void onError(String errmsg) {
                    stopGiftAudio();
                    AppLog.logLiveCommon(LOG_TAG, "startPlayAudio onPlayError : " + errmsg);
                }
            });

            audioPlayer.startPlayback();
        } catch (IOException e) {
            e.printStackTrace();
            AppLog.logLiveCommon(LOG_TAG, "startPlayAudio exception = " + e.getMessage());
        }
    }

    /**
     * Clearing audioPlayer makes repeated calls from the Lottie end, audio completion, the close
     * button and release do nothing after the first. The avatar hidden flags are reset here only
     * when a player was held.
     */
    private void stopGiftAudio() {
        if (audioPlayer != null) {
            audioPlayer.stopPlayback();
            audioPlayer.releasePlayer();
            audioPlayer = null;

            senderHeadHidden = false;
            receiverHeadHidden = false;
        }
    }

    /**
     * Adds a per-frame listener that keeps avatars hidden until the config's headicon show time in
     * ms of play time, then shows them and starts their configured fades. headIconsEnabled is read
     * on every frame, so bindGiftInfo can enable avatars after this listener is added.
     */
    private void setAnimationEventListener(DataGoods giftGoods) {
        if (giftConfig == null) {
            return;
        }

        lottieView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long curPlayTime = animation.getCurrentPlayTime();

                if (!headIconsEnabled) {
                    return;
                }

                if (curPlayTime < giftConfig.getHeadiconShowTime()) {
                    hideHeadViews();
                } else {
                    updateHeadViews(curPlayTime);
                }
            }
        });
    }

    /**
     * Runs on every frame before the show time; resetting both flags here lets the fades start
     * again once the show time has passed on a replay.
     */
    private void hideHeadViews() {
        if (senderHeadView != null) {
            senderHeadView.setVisibility(GONE);
        }
        if (receiverHeadView != null) {
            receiverHeadView.setVisibility(GONE);
        }

        senderHeadHidden = false;
        receiverHeadHidden = false;
    }

    /**
     * Forces both avatars visible on every frame after the show time, then lets each start its
     * fade once.
     */
    private void updateHeadViews(long curPlayTime) {
        if (giftConfig == null) {
            return;
        }

        if (senderHeadView != null) {
            senderHeadView.setVisibility(VISIBLE);
        }
        if (receiverHeadView != null) {
            receiverHeadView.setVisibility(VISIBLE);
        }

        AndroidConfigData configData = giftConfig.getAndroidConfig();
        if (configData == null) {
            return;
        }
        LottieHeadConfigData receiverConfigHead = configData.getReceiver();
        LottieHeadConfigData senderConfigHead = configData.getSender();
        hideReceiverHeadAnimation(receiverConfigHead, curPlayTime);
        hideSenderHeadAnimation(senderConfigHead, curPlayTime);
    }

    /**
     * Starts the sender avatar's configured alpha fade on the first frame whose play time reaches
     * st, going from sa to ea over du ms; the hidden flag keeps later frames from restarting it.
     * With st 2000, sa 1, ea 0 and du 300 the avatar fades out between about 2000 and 2300 ms. Any
     * missing config level returns quietly.
     */
    private void hideSenderHeadAnimation(LottieHeadConfigData senderConfigHead, long curPlayTime) {
        if (senderHeadHidden) {
            return;
        }

        if (senderConfigHead == null) {
            return;
        }

        LottieHeaderAnimation senderHeadAnimation = senderConfigHead.getAnimation();
        if (senderHeadAnimation == null) {
            return;
        }

        LottieAlphaAnimation alphaAnimation = senderHeadAnimation.getAlphaAnimation();
        if (alphaAnimation == null) {
            return;
        }

        if (alphaAnimation.getSt() <= curPlayTime && senderHeadView != null) {
            senderHeadHidden = true;
            AppLog.logLiveCommon(LOG_TAG, "start hideSenderHeadAnimation");
            senderHeadAnimator =
                    ObjectAnimator.ofFloat(senderHeadView, "alpha", alphaAnimation.getSa(), alphaAnimation.getEa());
            senderHeadAnimator.setDuration(alphaAnimation.getDu());
            senderHeadAnimator.start();
        }
    }

    /**
     * Same rule as the sender version, applied to the receiver avatar.
     */
    private void hideReceiverHeadAnimation(LottieHeadConfigData receiverConfigHead, long curTime) {
        if (receiverHeadHidden) {
            return;
        }

        if (receiverConfigHead == null) {
            return;
        }

        LottieHeaderAnimation receiverHeadAnimation = receiverConfigHead.getAnimation();
        if (receiverHeadAnimation == null) {
            return;
        }

        LottieAlphaAnimation animation = receiverHeadAnimation.getAlphaAnimation();
        if (animation == null) {
            return;
        }

        if (animation.getSt() <= curTime && receiverHeadView != null) {
            receiverHeadHidden = true;
            AppLog.logLiveCommon(LOG_TAG, "start hideReceiverHeadAnimation");
            receiverHeadAnimator =
                    ObjectAnimator.ofFloat(receiverHeadView, "alpha", animation.getSa(), animation.getEa());
            receiverHeadAnimator.setDuration(animation.getDu());
            receiverHeadAnimator.start();
        }
    }

    /**
     * Inflating with this as root attaches the layout to this view and returns this, so
     * rootView.findViewById and plain findViewById search the same tree.
     */
    private void initViews(Context context) {
        this.context = context;

        View rootView = LayoutInflater.from(context).inflate(R.layout.common_gift_layout_lottie_view, this);
        lottieView = (LottieAnimationView) rootView.findViewById(R.id.lottie_gift);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close_wsjl);
        countTextView = (TextView) rootView.findViewById(R.id.tv_gift_count);
        sendGiftNameView = (TextView) findViewById(R.id.tv_send_big_gift_name);
        userInfoLayout = (UserIdentificationInfoLayout) findViewById(R.id.uiil_user_info);
        sendGiftTipsView = (TextView) findViewById(R.id.tv_send_big_gift_tips);
        bigGiftContainer = (LinearLayout) findViewById(R.id.llayout_big_gift);
        giftNameView = (TextView) rootView.findViewById(R.id.tv_gift_name);
        bombContainer = (FrameLayout) rootView.findViewById(R.id.fl_bomb_container);
    }

    /**
     * 绑定界面信息和交互
     */
    public void bindGiftInfo(DataGoods giftGoods, String sendGiftName, String giftName, boolean mirrorBomb) {
        // Fades the info container in over one second, then fills the sender, receiver and gift
        // texts, seeds comboCount from the goods and loads the avatars. Avatar images only load
        // into views that showGift created from config.json, so this call belongs after showGift.
        ObjectAnimator animator = ObjectAnimator.ofFloat(bigGiftContainer, "alpha", 0f, 1.0f);
        animator.setDuration(1000);
        animator.start();

        this.mirrorBomb = mirrorBomb;

        sendGiftNameView.setText(sendGiftName);
        userInfoLayout.setLoginData(giftGoods.getGiftSender());

        DataLogin receiverInfo = giftGoods.getReceiveUser();
        if (receiverInfo != null) {
            String receiverNickName = receiverInfo.getNickname();
            if (TextUtils.isEmpty(receiverNickName)) {
                receiverNickName = ResourceUtils.getString(R.string.sub_title_anchor);
            }

            // With sendTextAsPrefix the fixed text comes before the nickname, otherwise after it;
            // an empty nickname is replaced by the anchor title string, and without receiver info
            // the tips text is left unchanged.
            String fullSendTxt = ResourceUtils.getString(R.string.live_gift_send_a) + receiverNickName;
            if (!AppConfig.sendTextAsPrefix) {
                fullSendTxt = receiverNickName + ResourceUtils.getString(R.string.live_gift_send_a);
            }
            sendGiftTipsView.setText(fullSendTxt);
        }

        giftNameView.setText(giftName);

        comboCount = giftGoods.getCount();
        countTextView.setText("x" + comboCount);

        setHeaderIcon(giftGoods);
    }

    /**
     * Avatars are enabled only when the sender avatar URL is non-empty; otherwise the method
     * returns before headIconsEnabled is set or any image loads. The receiver URL falls back to
     * one built from the receiver id, and each image loads only if its view exists.
     */
    private void setHeaderIcon(DataGoods dataGoods) {
        AppLog.logLiveCommon(LOG_TAG, "receiver head url = " + dataGoods.getReceiverHeadImageUrl()
                + " sender header url = " + dataGoods.getoAvatar());

        if (TextUtils.isEmpty(dataGoods.getoAvatar())) {
            AppLog.logLiveCommon(LOG_TAG, "setHeaderIcon sender icon url is empty");
            return;
        }

        headIconsEnabled = true;
        String receiverIconUrl = TextUtils.isEmpty(dataGoods.getReceiverHeadImageUrl())
                ? buildAvatarUrl(dataGoods.getGiftReceiverID())
                : dataGoods.getReceiverHeadImageUrl();

        if (dataGoods != null && receiverHeadImage != null) {
            ImageLoaderUtils.displayAvatar(receiverIconUrl, receiverHeadImage, R.drawable.pic_me_avatar);
        }

        if (dataGoods != null && senderHeadImage != null) {
            ImageLoaderUtils.displayAvatar(dataGoods.getoAvatar(), senderHeadImage, R.drawable.pic_me_avatar);
        }
    }

    /**
     * Returns an empty string for ids of 0 or below; otherwise appends the id, ".png" and a t
     * query holding the current time in ms to the account service's prefix, so each call gives a
     * different URL.
     */
    private String buildAvatarUrl(long receiverUid) {
        if (receiverUid <= 0) {
            return "";
        }

        return ServiceLocator.getInstance().getAccountService().getAvatarUrlPrefix() + receiverUid + ".png?t="
                + System.currentTimeMillis();
    }

    /**
     * 更新礼物数量
     */
    public void updateGiftCount(int count, boolean isCombo) {
        // Combo updates only apply while Lottie is still playing; once it has stopped the new
        // count is dropped. After release lottieView is null, so this check passes and the count,
        // text and explosion steps still run while the fade returns at once.
        if (lottieView != null && !lottieView.isAnimating()) {
            return;
        }

        fadeOutLottieView();
        comboCount = count;
        if (giftGoods != null) {
            giftGoods.setCount(comboCount);
        }

        countTextView.setText("x" + count);
        playCountAnimation(countTextView, isCombo);

        // 中礼物，处理爆炸效果
        showBombIfNeeded();
    }

    /**
     * When a higher level is reached while an explosion is still showing, the container fades out
     * over one second, the old explosion is released and the new one starts; otherwise the new one
     * starts right away.
     */
    private void showBombIfNeeded() {
        if (checkNeedShowBomb()) {
            if (bombShowing) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(bombContainer, "alpha", 1.0f, 0.0f);
                animator.setDuration(1000);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (explosionView != null) {
                            explosionView.release();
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

    /**
     * combo的动画效果
     */
    private void playCountAnimation(TextView countTextView, boolean isCombo) {
        // Ends and cancels the previous pulse with its listeners removed first, so a rapid run of
        // combos leaves the label at its end values instead of mid-pulse.
        if (countAnimatorSet != null) {
            countAnimatorSet.removeAllListeners();
            countAnimatorSet.end();
            countAnimatorSet.cancel();
        }

        // Both scales go 1 to 1.5 to 0.8 and back to 1 over 500 ms linearly, and alpha animates to
        // 1 from the view's current value, since a single value means the start is read from the
        // view.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(countTextView, "scaleX", 1.0f, 1.5f, 0.8f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(countTextView, "scaleY", 1.0f, 1.5f, 0.8f, 1.0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(countTextView, "alpha", 1.0f);

        countAnimatorSet = new AnimatorSet();
        countAnimatorSet.setDuration(500);
        countAnimatorSet.setInterpolator(new LinearInterpolator());
        countAnimatorSet.playTogether(scaleXAnimator, scaleYAnimator, alpha);

        mainAnimatorSet = new AnimatorSet();
        // For a combo, a 200 ms entrance first brings the label in from 40 dp to the left, at half
        // scale and transparent, then the 500 ms pulse follows, 700 ms in total.
        if (isCombo) {
            ObjectAnimator alphaEnd = ObjectAnimator.ofFloat(countTextView, "alpha", 0.0f, 1.0f);
            ObjectAnimator scaleXAnimatorEnd = ObjectAnimator.ofFloat(countTextView, "scaleX", 0.5f, 1.0f);
            ObjectAnimator scaleYAnimatorEnd = ObjectAnimator.ofFloat(countTextView, "scaleY", 0.5f, 1.0f);
            ObjectAnimator transX = ObjectAnimator.ofFloat(countTextView, "translationX",
                    -DensityUtils.dip2px(AppManager.getInstance().getContext(), 40), 0.0f);

            AnimatorSet endAnimatorSet = new AnimatorSet();
            endAnimatorSet.playTogether(alphaEnd, scaleXAnimatorEnd, scaleYAnimatorEnd, transX);
            endAnimatorSet.setDuration(200);

            mainAnimatorSet.playSequentially(endAnimatorSet, countAnimatorSet);
        } else {
            mainAnimatorSet.play(countAnimatorSet);
        }
        mainAnimatorSet.start();
    }

    /**
     * Count as last set by bindGiftInfo or updateGiftCount.
     */
    public int getCurrentCount() {
        return comboCount;
    }

    /**
     * Detach is the automatic release point; afterwards lottieView is null and the asynchronous
     * callbacks become no-ops.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /**
     * 动画释放资源
     */
    public void release() {
        // Stops music, cancels running animator sets, recycles the cached explosion bitmap,
        // cancels and drops the Lottie view and releases the explosion view, then clears the
        // giftCallback and animationListener fields. The references captured by showGift's
        // listeners are separate and are not cleared here.
        stopGiftAudio();

        if (mainAnimatorSet != null) {
            boolean mainAnimatorSetRuning = mainAnimatorSet.isRunning();
            if (mainAnimatorSetRuning) {
                mainAnimatorSet.cancel();
            }
        }

        if (countAnimatorSet != null) {
            boolean countAnimatorSetRuning = countAnimatorSet.isRunning();
            if (countAnimatorSetRuning) {
                countAnimatorSet.cancel();
            }
        }

        if (bombBitmap != null) {
            bombBitmap.recycle();
            bombBitmap = null;
        }

        if (lottieView != null) {
            lottieView.cancelAnimation();
            lottieView = null;
        }

        if (explosionView != null) {
            explosionView.release();
        }

        if (giftCallback != null) {
            giftCallback = null;
        }

        if (animationListener != null) {
            animationListener = null;
        }
    }

    /**
     * Moves the info container 90 dp above the bottom; the cast uses RelativeLayout's
     * LayoutParams, so the container's parent must be a RelativeLayout.
     */
    public void resetBottomMargin() {
        LayoutParams layoutParams = (LayoutParams) bigGiftContainer.getLayoutParams();
        layoutParams.bottomMargin = DensityUtils.dip2px(getContext(), 90.0f);
        bigGiftContainer.setLayoutParams(layoutParams);
    }

}
