/*
 * Runs a scripted guide that imitates a live audio room. It loads images, Lottie animations and
 * audio clips from paths resolved through NewbieGuideManager, then plays message clips one after
 * another while scrolling a chat list. Progress is held in guideStep (0 to 4), which moves on
 * through VoicePlayer state callbacks, taps on the click area, and the end of the gift animation
 * after the user claims a gift through a server call. A background HandlerThread polls the shared
 * VoicePlayer to drive the host's head ring. Reaching the last step, or skipping, reports
 * completion to the server and sets a result for the caller.
 */
package com.solrino.room.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieListener;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataYueHuaLiveGuide;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.gift.helper.GiftHelper;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.TextGradientUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.thread.PriorityTask;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.player.VoicePlayer;
import com.solrino.room.R;
import com.solrino.room.gift.backpack.BackpackManager;
import com.solrino.room.manager.NewbieGuideManager;
import com.solrino.room.view.ArcProgress;
import com.solrino.room.view.YuehuaLiveEffectsView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class YueHuaGuideLiveActivity extends BaseActivity implements View.OnClickListener, VoicePlayer.VoicePlayerListener {

    public static final String LOG_TAG = "YueHuaGuideLiveActivity";
    public static final String ANDROID_PAGE_NAME = "Android_YueHuaGuideLiveActivity";
    /**
     * Intent extra key under which start stores the guide data and initData reads it back with
     * getSerializableExtra.
     */
    private static final String KEY_DATA = "key_data";

    /**
     * Distance the chat list scrolls each time playAudioAndScroll starts a message. It is
     * converted to px at call time.
     */
    private static final int SCROLL_DISTANCE_DP = 146;
    /**
     * The left cloud starts this far left of the screen and slides in to x = 0. The right cloud
     * stops this far in from the right edge, plus 10 px.
     */
    private static final int LEFT_CLOUD_OFFSET_DP = 240;
    private static final int RIGHT_CLOUD_OFFSET_DP = 118;

    /**
     * guideStep also indexes audioPaths. Steps 0 to 2 play the clip at their own index. STEP_THIRD
     * plays nothing and waits for the gift claim. STEP_END plays the clip at index 3.
     */
    private static final int STEP_INIT = 0;
    private static final int STEP_FIRST = 1;
    private static final int STEP_SECOND = 2;
    private static final int STEP_THIRD = 3;
    private static final int STEP_END = 4;

    private static final int VALUE_DEFAULT_ONE = 1;
    private static final int DEFAULT_DELAY_MS = 1000;
    private static final int MSG_POLL_VOICE = VALUE_DEFAULT_ONE;
    /**
     * Result code set by completeGuide when the guide is finished or skipped.
     */
    public static final int RESULT_GUIDE_COMPLETE = 101;

    private Button closeButton;
    private LottieAnimationView showAnimation;
    private LottieAnimationView headAnimation;
    private LottieAnimationView bodyAnimation;
    private LottieAnimationView catGiftAnimation;
    private ScrollView danmuScrollView;
    private View clickArea;
    private ImageView acceptGiftButton;
    private ImageView hostGiftImage;
    private TextView listeningNumText;
    private ArcProgress hostHeadProgress;
    private ImageView starImage1;
    private ImageView starImage2;
    private ImageView starImage3;
    private ImageView starImage4;
    private ImageView starImage5;
    private ImageView starImage6;
    private View giftBgView;
    private ImageView leftCloudImage;
    private ImageView rightCloudImage;
    private ImageView danmuImage1;
    private ImageView danmuImage2;
    private ImageView danmuImage3;
    private ImageView danmuImage4;
    private ImageView levelImage;
    private ImageView guardImage;
    private AvatarImageView hostAvatarView;
    private YuehuaLiveEffectsView effectsView;
    private ImageView yuehuaBgImage;
    private CommonDialog guideDialog;

    /**
     * Set only from the start of the show Lottie until its own clip ends. While it is set, the
     * head animation and ring progress are held back, and onGuideStepFinished does not advance the
     * step.
     */
    private boolean isAudioPlaying = false;
    /**
     * Recorded when the delayed step-1 playback finds the activity paused, so that onResume plays
     * message 2 instead.
     */
    private boolean wasPausedBeforeResume;
    private int guideStep = STEP_INIT;
    /**
     * Five clip paths. Indices 0–3 are messages 1–4, and index 4 (audioPaths.length - 1) is the
     * show Lottie's clip.
     */
    private final String[] audioPaths = new String[5];

    /**
     * Owns the looper for voiceHandler. It is quit in onDestroy after its pending messages are
     * removed.
     */
    private HandlerThread voiceThread;
    private Handler voiceHandler;
    private DataYueHuaLiveGuide guideData;
    private PriorityTask commonHelper;
    /**
     * 星光闪烁的alpha范围
     */
    private static final float[][] STAR_ALPHA_RANGES = {
            {1f, 0f},
            {0.2f, 1f},
            {1f, 0f},
            {0.3f, 1f},
            {1f, 0.5f},
            {0.1f, 1f}
    };
    private GiftHelper giftHelper;
    /**
     * Main-thread handler for every delayed step. It is created only when guide data is present,
     * so onDestroy null-checks it.
     */
    private Handler delayHandler;

    /**
     * The data goes in as an extra and initData reads it back with getSerializableExtra, so it
     * must travel as a Serializable extra.
     */
    public static void start(Activity activity, DataYueHuaLiveGuide data, int requestCode) {
        Intent intent = new Intent(activity, YueHuaGuideLiveActivity.class);
        intent.putExtra(KEY_DATA, data);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews must run before initData, because the loading and delayed playback in initData
        // write into the bound views.
        setContentView(R.layout.activity_yuehua_live);
        bindViews();
        initData();
        // Slide-in transition, mirrored by the one in finish.
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out_ex);
    }

    private void bindViews() {
        closeButton = findViewById(R.id.btn_living_close);
        showAnimation = findViewById(R.id.lav_yuehua_show);
        headAnimation = findViewById(R.id.lav_yuehua_head);
        bodyAnimation = findViewById(R.id.lav_yuehua_body);
        effectsView = findViewById(R.id.effect_view);
        danmuScrollView = findViewById(R.id.scroll_danmu);
        clickArea = findViewById(R.id.view_click);
        acceptGiftButton = findViewById(R.id.btn_receive_gift);
        catGiftAnimation = findViewById(R.id.lav_cat_gift);
        hostGiftImage = findViewById(R.id.btn_gift_host);
        listeningNumText = findViewById(R.id.tv_live_listening_num);
        hostHeadProgress = findViewById(R.id.apg_anim_host_head);
        yuehuaBgImage = findViewById(R.id.iv_yuehua_bg);
        starImage1 = findViewById(R.id.iv_star1);
        starImage2 = findViewById(R.id.iv_star2);
        starImage3 = findViewById(R.id.iv_star3);
        starImage4 = findViewById(R.id.iv_star4);
        starImage5 = findViewById(R.id.iv_star5);
        starImage6 = findViewById(R.id.iv_star6);
        giftBgView = findViewById(R.id.bg_gift);
        leftCloudImage = findViewById(R.id.iv_left_cloud);
        rightCloudImage = findViewById(R.id.iv_right_cloud);
        levelImage = findViewById(R.id.iv_level);
        guardImage = findViewById(R.id.iv_guard);
        hostAvatarView = findViewById(R.id.aiv_host_head);
        danmuImage1 = findViewById(R.id.iv_danmu1);
        danmuImage2 = findViewById(R.id.iv_danmu2);
        danmuImage3 = findViewById(R.id.iv_danmu3);
        danmuImage4 = findViewById(R.id.iv_danmu4);

        hostAvatarView.setKVisiable(0);
        hostAvatarView.setVipInfo((byte) 0, 1, 0, null);
        acceptGiftButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        showAnimation.setOnClickListener(this);
        // This listener is removed once the show Lottie starts, so taps stop skipping from then
        // on.
        clickArea.setOnClickListener(this);
        initListeningStyle();
        setupAnimationListeners();
    }

    /**
     * Puts the listener icon on the left and applies a vertical text gradient. The top colour
     * blends to white by y = 15 px (position 0.5 of a 30 px span), and CLAMP keeps white below
     * that.
     */
    private void initListeningStyle() {
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.live_icon_ky_front, null);
        listeningNumText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        float[] positions = {0f, 0.5f};
        int[] colors = {getResources().getColor(R.color.color_CCFF8383), Color.WHITE};
        LinearGradient linearGradient = new LinearGradient(0f, 0f, 0f, 30f, colors, positions, Shader.TileMode.CLAMP);
        TextGradientUtils.applyGradient(getApplicationContext(), listeningNumText, "333333", linearGradient, 9);
    }

    private void setupAnimationListeners() {
        // The chat list moves only through smoothScrollBy calls.
        danmuScrollView.setClickable(false);

        // The gift background appears as soon as the cat gift animation starts.
        catGiftAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                giftBgView.setVisibility(View.VISIBLE);
            }
        });
        // One-shot progress hook. At 40 % of the first playthrough it reveals the accept button.
        // On a later frame at or past 80 %, once the button is no longer GONE, it removes itself
        // and switches to an endless loop over the 30 %–70 % segment. For example, a frame at 0.45
        // shows the button and a frame at 0.82 starts the loop.
        catGiftAnimation.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedFraction = animation.getAnimatedFraction();
                if (animatedFraction >= 0.4f && acceptGiftButton.getVisibility() == View.GONE) {
                    acceptGiftButton.setVisibility(View.VISIBLE);
                } else if (animatedFraction >= 0.8f) {
                    catGiftAnimation.removeAllUpdateListeners();
                    catGiftAnimation.setMinAndMaxProgress(0.3f, 0.7f);
                    catGiftAnimation.setRepeatMode(ValueAnimator.RESTART);
                    catGiftAnimation.setRepeatCount(ValueAnimator.INFINITE);
                    catGiftAnimation.playAnimation();
                }
            }
        });
        showAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // On end, the show Lottie hands over to the gift part. It plays the next message,
                // reveals the cat gift after 5 s, and logs an analytics event.
                giftBgView.setVisibility(View.GONE);
                showAnimation.setVisibility(View.GONE);

                // The show Lottie is started only with guideStep at STEP_SECOND, by
                // advanceGuideStep or a skip tap, so this plays message 3.
                playAudioAndScroll(audioPaths[guideStep]);
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        catGiftAnimation.setVisibility(View.VISIBLE);
                        catGiftAnimation.playAnimation();

                    }
                }, 5000);

                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("uid", "" + ServiceLocator.getInstance().getUserManager().getUid());
                AnalyticsTracker.getInstance().createEvent("default", "finish_lottie_yuehua").setCurrentPageId(getCurrentPageId()).setDataMap(eventMap).setEventType("3").commit();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                giftBgView.setVisibility(View.VISIBLE);
                // Setting the flag before playAudio makes this clip's state callbacks skip the
                // head animation and the step advance. The clip's end only clears the flag.
                isAudioPlaying = true;
                playAudio(audioPaths[audioPaths.length - 1]);
            }
        });

        // Registers for player state callbacks. onDestroy sets the listener back to null.
        VoicePlayer.getInstance().setListener(this);
    }

    private void initData() {
        voiceThread = new HandlerThread("voiceThread");
        voiceThread.start();
        // Polls the player every 100 ms to drive the host head progress while audio plays
        voiceHandler = new Handler(voiceThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Each poll reschedules itself, so it runs from creation until onDestroy removes
                // the messages.
                if (msg.what == MSG_POLL_VOICE) {
                    if (VoicePlayer.getInstance().isPlaying()) {
                        // The ring moves only for message clips, not for the show Lottie's clip.
                        if (!isAudioPlaying) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The view is touched only on the UI thread.
                                    // giftHelper.nextProgress receives the ring's max as its
                                    // argument.
                                    hostHeadProgress.setProgress(giftHelper.nextProgress((int) hostHeadProgress.getMaxProgress()));
                                }
                            });
                        }
                    }
                    scheduleVoicePoll();
                }
            }
        };
        // Polling starts before the intent checks, so it runs even without guide data. giftHelper
        // is assigned right after, well before the first poll 100 ms later.
        scheduleVoicePoll();

        giftHelper = new GiftHelper();
        Intent intent = getIntent();
        // Without an intent or data, the method returns before delayHandler exists, and no clip or
        // resource is loaded.
        if (intent == null) {
            return;
        }
        guideData = (DataYueHuaLiveGuide) intent.getSerializableExtra(KEY_DATA);
        if (guideData == null) {
            return;
        }

        loadGuideResources();
        delayHandler = new Handler();
        // The first message plays after 1 s, with guideStep still at STEP_INIT.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playAudio(audioPaths[guideStep]);
            }
        }, DEFAULT_DELAY_MS);
    }

    private void loadGuideResources() {
        // Fills audioPaths in step order. The last slot holds the show Lottie's clip, played from
        // its start listener.
        audioPaths[STEP_INIT] = resolvePath(guideData.getMessage1().getAudioPath());
        audioPaths[STEP_FIRST] = resolvePath(guideData.getMessage2().getAudioPath());
        audioPaths[STEP_SECOND] = resolvePath(guideData.getMessage3().getAudioPath());
        audioPaths[STEP_THIRD] = resolvePath(guideData.getMessage4().getAudioPath());
        audioPaths[STEP_THIRD + 1] = resolvePath(guideData.getLottie_1().getAudioPath());

        // The background takes an already resolved path, while loadImage resolves its argument
        // itself.
        effectsView.setBitmapBg(resolvePath(guideData.getBackgroundImage()));
        loadImage(hostAvatarView.getAvatarIv(), guideData.getLittleYueHuaIcon());
        loadImage(yuehuaBgImage, guideData.getLittleYueHuaLightImage());
        loadImage(levelImage, guideData.getLevelImage());
        loadImage(guardImage, guideData.getVisitorImage());
        loadImage(acceptGiftButton, guideData.getAcceptButtonImage());
        loadImage(guardImage, guideData.getVisitorImage());
        loadImage(leftCloudImage, guideData.getLeftCloudImage());
        loadImage(rightCloudImage, guideData.getRightCloudImage());
        loadImage(guardImage, guideData.getVisitorImage());
        loadImage(danmuImage1, guideData.getMessage1().getImagePath());
        loadImage(danmuImage2, guideData.getMessage2().getImagePath());
        loadImage(danmuImage3, guideData.getMessage3().getImagePath());
        loadImage(danmuImage4, guideData.getMessage4().getImagePath());

        loadLottieAnimation(headAnimation,
                resolvePath(guideData.getHeadAnimation_1().getImagePath()),
                resolvePath(guideData.getHeadAnimation_1().getDataJson()));
        loadLottieAnimation(bodyAnimation,
                resolvePath(guideData.getBodyAnimation_1().getImagePath()),
                resolvePath(guideData.getBodyAnimation_1().getDataJson()));
        loadLottieAnimation(showAnimation,
                resolvePath(guideData.getLottie_1().getImagePath()),
                resolvePath(guideData.getLottie_1().getDataJson()));
        loadLottieAnimation(catGiftAnimation,
                resolvePath(guideData.getLottie_2().getImagePath()),
                resolvePath(guideData.getLottie_2().getDataJson()));

        // The star path is resolved here once, and loadStarImages hands it to the loader
        // unchanged.
        loadStarImages(NewbieGuideManager.getInstance().getResFilePath(guideData.getStarImage()), starImage1, starImage2, starImage3, starImage4, starImage5, starImage6);

        // Example at density 3 on a 1080 px wide screen: the left cloud goes from -720 px to 0,
        // and the right cloud goes from 1080 to 1080 - 354 + 10 = 736 px, both over 1 s.
        int leftCloudOffset = DensityUtils.dp2px(this, LEFT_CLOUD_OFFSET_DP);
        int rightCloudOffset = DensityUtils.dp2px(this, RIGHT_CLOUD_OFFSET_DP);
        leftCloudImage.setX(-leftCloudOffset);
        rightCloudImage.setX(DensityUtils.getScreenWidth(this));
        leftCloudImage.animate().x(0).setDuration(1000).start();
        rightCloudImage.animate().x(DensityUtils.getScreenWidth(this) - rightCloudOffset + 10).setDuration(1000).start();
    }

    private void scheduleVoicePoll() {
        voiceHandler.sendEmptyMessageDelayed(MSG_POLL_VOICE, 100);
    }

    private void playAudioAndScroll(String audioPath) {
        playAudio(audioPath);
        // Each new message scrolls the chat list down by 146 dp so the next bubble comes into
        // view.
        danmuScrollView.smoothScrollBy(0, DensityUtils.dp2px(this, SCROLL_DISTANCE_DP));
    }

    private void playAudio(String audioPath) {
        VoicePlayer.getInstance().play(audioPath);
    }

    /**
     * Codes 1 and 2 start the head animation unless the show clip is playing. Codes 3 and 4 close
     * the current step, and case 4 falls through to default, which only breaks.
     */
    @Override
    public void onStateChanged(int status) {
        switch (status) {
            case 1:
            case 2:
                if (isAudioPlaying) {
                    break;
                }
                headAnimation.playAnimation();
                break;
            case 3:
            case 4:
                onGuideStepFinished();
            default:
                break;
        }
    }

    private void onGuideStepFinished() {
        // Freezes the head on its last frame whenever a clip ends.
        headAnimation.setProgress(1);
        headAnimation.pauseAnimation();
        // The end of the show clip only clears the flag and leaves guideStep unchanged.
        if (isAudioPlaying) {
            isAudioPlaying = false;
            return;
        }
        // At STEP_THIRD the guide waits for the gift claim, and playGiftAnimation advances it.
        if (guideStep == STEP_THIRD) {
            return;
        }
        // After the last message ends at STEP_END, the screen closes itself after 3 s.
        if (guideStep >= STEP_END) {
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 3000);
        } else {
            advanceGuideStep();
        }
    }

    private void advanceGuideStep() {
        // Trace: a message ending at step 0 leads to step 1, and one ending at step 2 leads to
        // step 3. STEP_END is reached only from playGiftAnimation.
        guideStep++;
        if (guideStep == STEP_FIRST) {
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the activity is paused when the 1 s delay runs, playback is deferred to
                    // onResume.
                    wasPausedBeforeResume = isPaused();
                    if (!wasPausedBeforeResume) {
                        playAudioAndScroll(audioPaths[guideStep]);
                    }
                }
            }, DEFAULT_DELAY_MS);
        } else if (guideStep == STEP_SECOND) {
            // Disables skipping and starts the show Lottie. Its end listener later plays message
            // 3.
            clickArea.setOnClickListener(null);
            showAnimation.setVisibility(View.VISIBLE);
            showAnimation.playAnimation();
        } else if (guideStep == STEP_END) {
            // Reports completion first, then plays message 4 (index 3). From here on,
            // handleCloseRequest closes without the dialog.
            completeGuide();
            playAudioAndScroll(audioPaths[guideStep - 1]);
            catGiftAnimation.setVisibility(View.GONE);
            closeButton.setText(R.string.bubble_close);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Skipping is allowed only at steps 0 and 1, only while a message is playing, and never
        // on a repeated rapid click or while the show Lottie audio plays.
        if (id == R.id.view_click) {
            // Ignores taps that BackpackManager reports as too rapid.
            if (BackpackManager.getInstance().isRapidRequest()) {
                return;
            }
            if (guideStep > STEP_FIRST) {
                return;
            }
            if (!VoicePlayer.getInstance().isPlaying()) {
                return;
            }
            if (isAudioPlaying) {
                return;
            }
            // Stops the current clip and advances by hand. Step 0 jumps to message 2, and step 1
            // jumps straight to the show Lottie, freezing the head just as onGuideStepFinished
            // would.
            VoicePlayer.getInstance().stop();
            guideStep++;

            if (guideStep == STEP_FIRST) {
                playAudioAndScroll(audioPaths[guideStep]);
            } else {
                clickArea.setOnClickListener(null);
                headAnimation.setProgress(1);
                headAnimation.pauseAnimation();
                showAnimation.setVisibility(View.VISIBLE);
                showAnimation.playAnimation();
            }
        } else if (id == R.id.btn_living_close) {
            handleCloseRequest();
        } else if (id == R.id.btn_receive_gift) {
            receiveGift();
        }
    }

    private void receiveGift() {
        // Asks the server to grant the guide gift. The animation runs only on a successful
        // response.
        ApiRequests.getInstance().receiveGuideGift(ANDROID_PAGE_NAME, 1, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData data) {
                AppLog.debug(LOG_TAG, "receiveGift completed " + data);
                if (data != null && data.isSuccess()) {
                    // The activity may already be destroyed when the callback arrives, and then no
                    // animation runs.
                    if (isDestoryed()) {
                        return;
                    }
                    playGiftAnimation();
                    // 记录event
                    Map<String, String> eventMap = new HashMap<>();
                    eventMap.put("uid", "" + ServiceLocator.getInstance().getUserManager().getUid());
                    AnalyticsTracker.getInstance().createEvent("default", "click_getCat").setCurrentPageId(getCurrentPageId()).setDataMap(eventMap).setEventType("3").commit();
                } else {
                    // A null or failed response only shows a toast, so the accept button stays
                    // visible for a retry.
                    showToast(getString(R.string.live_receive_fail_retry));
                }
            }

            @Override
            public void failure(Throwable throwable) {
                AppLog.debug(LOG_TAG, "receiveGift throwable: " + throwable.getMessage());
                showToast(getString(R.string.live_receive_fail_retry));
            }
        });
    }

    private void handleCloseRequest() {
        // Before STEP_END, closing asks for confirmation. After it, the screen closes at once.
        // Back presses take this path too.
        if (guideStep < STEP_END) {
            showSkipGuideDialog();
        } else {
            finish();
        }
    }

    private void playGiftAnimation() {
        // Freezes the looping cat and drops any remaining update listener, so the accept button
        // cannot reappear.
        catGiftAnimation.pauseAnimation();
        catGiftAnimation.removeAllUpdateListeners();
        acceptGiftButton.setVisibility(View.GONE);

        // The cat shrinks to 30 %, fades out and drifts right and down by 40 % of its measured
        // size over 1.2 s, while spinning four full turns in the first 0.8 s.
        ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(catGiftAnimation, "scaleX", 1.0f, 0.3f).setDuration(1200);
        ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(catGiftAnimation, "scaleY", 1.0f, 0.3f).setDuration(1200);
        ObjectAnimator rotateAnimation = ObjectAnimator.ofFloat(catGiftAnimation, "rotation", 0.0f, 1440.0f).setDuration(800);
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(catGiftAnimation, "alpha", 1.0f, 0.0f).setDuration(1200);
        ObjectAnimator translateXAnimation = ObjectAnimator.ofFloat(catGiftAnimation, "translationX", 0.0f, catGiftAnimation.getWidth() * 0.4f).setDuration(1200);
        ObjectAnimator translateYAnimation = ObjectAnimator.ofFloat(catGiftAnimation, "translationY", 0.0f, catGiftAnimation.getHeight() * 0.4f).setDuration(1200);
        ObjectAnimator hostScaleXAnimation = ObjectAnimator.ofFloat(hostGiftImage, "scaleX", 1.0f, 1.3f, 1.0f).setDuration(500);
        ObjectAnimator hostScaleYAnimation = ObjectAnimator.ofFloat(hostGiftImage, "scaleY", 1.0f, 1.3f, 1.0f).setDuration(500);
        ObjectAnimator hostRotateAnimation = ObjectAnimator.ofFloat(hostGiftImage, "rotation", 0, -30, 30, -20, 20, 0).setDuration(300);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimation, scaleYAnimation, rotateAnimation, alphaAnimation, translateXAnimation, translateYAnimation);
        // The host gift pulses to 1.3x for 500 ms once the 1200 ms scale ends, then wobbles for
        // 300 ms. The whole set ends about 2.0 s after start.
        animatorSet.play(hostScaleXAnimation).after(scaleXAnimation);
        animatorSet.play(hostScaleXAnimation).with(hostScaleYAnimation);
        animatorSet.play(hostRotateAnimation).after(hostScaleXAnimation);
        animatorSet.start();

        // The background fade runs beside the set, matching the cat's 1.2 s fade.
        giftBgView.animate().alpha(0f).setDuration(1200).start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                giftBgView.setVisibility(View.GONE);
                // Only at the end of the set does the step move from STEP_THIRD to STEP_END.
                advanceGuideStep();
            }
        });
    }

    private void showSkipGuideDialog() {
        // The dialog is built once and reused on later close requests.
        if (guideDialog == null) {
            guideDialog = CommonDialog.create(this,
                    R.string.live_whether_skip_guide,
                    R.string.live_yuehua_guide_tip,
                    R.string.live_wait_thinking,
                    R.string.live_skip_guide,
                    new CommonDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View v) {
                            // This button only dismisses the dialog, and the guide carries on from
                            // its current step.
                            if (guideDialog != null) {
                                guideDialog.dismiss();
                            }
                        }
                    },
                    new CommonDialog.OnCancelClickListener() {
                        @Override
                        public void onCancelClickListener(View v) {
                            // Skipping counts as completing: the result is set, the server is
                            // told, and the screen closes.
                            completeGuide();
                            finish();
                        }
                    }).setCanceledOutside(true);
        }
        guideDialog.show();
    }

    /**
     * Each half cycle takes 1 s and reverses forever between the two alpha values.
     */
    private AlphaAnimation createBlinkAnimation(float fromAlpha, float toAlpha) {
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(1000);
        animation.setRepeatMode(AlphaAnimation.REVERSE);
        animation.setRepeatCount(AlphaAnimation.INFINITE);
        return animation;
    }

    private void completeGuide() {
        // The result is set before the server call. The response is only logged, so a failure does
        // not block closing.
        setResult(RESULT_GUIDE_COMPLETE);
        ApiRequests.getInstance().completeGuide(ANDROID_PAGE_NAME, 1, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData data) {
                AppLog.debug(LOG_TAG, "completeGuide success");
            }

            @Override
            public void failure(Throwable throwable) {
                AppLog.debug(LOG_TAG, "completeGuide throwable:" + throwable.getMessage());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replays a deferred message 2 when the player reports state 4. Otherwise, in state 5, the
        // player resumes.
        if (wasPausedBeforeResume && guideStep == STEP_FIRST && VoicePlayer.getInstance().getPlayState() == 4) {
            playAudioAndScroll(audioPaths[guideStep]);
            wasPausedBeforeResume = false;
        } else if (VoicePlayer.getInstance().getPlayState() == 5) {
            VoicePlayer.getInstance().resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the player only when it reports state 2.
        if (VoicePlayer.getInstance().getPlayState() == 2) {
            VoicePlayer.getInstance().pause();
        }
    }

    @Override
    public void onBackPressed() {
        // Back acts like the close button.
        handleCloseRequest();
    }

    private void loadImage(ImageView imageView, String relativePath) {
        // Resolves the relative path before handing it to the image loader.
        ImageLoader.getInstance().displayImage(imageView, resolvePath(relativePath));
    }

    private String resolvePath(String relativePath) {
        return NewbieGuideManager.getInstance().getResFilePath(relativePath);
    }

    /**
     * relativePath must already be resolved. STAR_ALPHA_RANGES has six rows, so each of up to six
     * views gets its own alpha pair, and a seventh would overflow the index.
     */
    private void loadStarImages(String relativePath, ImageView... imageViews) {
        for (int i = 0; i < imageViews.length; i++) {
            ImageView imageView = imageViews[i];
            ImageLoader.getInstance().displayImage(imageView, relativePath);
            float[] alphaRange = STAR_ALPHA_RANGES[i];
            imageView.startAnimation(createBlinkAnimation(alphaRange[0], alphaRange[1]));
        }
    }

    /**
     * clear star animations
     *
     * @param imageViews image views
     */
    private void clearStarAnimations(ImageView... imageViews) {
        // Stops the blink animations started by loadStarImages.
        for (ImageView imageView : imageViews) {
            imageView.clearAnimation();
        }
    }

    /**
     * Loads only when both the JSON file and the image folder exist. Otherwise it logs, and the
     * view gets no composition.
     */
    private void loadLottieAnimation(final LottieAnimationView animationView, final String imageDir, final String jsonFilePath) {
        File imageDirFile = new File(imageDir);
        File jsonFile = new File(jsonFilePath);
        if (jsonFile.exists() && imageDirFile.exists()) {
            try {
                InputStream jsonStream = new FileInputStream(jsonFile);
                final String basePath = imageDirFile.getAbsolutePath();
                animationView.setImageAssetDelegate(new ImageAssetDelegate() {
                    @Override
                    public Bitmap fetchBitmap(LottieImageAsset asset) {
                        Bitmap bitmap;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inScaled = true;
                        try {
                            // Each Lottie image asset is decoded by its file name inside the image
                            // folder. A decode failure yields a null bitmap.
                            bitmap = BitmapFactory.decodeFile(basePath + File.separator + asset.getFileName(), options);
                        } catch (Exception e) {
                            e.printStackTrace();
                            bitmap = null;
                        }
                        return bitmap;
                    }
                });
                // The composition is parsed asynchronously and set on the view in the listener.
                LottieCompositionFactory.fromJsonInputStream(jsonStream, jsonFilePath)
                        .addListener(new LottieListener<LottieComposition>() {
                            @Override
                            public void onResult(LottieComposition result) {
                                animationView.setComposition(result);
                            }
                        });

            } catch (FileNotFoundException e) {
                // Reached if the JSON file cannot be opened after the existence check.
                e.printStackTrace();
            }
        } else {
            AppLog.debug(LOG_TAG, "jsonFile not exist");
        }
    }

    @Override
    public void finish() {
        super.finish();
        setResult(RESULT_OK);
        // Slide-out transition mirroring the entrance in onCreate.
        overridePendingTransition(R.anim.slide_bottom_in_ex, R.anim.slide_bottom_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listeners stops late Lottie callbacks from touching state after destroy.
        showAnimation.removeAllAnimatorListeners();
        headAnimation.removeAllAnimatorListeners();
        catGiftAnimation.removeAllAnimatorListeners();
        catGiftAnimation.removeAllUpdateListeners();

        if (VoicePlayer.getInstance().isPlaying()) {
            VoicePlayer.getInstance().stop();
        }
        VoicePlayer.getInstance().setListener((VoicePlayer.VoicePlayerListener) null);
        clearStarAnimations(starImage1, starImage2, starImage3, starImage4, starImage5, starImage6);
        // Pending polls are removed before the thread is quit.
        voiceHandler.removeCallbacksAndMessages(null);
        voiceThread.quitSafely();
        if (delayHandler != null) {
            // Cancels pending delayed steps, such as the 3 s auto-finish and the 5 s cat reveal.
            delayHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public String getCurrentPageId() {
        // Page id attached to the analytics events sent from this screen.
        return "live_room_living_yuehua";
    }
}
