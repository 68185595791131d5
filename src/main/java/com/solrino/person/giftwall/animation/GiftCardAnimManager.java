/*
 * Animates a card between a source view and the screen center. flipFromView slides the floating
 * layer from the source's position to the center, then revealCard shows the card container there
 * and turns it a full 360 degrees, swapping small card, backdrop and big card by angle before the
 * big card grows to full size; collapseCard runs the chain backwards until the floating layer is
 * back over the source. Each stage starts the next from an end callback, and the animating flag
 * drops new flip or collapse calls until settleSet or returnToOrigin clears it. prepare must
 * follow the setters.
 */
package com.solrino.person.giftwall.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.RenderMode;
import com.solrino.base.gift.anim.Rotate3dAnimation;
import com.solrino.base.log.AppLog;
import com.solrino.base.view.giftwall.GiftBigCardView;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.person.giftwall.view.GiftSmallCardView;

/**
 * 礼物墙礼物详情动画显示
 */
public class GiftCardAnimManager {

    /**
     * Asset names used by playLottie: the folder holding the composition's images, and the
     * composition JSON, which is read again on every play.
     */
    private final String imageAssetFolder = "giftwall_images";
    private final String compositionPath = "giftwall.json";

    /**
     * 外层关联的父容器
     */
    private FrameLayout container;
    /**
     * 卡牌容器
     */
    private RelativeLayout cardContainer;
    /**
     * 小卡片显示view
     */
    private GiftSmallCardView smallCard;
    /**
     * 大卡片显示view
     */
    private GiftBigCardView bigCard;
    /**
     * 背面展位view
     */
    private ImageView backdrop;
    /**
     * 浮动礼物小卡片容器
     */
    private RelativeLayout floatingLayer;
    /**
     * 第二个小卡片显示view
     */
    private GiftSmallCardView secondarySmallCard;
    /**
     * 使用lottie实现的礼物效果
     */
    private LottieAnimationView lottieView;

    /**
     * 淡入淡出的背景层
     */
    private RelativeLayout fadeLayer;

    private Context context;

    /**
     * view位置坐标实体，用于记录起始位置
     */
    int[] viewLocation;
    /**
     * 制定的父容器的位置坐标实体，用于处理布局位置坐标显示的偏移
     */
    int[] parentLocation;

    /**
     * 正向旋转动画
     */
    Rotate3dAnimation frontRotation;
    /**
     * 反向旋转动画
     */
    Rotate3dAnimation backRotation;

    /**
     * Backdrop scale 0.6 to 0.85 over 400 ms, started from frontRotation's listener the first time
     * the angle enters [90, 270].
     */
    AnimatorSet zoomInSet;

    /**
     * Big card scale 0.85 to 1 over 300 ms, started when frontRotation ends; its end clears
     * animating, which closes the open sequence.
     */
    AnimatorSet settleSet;

    /**
     * Big card scale 1 to 0.85 that opens collapseCard; its end starts backRotation, so the turn
     * back begins from the same 0.85 scale the open turn ended with.
     */
    AnimatorSet shrinkSet;

    /**
     * Backdrop scale 0.85 to 0.6 over 400 ms, started from backRotation's listener the first time
     * the angle enters [90, 270].
     */
    AnimatorSet zoomOutSet;

    /**
     * 中心坐标
     */
    private int centerX;
    private int centerY;

    private String logTag =  "GiftWallCardAnimManager";

    /**
     * The view given to the last flipFromView; when it is a GiftSmallCardView it shows its
     * placeholder while the card is out and its content again after returnToOrigin.
     */
    private View sourceView;
    /**
     * Translation that centers the floating layer, computed in flipFromView once the layer has
     * been laid out with the source's size.
     */
    private float targetTranslationX;
    private float targetTranslationY;

    /**
     * Set by flipFromView and collapseCard and cleared only at the end of settleSet or
     * returnToOrigin; while it is true both calls return at once, so an open and a close never run
     * together.
     */
    private boolean animating;

