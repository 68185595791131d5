/*
 * Shows one gift wall card in a full-screen dialog fragment and animates it in and out.
 * newInstance stores the card id, and createView reads it, asks GiftBigCardPresenter to load the
 * card and builds every animator; the presenter then answers through showCard or dismissDialog.
 * When isLowMemory returns true (total memory, rounded up to whole GB, above 3), the card pops in,
 * rotateLayout turns through a 3D spin that swaps the card face for the background image in its
 * middle half, the card grows to full size and a Lottie overlay plays. A tap outside or Back then
 * runs cardShrink, rotateOut and a fade before dismissing. Otherwise the card appears without
 * animation and a tap or Back dismisses at once.
 */
package com.solrino.base.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.RenderMode;
import com.solrino.base.AppManager;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.R;
import com.solrino.base.bean.data.DataGiftWallBigCard;
import com.solrino.base.bean.data.DataGiftWallFrame;
import com.solrino.base.gift.anim.Rotate3dAnimation;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseDialogFragment;
import com.solrino.base.utils.DeviceUtils;
import com.solrino.base.view.giftwall.GiftBigCardView;

/**
 * DialogFragment of big card(with animation)
 */
public class GiftBigCardDialog extends BaseDialogFragment implements
        DialogInterface.OnKeyListener, View.OnClickListener, GiftBigCardUi {

    public static final String TAG = "GiftBigCardDialogFragment";
    public static final String ARG_CARD_ID = "data_gift_big_card_id";

    private View rootView;
    private GiftBigCardView bigCardView;
    /**
     * bgScaleIn and bgScaleOut move the background between 0.6 and 0.85 scale over 400 ms;
     * cardScaleIn and cardShrink move the card between 0.85 and 1.0 over 300 ms.
     */
    AnimatorSet bgScaleIn, cardScaleIn, cardShrink, bgScaleOut;
    private RelativeLayout rotateLayout;

    Rotate3dAnimation rotateIn, rotateOut;

    private ImageView backgroundView;

    LottieAnimationView lottieView;

    /**
     * Read from the arguments; a value of 0 or below dismisses without any request.
     */
    private long giftId;

    /**
     * True from the start of the intro in showCard until cardScaleIn ends, and again once the
     * close starts; flipCard ignores taps and Back while it is true.
     */
    private boolean flipping;

    /**
     * Threshold in whole GB that isLowMemory compares the rounded-up total memory against.
     */
    private static final int heapGBSize = 3;

    /**
     * Asset folder for the Lottie images and the asset file name of the composition, both loaded
     * by playLottieIntro.
     */
    private final String imageFolder = "giftwall_images";
    private final String jsonFileName = "giftwall.json";

    @Override
    protected Presenter createPresenter() {
        return createBigCardPresenter();
    }

    public static GiftBigCardDialog newInstance(long cardId) {
        GiftBigCardDialog fragment = new GiftBigCardDialog();
        Bundle argument = new Bundle();
        argument.putLong(ARG_CARD_ID, cardId);
        fragment.setStateBundle(argument);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.LibraryDialog);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_gift_big_card, container, false);

        bigCardView = (GiftBigCardView) rootView.findViewById(R.id.view_big_card_rotate);
        rotateLayout = (RelativeLayout) rootView.findViewById(R.id.layout_rotate_view);
        backgroundView = (ImageView) rootView.findViewById(R.id.view_rotatecard_background);
        lottieView = (LottieAnimationView) rootView.findViewById(R.id.view_lottie);

        // readArguments may dismiss or start the card request; initAnimators must still run so
        // rotateIn and the scale sets exist before showCard uses them.
        readArguments();
        bindListeners();
        initAnimators();

        return rootView;
    }

    private void bindListeners() {
        // Card clicks reach onClick but return early there, so only taps on the rest of the root
        // view close the dialog.
        bigCardView.setOnClickListener(this);
        // make card can close when tap outside
        rootView.setOnClickListener(this);
    }

    protected GiftBigCardPresenter createBigCardPresenter() {
        return new GiftBigCardPresenter();
    }


    private void readArguments() {
        Bundle bundle = getStateBundle();
        if (bundle != null) {
            giftId = bundle.getLong(ARG_CARD_ID);
            // getLong returns 0 when the key is missing, so a missing id is rejected here as well.
            if (giftId <= 0) {
                dismissDialog();
                return;
            }

            ((GiftBigCardPresenter) getPresenter()).requestCard(giftId);
        } else {
            dismissDialog();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(this);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                // Resource 0 means no window enter or exit animation, leaving only the animations
                // in this class.
                window.setWindowAnimations(0);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setDimAmount(0.5f);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.view_big_card_rotate) {
            return;
        }

        flipCard();
    }

    private void flipCard() {
        if (isLowMemory()) {
            // The animated close starts only on the isLowMemory path, only once cardShrink exists,
            // and only while no animation is running.
            if (cardShrink != null && !flipping) {
                if (lottieView != null && lottieView.isAnimating()) {
                    // The overlay is cut short so it does not keep playing over the closing card.
                    lottieView.cancelAnimation();
                    lottieView.setVisibility(View.GONE);
                }

                flipping = true;
                cardShrink.start();
            }
        } else {
            dismissDialog();
        }
    }

    private void initAnimators() {
        rotateIn = new Rotate3dAnimation(getContext(),
                0, 360, bigCardView.getViewWidth() / 2f, bigCardView.getViewHeight() / 2f, 1.0f, true);
        rotateIn.setDuration(1000);
        rotateIn.setFillAfter(true);
        rotateIn.setRotateListener(new Rotate3dAnimation.RotateListener() {
            @Override
            public void onRotate(float rotation) {
                // Below 90 degrees the card face shows; from 90 to 270 the back faces the viewer,
                // so the background image replaces the card, the card is preset to 0.85 for
                // cardScaleIn, and bgScaleIn grows the background; above 270 the card face
                // returns. The visibility checks make each swap happen once per crossing instead
                // of on every frame.
                if (rotation < 90) {
                    if (bigCardView.getVisibility() != View.VISIBLE) {
                        backgroundView.setVisibility(View.INVISIBLE);
                        bigCardView.setVisibility(View.VISIBLE);
                    }
                } else if (rotation >= 90 && rotation <= 270) {
                    if (backgroundView.getVisibility() != View.VISIBLE) {
                        backgroundView.setVisibility(View.VISIBLE);
                        bigCardView.setVisibility(View.INVISIBLE);

                        bigCardView.setScaleX(0.85f);
                        bigCardView.setScaleY(0.85f);
                        bgScaleIn.start();
                    }
                } else {
                    if (bigCardView.getVisibility() != View.VISIBLE) {
                        backgroundView.setVisibility(View.INVISIBLE);
                        bigCardView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        rotateIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the full turn the card grows from 0.85 to 1.0, and the end of that growth
                // clears flipping.
                cardScaleIn.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        bgScaleIn = new AnimatorSet();
        bgScaleIn.playTogether(
                ObjectAnimator.ofFloat(backgroundView, View.SCALE_X, 0.6f, 0.85f).setDuration(400),
                ObjectAnimator.ofFloat(backgroundView, View.SCALE_Y, 0.6f, 0.85f).setDuration(400)
        );

        cardScaleIn = new AnimatorSet();
        cardScaleIn.playTogether(
                ObjectAnimator.ofFloat(bigCardView, View.SCALE_X, 0.85f, 1.0f).setDuration(300),
                ObjectAnimator.ofFloat(bigCardView, View.SCALE_Y, 0.85f, 1.0f).setDuration(300)
        );

        cardScaleIn.setInterpolator(new DecelerateInterpolator());
        cardScaleIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                flipping = false;
            }
        });

        cardShrink = new AnimatorSet();
        cardShrink.playTogether(
                ObjectAnimator.ofFloat(bigCardView, View.SCALE_X, 1.0f, 0.85f).setDuration(300),
                ObjectAnimator.ofFloat(bigCardView, View.SCALE_Y, 1.0f, 0.85f).setDuration(300)
        );

        cardShrink.setInterpolator(new DecelerateInterpolator());
        cardShrink.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Closing chain: cardShrink ends, then rotateOut turns the layout, then its end
                // listener fades the card and dismisses.
                startRotateOut();
            }
        });

        bgScaleOut = new AnimatorSet();
        bgScaleOut.playTogether(
                ObjectAnimator.ofFloat(backgroundView, View.SCALE_X, 0.85f, 0.6f).setDuration(400),
                ObjectAnimator.ofFloat(backgroundView, View.SCALE_Y, 0.85f, 0.6f).setDuration(400)
        );

        rotateOut = new Rotate3dAnimation(getContext(),
                360, 0, bigCardView.getViewWidth() / 2f, bigCardView.getViewHeight() / 2f, 1.0f, true);
        rotateOut.setDuration(1000);
        rotateOut.setFillAfter(true);
        rotateOut.setRotateListener(new Rotate3dAnimation.RotateListener() {
            @Override
            public void onRotate(float rotation) {
                // Mirrors rotateIn for a falling angle: above 270 the card face shows; from 90 to
                // 270 the background shows while bgScaleOut shrinks it; below 90 the card returns
                // at 0.6, the scale the final fade starts from.
                if (rotation > 270) {
                    if (bigCardView.getVisibility() != View.VISIBLE) {
                        backgroundView.setVisibility(View.INVISIBLE);
                        bigCardView.setVisibility(View.VISIBLE);
                    }
                } else if (rotation >= 90 && rotation <= 270) {
                    if (backgroundView.getVisibility() != View.VISIBLE) {
                        backgroundView.setVisibility(View.VISIBLE);
                        bigCardView.setVisibility(View.INVISIBLE);
                        bgScaleOut.start();
                    }
                } else {
                    if (bigCardView.getVisibility() != View.VISIBLE) {
                        bigCardView.setScaleX(0.6f);
                        bigCardView.setScaleY(0.6f);
                        backgroundView.setVisibility(View.INVISIBLE);
                        bigCardView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        rotateOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Final step: the card scales from 0.6 to 0 and fades to transparent over 500 ms,
                // then the dialog is dismissed.
                AnimatorSet rotateAnimatorSet = new AnimatorSet();
                ObjectAnimator deScaleX = ObjectAnimator.ofFloat(bigCardView, "scaleX", 0.6f, 0f);
                ObjectAnimator deScaleY = ObjectAnimator.ofFloat(bigCardView, "scaleY", 0.6f, 0f);
                ObjectAnimator alphaAni = ObjectAnimator.ofFloat(bigCardView, "alpha", 1f, 0f);
                rotateAnimatorSet.setDuration(500);
                rotateAnimatorSet.playTogether(deScaleX, deScaleY, alphaAni);
                rotateAnimatorSet.start();
                rotateAnimatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        dismissDialog();
                        lottieView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    private void startRotateOut() {
        // The 3D turn runs on rotateLayout, not on bigCardView, whose scale and alpha the property
        // animators change.
        rotateLayout.startAnimation(rotateOut);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back is consumed and sent through flipCard, so it follows the same close rules as a tap;
        // every other key passes on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            flipCard();
            return true;
        }
        return false;
    }

    @Override
    public void showCard(DataGiftWallBigCard data) {
        if (null != bigCardView) {
            bigCardView.setData(data);
            // On the animated path the card is reset right away to scale 0, then grows to 0.6 and
            // fades in over 500 ms; after that rotateIn and the Lottie intro start together.
            bigCardView.setVisibility(View.VISIBLE);

            if (isLowMemory()) {
                // Set before the intro so a tap during it cannot start the close sequence.
                flipping = true;
                bigCardView.setScaleX(0.0f);
                bigCardView.setScaleY(0.0f);
                AnimatorSet cardAnimatorSet = new AnimatorSet();
                ObjectAnimator sXAnimator = ObjectAnimator.ofFloat(bigCardView, "scaleX", 0f, 0.6f);
                ObjectAnimator sYAnimator = ObjectAnimator.ofFloat(bigCardView, "scaleY", 0f, 0.6f);
                ObjectAnimator alphaAni = ObjectAnimator.ofFloat(bigCardView, "alpha", 0f, 1f);
                cardAnimatorSet.setDuration(500);
                cardAnimatorSet.playTogether(sXAnimator, sYAnimator, alphaAni);
                cardAnimatorSet.start();
                cardAnimatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        rotateLayout.startAnimation(rotateIn);
                        playLottieIntro();
                    }
                });
            }

            // set rotate view background
            DataGiftWallFrame bgPic = data.getRotateBgPic();
            // The background image is loaded on both paths, sized to the card view, with a local
            // drawable shown as the fallback.
            if (bgPic != null && backgroundView != null) {
                ImageLoader.getInstance().displayImage(
                        backgroundView,
                        bgPic.getMediumPicUrl(),
                        R.drawable.base_bg_gift_big_card_reverse,
                        bigCardView.getViewWidth(),
                        bigCardView.getViewHeight()
                );
            }
        }
    }

    @Override
    public void dismissDialog() {
        // Skips dismissal once the activity is gone or finishing; dismissAllowingStateLoss still
        // dismisses after the activity state has been saved, where dismiss would throw.
        if (getActivity() != null && !getActivity().isFinishing()) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Example: 4,000,000,000 bytes is about 3.73 GB, which rounds up to 4, and 4 > 3 gives true;
     * exactly 3,221,225,472 bytes is 3.0, which stays 3 and gives false.
     */
    private boolean isLowMemory() {
        // 总内存（字节）向上取整为GB后与heapGBSize比较
        //bytes to Gb
        return (int) Math.ceil(DeviceUtils.getTotalMemory(AppManager.getInstance().getContext()) * 1.0 / 1024 / 1024 / 1024)
                > heapGBSize;

    }

    private void playLottieIntro() {
        if (lottieView != null && getContext() != null) {
            lottieView.setVisibility(View.VISIBLE);
            // Safe mode is applied only on API 28 and above.
            if (Build.VERSION.SDK_INT >= 28) {
                lottieView.setSafeMode(true);
            }

            lottieView.setRenderMode(RenderMode.HARDWARE);
            lottieView.setImageAssetsFolder(imageFolder);
            // The composition loads asynchronously; only the success result is handled, and the
            // overlay plays once it arrives.
            LottieCompositionFactory.fromAsset(getContext(), jsonFileName).addListener(new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition composition) {
                    AppLog.logLiveCommon(TAG, "lottie composition loaded");
                    lottieView.setComposition(composition);
                    lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            AppLog.logLiveCommon(TAG, "onAnimationStart");
                        }

                        @Override
                        public void onAnimationResume(Animator animation) {
                            super.onAnimationResume(animation);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            AppLog.logLiveCommon(TAG, "onAnimationEnd");
                            lottieView.setVisibility(View.GONE);
                            // The listener removes itself at the end, so later plays do not pile
                            // up listeners on the view.
                            lottieView.removeAnimatorListener(this);
                        }
                    });
                    lottieView.playAnimation();
                }
            });
        }
    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }
}
