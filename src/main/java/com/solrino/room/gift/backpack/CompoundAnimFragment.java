/*
 * Full-screen dialog that plays the compound animation for one backpack item and then flies the
 * item's icon onto a given screen rectangle. The item and the rectangle travel through the
 * fragment arguments, and onCreateView inflates the layout, finds the views and starts the chain
 * at once. Each stage starts the next from a callback: a one-shot frame animation passes 80%
 * progress and loads a Lottie burst, the start of the burst reveals the icon and name in a 2 s
 * zoom, and the end of the zoom starts a 600 ms shrink-and-move while the name and background
 * fade. The listener gets onMidway during the move and onFinished when it ends, and the dialog is
 * removed 200 ms later.
 */
package com.solrino.room.gift.backpack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.RenderMode;
import com.solrino.base.bean.data.DataBackpackItem;
import com.solrino.base.gift.GiftFrameAnimation;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AppLog;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;

/**
 * 礼物合成动画页面
 */
public class CompoundAnimFragment extends DialogFragment {

    public static final String TAG = "CompoundAnimFragment";

    private View rootView;
    private RelativeLayout rootLayout;
    private ImageView animImage;
    private LottieAnimationView lottieView;
    private View giftView;
    private TextView nameText;
    //数据源
    private DataBackpackItem item;
    /**
     * Screen rectangle where the icon ends up; its size also sets the icon view's size, and its
     * left/top are the move target in playGiftMove.
     */
    private Rect authorRect;


    private Context context;