    private GiftCardAnimManager(Context context) {
        this.context = context;
        centerX = ScreenUtils.getScreenWidth(this.context) / 2;
        // The context must be an Activity because of the cast for the action bar height. centerY
        // is the middle of the area under the status and action bars plus 20 dp; e.g. a 1080x2340
        // screen with an 80 px status bar, a 160 px action bar and density 3 gives centerX 540 and
        // centerY (2340-80-160)/2+60 = 1110.
        centerY = (ScreenUtils.getScreenHeight(this.context) - ScreenUtils.getStatusBarHeight(this.context) - ScreenUtils.getActionBarHeight((Activity) this.context)) / 2 + DensityUtils.dip2px(this.context, 20.0F);
    }

    public static GiftCardAnimManager create(Context context) {
        return new GiftCardAnimManager(context);
    }

    public GiftCardAnimManager setContainer(FrameLayout container) {
        this.container = container;
        return this;
    }

    public GiftCardAnimManager setCardContainer(RelativeLayout cardContainer) {
        this.cardContainer = cardContainer;
        return this;
    }

    public GiftCardAnimManager setSmallCard(GiftSmallCardView smallCard) {
        this.smallCard = smallCard;
        return this;
    }

    public GiftCardAnimManager setBigCard(GiftBigCardView bigCard) {
        this.bigCard = bigCard;
        return this;
    }

    public GiftCardAnimManager setBackdrop(ImageView backdrop) {
        this.backdrop = backdrop;
        return this;
    }

    public GiftCardAnimManager setFloatingLayer(RelativeLayout floatingLayer) {
        this.floatingLayer = floatingLayer;
        return this;
    }

    public GiftCardAnimManager setSecondarySmallCard(GiftSmallCardView secondarySmallCard) {
        this.secondarySmallCard = secondarySmallCard;
        return this;
    }

    public GiftCardAnimManager setLottieView(LottieAnimationView lottieView) {
        this.lottieView = lottieView;
        return this;
    }

    public GiftCardAnimManager setFadeLayer(RelativeLayout fadeLayer) {
        this.fadeLayer = fadeLayer;
        return this;
    }

    /**
     * Call after the setters and before flipFromView or collapseCard: cardContainer takes
     * bigCard's size so the margins set in revealCard center it, and buildAnimations reads
     * bigCard's size and creates the sets those calls start.
     */
    public GiftCardAnimManager prepare() {
        if (null != container && null != bigCard) {
            //将CardContainer设成大卡片一样宽高，方便居中显示
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cardContainer.getLayoutParams();
            params.width = bigCard.getViewWidth();
            params.height = bigCard.getViewHeight();
            cardContainer.setLayoutParams(params);
        }
        buildAnimations();
        return this;
    }

    /**
     * 显示浮动小卡片，隐藏卡牌容器
     */
    private void showFloating() {
        // Only the floating layer is shown during the slide, and the source card switches to its
        // placeholder until returnToOrigin restores its content.
        floatingLayer.setVisibility(View.VISIBLE);
        cardContainer.setVisibility(View.INVISIBLE);
        if (sourceView instanceof GiftSmallCardView) {
            ((GiftSmallCardView) sourceView).showPlaceholder();
        }
    }

    /**
     * 渐显背景层
     */
    private void fadeInLayer() {
        if (null == fadeLayer) {
            return;
        }
        // Visibility doubles as the fade state: VISIBLE means already faded in, so a repeated call
        // does not restart the fade from alpha 0.
        if (fadeLayer.getVisibility() == View.VISIBLE) {
            return;
        }
        fadeLayer.setVisibility(View.VISIBLE);
        ObjectAnimator.ofFloat(fadeLayer, "alpha", 0, 1).setDuration(300).start();
    }

    /**
     * 渐消背景层
     */
    private void fadeOutLayer() {
        if (null == fadeLayer) {
            return;
        }
        // GONE means already faded out; the layer becomes GONE only when the 300 ms fade ends, so
        // the alpha change stays visible.
        if (fadeLayer.getVisibility() == View.GONE) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(fadeLayer, "alpha", 1, 0).setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fadeLayer.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /**
     * 初始化 大卡的旋转动画以及缩放动画
     */
    private void buildAnimations() {
        //正面卡片旋转
        frontRotation = new Rotate3dAnimation(context, 0, 360,
                (float) bigCard.getViewWidth() / 2, (float) bigCard.getViewHeight() / 2, 1.0f, true);
        // Turns the container from 0 to 360 over 1000 ms, with bigCard's half width and half
        // height as center values; fill-after keeps the final transform once the animation ends.
        frontRotation.setDuration(1000);
        frontRotation.setFillAfter(true);

        //旋转进行的监听处理
        frontRotation.setRotateListener(new Rotate3dAnimation.RotateListener() {

            @Override
            public void onRotate(float fromDegree) {
                // The angle picks the visible face: e.g. 45 shows the small card, 180 the
                // backdrop, 300 the big card. Each branch acts only when its face is not yet
                // visible, so the swaps and zoomInSet happen once per turn, not on every callback.
                if (fromDegree < 90) {//[0,90)旋转范围显示小卡片
                    if (smallCard.getVisibility() != View.VISIBLE) {
                        backdrop.setVisibility(View.INVISIBLE);
                        bigCard.setVisibility(View.INVISIBLE);
                        smallCard.setVisibility(View.VISIBLE);
                    }
                } else if (fromDegree >= 90 && fromDegree <= 270) {
                    //[90,270]显示背面展位
                    if (backdrop.getVisibility() != View.VISIBLE) {//放大背面
                        backdrop.setVisibility(View.VISIBLE);
                        bigCard.setVisibility(View.INVISIBLE);
                        smallCard.setVisibility(View.INVISIBLE);
                        //起始设为0.85倍，后面再放大到1倍
                        bigCard.setScaleX(0.85f);
                        bigCard.setScaleY(0.85f);
                        zoomInSet.start();
                    }
                } else {//超出270度，显示大卡
                    if (bigCard.getVisibility() != View.VISIBLE) {
                        backdrop.setVisibility(View.INVISIBLE);
                        bigCard.setVisibility(View.VISIBLE);
                        smallCard.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        //正面显示动画监听回调
        frontRotation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                settleSet.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        //背面展位放大动画
        zoomInSet = new AnimatorSet();
        zoomInSet.playTogether(ObjectAnimator.ofFloat(backdrop, View.SCALE_X, 0.6f, 0.85f)
                        .setDuration(400),
                ObjectAnimator.ofFloat(backdrop, View.SCALE_Y, 0.6f, 0.85f).
                        setDuration(400));

        //正面结束动画
        settleSet = new AnimatorSet();
        settleSet.playTogether(ObjectAnimator.ofFloat(bigCard, View.SCALE_X, 0.85f, 1)
                        .setDuration(300),
                ObjectAnimator.ofFloat(bigCard, View.SCALE_Y, 0.85f, 1).
                        setDuration(300));
        settleSet.setInterpolator(new DecelerateInterpolator());
        settleSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }
        });

        //大卡片缩小动画
        shrinkSet = new AnimatorSet();
        shrinkSet.playTogether(ObjectAnimator.ofFloat(bigCard, View.SCALE_X, 1, 0.85f)
                        .setDuration(300),
                ObjectAnimator.ofFloat(bigCard, View.SCALE_Y, 1, 0.85f).
                        setDuration(300));
        shrinkSet.setInterpolator(new DecelerateInterpolator());
        shrinkSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startBackRotation();
            }
        });

        //背面展位缩小动画
        zoomOutSet = new AnimatorSet();
        zoomOutSet.playTogether(ObjectAnimator.ofFloat(backdrop, View.SCALE_X, 0.85f, 0.6f)
                        .setDuration(400),
                ObjectAnimator.ofFloat(backdrop, View.SCALE_Y, 0.85f, 0.6f).
                        setDuration(400));

        //反向旋转，消失前
        backRotation = new Rotate3dAnimation(context, 360, 0,
                (float) bigCard.getViewWidth() / 2, (float) bigCard.getViewHeight() / 2, 1.0f, true);
        // Mirror of frontRotation from 360 down to 0, so the faces come back in reverse order: big
        // card, backdrop, then small card.
        backRotation.setDuration(1000);
        backRotation.setFillAfter(true);

        //旋转中回调处理
        backRotation.setRotateListener(new Rotate3dAnimation.RotateListener() {

            @Override
            public void onRotate(float fromDegree) {
                // e.g. 300 keeps the big card; at 180 the backdrop appears and zoomOutSet starts
                // once; below 90 the small card returns and the big card becomes GONE until the
                // next front turn shows it past 270.
                if (fromDegree > 270) {//正面显示大卡片
                    //大卡片正面显示
                    if (bigCard.getVisibility() != View.VISIBLE) {
                        backdrop.setVisibility(View.INVISIBLE);
                        bigCard.setVisibility(View.VISIBLE);
                        smallCard.setVisibility(View.INVISIBLE);
                    }
                } else if (fromDegree >= 90 && fromDegree <= 270) {//[90,270]背面展示
                    if (backdrop.getVisibility() != View.VISIBLE) { //缩小背面展示
                        backdrop.setVisibility(View.VISIBLE);
                        bigCard.setVisibility(View.INVISIBLE);
                        smallCard.setVisibility(View.INVISIBLE);
                        zoomOutSet.start();
                    }
                } else {//[0,90) 小卡片正面显示
                    if (smallCard.getVisibility() != View.VISIBLE) {
                        backdrop.setVisibility(View.INVISIBLE);
                        bigCard.setVisibility(View.GONE);
                        smallCard.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        backRotation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            // The card container is hidden and the background fade starts before the floating
            // layer reappears at the center translation it kept from the open slide, so the two
            // layers are never shown together.
            @Override
            public void onAnimationEnd(Animation animation) {
                //隐藏Card布局
                hideCardLayer();
                //显示浮动小卡片容器，然后做动画
                floatingLayer.setVisibility(View.VISIBLE);
                //小卡片就要返回原来的位置了。
                returnToOrigin();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 翻转sourceView的礼物卡片
     */
    public void flipFromView(final View sourceView) {
        if (null == sourceView) {
            return;
        }

        // A call made while any sequence runs is dropped, not queued.
        if (animating) {
            return;
        }
        animating = true;

        this.sourceView = sourceView;

        // The source location is read on every flip because the source can differ each time;
        // parentLocation is read on the first flip only and reused afterwards.
        viewLocation = new int[2];
        sourceView.getLocationOnScreen(viewLocation);
        if (parentLocation == null) {
            parentLocation = new int[2];
            container.getLocationOnScreen(parentLocation);
        }
        //将浮动层的宽高和sourceView设置一致
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(sourceView.getMeasuredWidth(), sourceView.getMeasuredHeight());
        floatingLayer.setLayoutParams(layoutParams);

        //将小卡片的宽高和sourceView设置一致
        RelativeLayout.LayoutParams smallCardLayout = new RelativeLayout.LayoutParams(sourceView.getMeasuredWidth(), sourceView.getMeasuredHeight());
        smallCardLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        smallCard.setLayoutParams(smallCardLayout);

        showFloating();

        fadeInLayer();

        // The layer is placed over the source; Y subtracts the container's screen top to get
        // container coordinates, e.g. a source at screen y 900 in a container at 240 gives 660.
        floatingLayer.setX(viewLocation[0]);
        floatingLayer.setY(viewLocation[1] - parentLocation[1]);
        //post后再获取floatingLayer的宽高
        floatingLayer.post(new Runnable() {
            @Override
            public void run() {
                //使floatingLayer居中的目标位置
                targetTranslationX = centerX - floatingLayer.getWidth() / 2F;
                targetTranslationY = centerY - floatingLayer.getHeight() / 2F;

                AnimatorSet translationSet = new AnimatorSet();
                translationSet.playTogether(ObjectAnimator.ofFloat(floatingLayer, "translationX", targetTranslationX)
                                .setDuration(400),
                        ObjectAnimator.ofFloat(floatingLayer, "translationY", targetTranslationY).
                                setDuration(400));
                translationSet.setInterpolator(new DecelerateInterpolator());
                translationSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        //显示中间大卡片
                        revealCard();
                    }
                });
                translationSet.start();
            }
        });

    }

    /**
     * 播放lottie动画，隐藏浮动小卡片，并将大卡片居中旋转显示
     */
    private void revealCard() {
        if (null == floatingLayer) {
            return;
        }
        // The Lottie effect starts together with the turn; its composition loads asynchronously,
        // so playback begins once loading completes.
        playLottie();

        floatingLayer.setVisibility(View.GONE);
        cardContainer.setVisibility(View.VISIBLE);

        //将大卡片显示在屏幕中央
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cardContainer.getLayoutParams();
        // Margins center the container, which prepare sized to the big card; e.g. a 900x1200 card
        // with center 540, 1110 gets left 90 and top 510.
        params.leftMargin = centerX - bigCard.getViewWidth() / 2;
        params.topMargin = centerY - bigCard.getViewHeight() / 2;
        cardContainer.setLayoutParams(params);

        //还原缩放为1
        cardContainer.setScaleY(1);
        // hideCardLayer leaves the container at 0.0001 scale, so without this reset the next turn
        // would run on a nearly invisible card.
        cardContainer.setScaleX(1);

        //大卡片正面旋转开始
        cardContainer.startAnimation(frontRotation);
    }

    /**
     * 将大卡片移动回原位
     */
    public void collapseCard() {//收起礼物详情卡片
        // Ignored while the open sequence or an earlier collapse is still running.
        if (animating) {
            return;
        }
        animating = true;

        //大卡片缩小
        shrinkSet.start();

        // The Lottie view is hidden at once here rather than waiting for its own end callback.
        lottieView.setVisibility(View.GONE);
    }

    /**
     * 开始背面旋转
     */
    private void startBackRotation() {
        cardContainer.startAnimation(backRotation);
    }

    /**
     * 返回原始view位置，返回后恢复小卡片的内容，并隐藏浮动层
     */
    private void returnToOrigin() {
        // Slides the floating layer from the center back to the translation flipFromView gave it
        // from the source location; the end restores the source card's content, hides the layer
        // and clears animating, which ends the collapse.
        AnimatorSet translationSet = new AnimatorSet();
        translationSet.playTogether(ObjectAnimator.ofFloat(floatingLayer, "translationX", viewLocation[0])
                        .setDuration(400),
                ObjectAnimator.ofFloat(floatingLayer, "translationY", viewLocation[1] - parentLocation[1]).
                        setDuration(400));
        translationSet.setInterpolator(new DecelerateInterpolator());
        translationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (sourceView instanceof GiftSmallCardView) {
                    ((GiftSmallCardView) sourceView).showContent();
                }
                floatingLayer.setVisibility(View.GONE);

                animating = false;
            }
        });
        translationSet.start();
    }

    private void playLottie() {
        if (null == lottieView || null == context) {
            return;
        }
        lottieView.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= 28) {
            lottieView.setSafeMode(true);
        }
        lottieView.setRenderMode(RenderMode.HARDWARE);
        lottieView.setImageAssetsFolder(imageAssetFolder);
        // The composition is loaded from assets on each play; its result callback sets it on the
        // view, attaches the end listener and starts playback.
        LottieCompositionFactory.fromAsset(context, compositionPath)
                .addListener(new LottieListener<LottieComposition>() {
                    @Override
                    public void onResult(LottieComposition composition) {
                        AppLog.logLiveCommon(logTag,"lottie composition loaded");
                        lottieView.setComposition(composition);
                        lottieView.addAnimatorListener(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                AppLog.logLiveCommon(logTag,"onAnimationStart");
                            }

                            @Override
                            public void onAnimationResume(Animator animation) {
                                super.onAnimationResume(animation);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                AppLog.logLiveCommon(logTag,"onAnimationEnd");
                                lottieView.setVisibility(View.GONE);
                                // The listener removes itself after one run, so listeners added on
                                // later plays do not pile up on the same view.
                                lottieView.removeAnimatorListener(this);
                            }
                        });
                        lottieView.playAnimation();
                    }
                });
    }

    /**
     * 隐藏整个礼物详情卡片布局
     */
    public void hideCardLayer() {
        if (null == cardContainer) {
            return;
        }

        cardContainer.setVisibility(View.GONE);
        // The shrunk scale lasts only while the container is hidden, because revealCard sets it
        // back to 1 before the next turn.
        cardContainer.setScaleX(0.0001f);
        cardContainer.setScaleY(0.0001f);

        fadeOutLayer();
    }
}