    /**
     * The item is stored as Serializable and the rect as Parcelable in the arguments, so bindData
     * can read them back and they survive the fragment being recreated.
     */
    public static CompoundAnimFragment newInstance(DataBackpackItem item, Rect authorRect) {
        CompoundAnimFragment fragment = new CompoundAnimFragment();
        Bundle data = new Bundle();
        data.putSerializable("backpack_item", item);
        data.putParcelable("author_view_rect", authorRect);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the dialog style is set here; the window's gravity, size and animation are set in
        // onActivityCreated, once the dialog exists.
        setStyle(STYLE_NORMAL, R.style.live_LibraryDialog);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_compound_gift_anima, container, false);
        // initViews must run first, because bindData and the animations use the views it finds and
        // the icon has to be hidden before playback starts.
        initViews();
        bindData();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.live_big_gift_anim_fade);
        // Filling the screen lets the background dim cover the whole display.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        configureDialog();
    }

    private void initViews() {
        animImage = rootView.findViewById(R.id.iv_compound_anima_01);
        rootLayout = rootView.findViewById(R.id.rl_root);
        lottieView = rootView.findViewById(R.id.lav_compound_anima_02);
        giftView = rootView.findViewById(R.id.gift_view);
        nameText = rootView.findViewById(R.id.tv_goods_name);
        //在不显示的时候隐藏
        giftView.setAlpha(0);
    }


    private void bindData() {
        // Reads back what newInstance stored.
        Bundle dataBundle = getArguments();
        if (dataBundle != null) {
            item = (DataBackpackItem) dataBundle.getSerializable("backpack_item");
            authorRect = dataBundle.getParcelable("author_view_rect");
        }
        RelativeLayout.LayoutParams layParams = (RelativeLayout.LayoutParams) giftView.getLayoutParams();
        // The icon view takes the target rectangle's size, e.g. a rect (100,800)-(200,900) gives a
        // 100x100 view, so once it is scaled back to 1 in playGiftMove it covers exactly that
        // rectangle.
        layParams.height = authorRect.bottom - authorRect.top;
        layParams.width = authorRect.right - authorRect.left;
        //水平居中
        layParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        giftView.setLayoutParams(layParams);
        ImageView image = giftView.findViewById(R.id.iv_gift);
        // The image is requested at 54dp converted to pixels for both width and height, along with
        // the li_icon_gift_n drawable.
        int twenty = DensityUtils.dip2px(getContext(), 54f);
        ImageLoader.getInstance().displayImage(image, item.getPic(), R.drawable.li_icon_gift_n, twenty, twenty);
        // The name is always labelled with a count of one.
        nameText.setText(item.getName() + " x1");

        playIconAnimation();
    }

    private void playIconAnimation() {
        AppLog.info(TAG, "展示合成礼物帧动画");
        // Fades the root background from transparent to black at alpha 0x66 (about 40%) over 1 s;
        // ArgbEvaluator makes the int value move per colour channel instead of as one number.
        ValueAnimator backgroundAni = ObjectAnimator.ofInt(rootLayout, "backgroundColor", 0x00000000, 0x66000000);
        backgroundAni.setDuration(1000);
        backgroundAni.setEvaluator(new ArgbEvaluator());
        backgroundAni.start();

        // One-shot frame animation over the frames in the compound array resource, drawn into
        // animImage.
        GiftFrameAnimation mAnimation = new GiftFrameAnimation(getContext(), animImage, R.array.array_anim_compound_gift, 13);
        mAnimation.setOneShot(true);
        mAnimation.start();
        mAnimation.setAnimationListener(new GiftFrameAnimation.FrameAnimationListener() {
            @Override
            public void onProgress(float progress) {
                //到80%触发第二个动画
                if (progress > 0.8 && !boomTriggered) {
                    // The flag is set before the call, so later progress reports above 0.8 don't
                    // load the burst a second time.
                    boomTriggered = true;
                    playBoomLottie();
                }
            }

            @Override
            public void onFinished() {
                // Hides the frame image and releases the animation once its last frame has been
                // shown.
                animImage.setVisibility(View.GONE);
                mAnimation.release();
            }

            @Override
            public void onStopped() {

            }
        });
    }

    /**
     * 已经触发lottie动画的flag
     */
    boolean boomTriggered;

    private LottieComposition composition;
    private final String lottieFolder = "lottie_back_packcompound_gift";
    private final String lottieJsonName = "lottie_back_packcompound_gift.json";
    private void playBoomLottie() {
        AppLog.info(TAG, "展示合成爆炸的lottie动画 prepare");

        if (Build.VERSION.SDK_INT >= 28) {
            lottieView.setSafeMode(true);
        }
        //使用硬件渲染
        lottieView.setRenderMode(RenderMode.HARDWARE);
        // Images referenced by the Lottie JSON are resolved from this asset folder.
        lottieView.setImageAssetsFolder(lottieFolder);
        lottieView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        // The composition loads asynchronously and playback starts only when it is ready, so the
        // burst begins somewhat after the 80% mark.
        LottieCompositionFactory.fromAsset(getContext(), lottieJsonName).addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition loadComposition) {
                AppLog.info(TAG, "lottie composition loaded");
                composition = loadComposition;
                startLottieBoom();
            }
        });
    }

    private void startLottieBoom() {
        AppLog.info(TAG, "展示合成爆炸的lottie动画 start");
        lottieView.setComposition(composition);
        // The icon and name reveal is tied to the burst's start, not its end, so both play over
        // the burst.
        lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                AppLog.info(TAG, "boom onAnimationStart");
                playGiftAppear();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AppLog.info(TAG, "boom onAnimationEnd");
                // The burst plays once: the view is hidden and the listener removes itself, so the
                // finished burst is not left on screen.
                lottieView.setVisibility(View.GONE);
                lottieView.removeAnimatorListener(this);
            }

            @Override
            public void onAnimationResume(Animator animation) {
                super.onAnimationResume(animation);
            }
        });
        lottieView.playAnimation();
    }

    /**
     * 展示礼物出现和呼吸的动画
     */
    private void playGiftAppear() {
        AppLog.info(TAG, "展示礼物出现缩放呼吸的动画");

        // The name pops in over 500 ms, fading and scaling from 0 to 1 at the same time.
        ObjectAnimator titleAlphaAni = ObjectAnimator.ofFloat(nameText, "alpha", 0f, 1f);
        ObjectAnimator titleScaleXAni = ObjectAnimator.ofFloat(nameText, "scaleX", 0f, 1f);
        ObjectAnimator titleScaleYAni = ObjectAnimator.ofFloat(nameText, "scaleY", 0f, 1f);
        AnimatorSet titleAnis = new AnimatorSet();
        titleAnis.setDuration(500);
        titleAnis.setInterpolator(new LinearInterpolator());
        titleAnis.playTogether(titleAlphaAni, titleScaleXAni, titleScaleYAni);
        titleAnis.start();

        // The icon has stayed at alpha 0 since initViews; it becomes visible here, and its
        // on-screen position is recorded now as the starting point for the move in playGiftMove.
        giftView.setAlpha(1);
        giftView.getLocationOnScreen(giftLocation);


        // Keyframes are spread evenly over the 2000 ms, 400 ms each: the icon grows from 0 to 3.5,
        // then breathes 3.5 to 3.15 to 2.8 to 3.15 to 3.5, ending on the 3.5 that playGiftMove
        // starts from.
        ObjectAnimator giftScaleXAni
                = ObjectAnimator.ofFloat(giftView, "scaleX", 0f, 3.5f, 3.15f, 2.8f, 3.15f, 3.5f);
        ObjectAnimator giftScaleYAni
                = ObjectAnimator.ofFloat(giftView, "scaleY", 0f, 3.5f, 3.15f, 2.8f, 3.15f, 3.5f);
        AnimatorSet giftZoomAnis = new AnimatorSet();
        giftZoomAnis.setDuration(2000);
        giftZoomAnis.setInterpolator(new LinearInterpolator());
        giftZoomAnis.playTogether(giftScaleXAni, giftScaleYAni);
        giftZoomAnis.start();
        giftZoomAnis.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end of the zoom is the only trigger for the move stage.
                playGiftMove();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Screen x,y of the icon, captured in playGiftAppear; the move's translation is the target
     * rect's left/top minus these values.
     */
    int[] giftLocation = new int[2];
    /**
     * Never reset, so onMidway is sent at most once for each fragment.
     */
    boolean midwayNotified;

    private void playGiftMove() {
        AppLog.info(TAG, "展示平移到礼物位置的动画 和 礼物名称消失的动画");
        ObjectAnimator giftScaleXAni
                = ObjectAnimator.ofFloat(giftView, "scaleX", 3.5f, 1f);
        ObjectAnimator giftScaleYAni
                = ObjectAnimator.ofFloat(giftView, "scaleY", 3.5f, 1f);
        ObjectAnimator giftTranslationXAni
                = ObjectAnimator.ofFloat(giftView, "translationX", 0f, authorRect.left-giftLocation[0]);
        ObjectAnimator giftTranslationYAni
                = ObjectAnimator.ofFloat(giftView, "translationY", 0f, authorRect.top-giftLocation[1]);
        final AnimatorSet giftMoveAnis = new AnimatorSet();
        // Shrink and move share 600 ms, while the name fades in 400 ms and the background clears
        // in 500 ms, so both finish before the icon lands.
        giftMoveAnis.setDuration(600);
        giftMoveAnis.setInterpolator(new LinearInterpolator());
        giftMoveAnis.playTogether(giftScaleXAni, giftScaleYAni, giftTranslationXAni, giftTranslationYAni);
        //礼物平移的同时礼物名称消失
        ObjectAnimator titleAlphaAni
                = ObjectAnimator.ofFloat(nameText, "alpha", 1f, 0f);
        titleAlphaAni.setDuration(400);
        //背景也要消失
        ValueAnimator backgroundAni = ObjectAnimator.ofInt(rootLayout, "backgroundColor", 0x66000000, 0x00000000);
        backgroundAni.setDuration(500);
        backgroundAni.setEvaluator(new ArgbEvaluator());
        backgroundAni.start();

        giftMoveAnis.start();
        titleAlphaAni.start();

        giftMoveAnis.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AppLog.info(TAG, "平移动画onAnimationEnd");
                // Dismissal is only scheduled here, so onFinished reaches the listener before the
                // dialog actually closes 200 ms later.
                dismissDelayed();
                if (listener != null) {
                    listener.onFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        giftScaleXAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animValue = (float) animation.getAnimatedValue();
                // Scale falls linearly from 3.5 to 1 over 600 ms, so it drops below 2.5 at 40% of
                // the move, about 240 ms in; the flag is set only when a listener exists at that
                // moment.
                if (2.5 > animValue && !midwayNotified) {
                    if (listener != null) {
                        midwayNotified = true;
                        listener.onMidway();
                    }
                }
            }
        });
    }

    private void configureDialog() {
        if (getDialog() != null) {
            AppLog.debug(TAG, "anima dialog is not null");
            // A non-cancelable dialog that also ignores outside touches keeps the sequence from
            // being cut off before the listener hears onFinished.
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    //屏蔽返回键
                    return (keyCode == KeyEvent.KEYCODE_BACK);
                }
            });
        } else {
            AppLog.debug(TAG, "anima dialog is null");
        }
    }

    private void dismissDelayed() {
        // Returns early if the views were never inflated.
        if (giftView == null) {
            return;
        }
        giftView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may already be detached when the delay ends, and then nothing is
                // done.
                if (!isAdded()) {
                    return;
                }
                Dialog dialog = getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }

                // The fragment is removed as well as its dialog dismissed; commitAllowingStateLoss
                // avoids the exception a plain commit throws once the activity has saved its
                // state.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    androidx.fragment.app.FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                    mFragmentTransaction.remove(CompoundAnimFragment.this);
                    mFragmentTransaction.commitAllowingStateLoss();
                }

            }
        }, 200);
    }

    /**
     * Optional: each call site checks it for null, so the animation runs the same way without one.
     */
    private CompoundAnimListener listener;

    public void setListener(CompoundAnimListener listener) {
        this.listener = listener;
    }

    /**
     * onMidway arrives once the flying icon has shrunk below scale 2.5; onFinished arrives when it
     * lands, before the dialog closes.
     */
    public interface CompoundAnimListener {
        void onMidway();

        void onFinished();
    }
}
