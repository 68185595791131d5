/*
 * Builds a full-screen newbie guide overlay for the live room, with three flows. The first is a
 * gift-button hint and the second a backpack-tab hint. The third is a cat hint that, once its
 * anchor is tapped, leads into a send-button hint. Each public show method checks its arguments
 * and the cached backpackGuide, calls updateScreenBounds to clear earlier content, and adds itself
 * to rootView with a close button and an inflated hint view. It then loads the hint's images
 * through resolveUrl and registers the anchor with the MaskFrameLayout target methods. Clicks go
 * to the caller's listeners and are reported to AnalyticsTracker with the account uid and a fixed
 * page id.
 */
package com.solrino.room.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ImageUtil;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.bean.DataBackpackGuide;
import com.solrino.room.bean.DataNewbieGuideResource;
import com.solrino.room.manager.NewbieGuideManager;
import com.solrino.room.view.guide.MaskFrameLayout;
import com.solrino.room.view.guide.NewbieTipsView;

import java.util.HashMap;

public class BackPackGuideView extends MaskFrameLayout {
    private static final String TAG = "BackPackGuideView";

    /**
     * The looping finger animation that is running now. startFingerAnimation replaces it and
     * cancelAnimation stops it, so only one runs at a time.
     */
    private AnimatorSet animatorSet;

    /**
     * Read once during construction. While it is null, every show method logs and returns without
     * adding anything.
     */
    private DataBackpackGuide backpackGuide;

    public BackPackGuideView(Context context) {
        super(context);
        init();
    }

    public BackPackGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        loadGuide();
        // Setting any listener makes the overlay clickable, so taps that hit no hint or button are
        // consumed here and do not reach the views below.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // prevent event flow
            }
        });
    }

    private void loadGuide() {
        // Runs only from init, so this instance does not see a resource cached after it was built.
        DataNewbieGuideResource res = NewbieGuideManager.getInstance().getCachedResource();
        // backpackGuide is set only when both the cached resource and its enter-normal-room guide
        // exist; otherwise it stays null.
        if (res != null && res.getEnterNormalRoomGuide() != null) {
            backpackGuide = res.getBackpackGuide();
        }
    }

    private String getMessage() {
        // Falls back to an empty string, so the typewriter text gets "" when the guide has no
        // message.
        if (backpackGuide != null && !TextUtils.isEmpty(backpackGuide.getMessage())) {
            return backpackGuide.getMessage();
        } else {
            return "";
        }
    }

    private String resolveUrl(String url) {
        // Every guide image below goes through this lookup, which asks NewbieGuideManager for the
        // local file path of a resource url.
        return NewbieGuideManager.getInstance().getResFilePath(url);
    }

    public void showStep01(ViewGroup rootView, View anchor, final View.OnClickListener giftClick,
                           final View.OnClickListener leapClick) {
        // Logs which input is missing and returns before the view hierarchy is changed.
        if (rootView == null || anchor == null || backpackGuide == null) {
            AppLog.logLiveCommon(TAG,
                    "showStep01 fail: rootView = " + rootView + ",anchor = " + anchor + " ,mRes = " + backpackGuide);
            return;
        }
        // Clearing first lets a show method run again, or after another step, without stacking old
        // children or adding this view to a second parent.
        updateScreenBounds();
        // Match-parent size makes the overlay cover the whole root view.
        rootView.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(createCloseButton(leapClick, DensityUtils.dip2px(getContext(), 13.0F)));

        // The tips panel spans the full width, sits 50 dp above the bottom, hides its trumpet icon
        // and later shows the guide message.
        NewbieTipsView tipsView = new NewbieTipsView(getContext());
        tipsView.getIvTrumpet().setVisibility(View.GONE);
        FrameLayout.LayoutParams tipsParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipsParams.gravity = Gravity.BOTTOM;
        tipsParams.bottomMargin = DensityUtils.dip2px(getContext(), 50.0F);
        tipsView.setLayoutParams(tipsParams);
        addView(tipsView);

        View v = View.inflate(getContext(), R.layout.layout_newbie_guide_gift, null);
        // gift bag
        final ImageView ivGift = (ImageView) v.findViewById(R.id.iv_gift);
        // finger
        ImageView ivFinger = (ImageView) v.findViewById(R.id.iv_finger);
        // show animation
        startFingerAnimation(ivFinger, DensityUtils.dip2px(getContext(), 12.0F), 0);

        ivGift.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's callback runs first, and a click_giftBtn event with the uid is
                // reported afterwards.
                if (giftClick != null) {
                    giftClick.onClick(v);
                }

                HashMap<String, String> map = new HashMap<>();
                map.put("uid", "" + ServiceLocator.getInstance().getAccountService().getUid());

                AnalyticsTracker.getInstance().newEvent("default", "click_giftBtn")
                        .setPageId(getCurrentPageId())
                        .setExtraData(map)
                        .setEventType("1")
                        .report();
            }
        });
        // The anchor values are passed to MaskFrameLayout as they are; the negative left margin
        // shifts the gift hint 32 dp to the left.
        MaskFrameLayout.MaskRelativeLayoutParams giftParams = new MaskFrameLayout.MaskRelativeLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        giftParams.horizontalAnchor = 16;
        giftParams.verticalAnchor = 16;
        giftParams.leftMargin = -DensityUtils.dip2px(getContext(), 32.0F);
        v.setLayoutParams(giftParams);
        if (backpackGuide != null) {
            float w = DensityUtils.getScreenWidth(getContext()) * 1.0f;
            float h = DensityUtils.getScreenHeight(getContext()) * 1.0f;
            // The background picture is decoded scaled to the screen's width and height and
            // replaces any earlier background.
            Bitmap bgBitmap = ImageUtil.decodeScaled(resolveUrl(backpackGuide.getBgPic()), w, h);
            setBackground(new BitmapDrawable(getResources(), bgBitmap));
            tipsView.setCloudLeftRes(backpackGuide.getBgCloudLeft());
            tipsView.setCloudRightRes(backpackGuide.getBgCloudRight());
            tipsView.setTextBackgroundRes(backpackGuide.getBgGuideTextImage());
            tipsView.setPersonRes(backpackGuide.getPicYueHuaPerson());
            tipsView.getTypewriteTextView().setText(getMessage());
            ImageLoader.getInstance().displayImage(ivGift, resolveUrl(backpackGuide.getIconGift()));
            ImageLoader.getInstance().displayImage(ivFinger, resolveUrl(backpackGuide.getIconFingerLeft()));
        }

        // The gift hint is registered with the anchor through addTargetWithFlags with flag 4; the
        // gift image handles its own clicks through the listener set above.
        addTargetWithFlags(anchor, 4, new View[]{v});

        // The show event, type 7, is reported once per successful call, after the overlay is fully
        // built.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", "" + ServiceLocator.getInstance().getAccountService().getUid());
        AnalyticsTracker.getInstance().newEvent("default", "giftGuide_show")
                .setPageId(getCurrentPageId()).setExtraData(map).setEventType("7").report();
    }

    /**
     * Differs from showStep01 in using a solid color background instead of a decoded bitmap,
     * having no tips panel and reporting no show event.
     */
    public void showBackpackGuide(ViewGroup rootView, View anchor, final View.OnClickListener finishClick,
                                  final View.OnClickListener leapClick) {
        if (rootView == null || anchor == null || backpackGuide == null) {
            AppLog.logLiveCommon(TAG,
                    "showStep01 fail: rootView = " + rootView + ",anchor = " + anchor + " ,mRes = " + backpackGuide);
            return;
        }
        updateScreenBounds();
        setBackgroundColor(getResources().getColor(R.color.color_99000000));
        rootView.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(createCloseButton(leapClick, DensityUtils.dip2px(getContext(), 13.0F)));

        View itemView = View.inflate(getContext(), R.layout.layout_newbie_guide_backpack, null);
        // backpack
        ImageView ivBackpack = (ImageView) itemView.findViewById(R.id.iv_backpack);
        // finger
        ImageView ivFinger = (ImageView) itemView.findViewById(R.id.iv_finger);
        // show animation
        startFingerAnimation(ivFinger, DensityUtils.dip2px(getContext(), 12.0F), 0);

        ivBackpack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's finish callback runs first, and a click_stockTab event is reported
                // afterwards.
                if (finishClick != null) {
                    finishClick.onClick(v);
                }

                HashMap<String, String> map = new HashMap<>();
                map.put("uid", "" + ServiceLocator.getInstance().getAccountService().getUid());

                AnalyticsTracker.getInstance().newEvent("default", "click_stockTab")
                        .setPageId(getCurrentPageId())
                        .setExtraData(map)
                        .setEventType("1")
                        .report();
            }
        });
        MaskFrameLayout.MaskRelativeLayoutParams itemParams = new MaskFrameLayout.MaskRelativeLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        itemParams.horizontalAnchor = 16;
        itemParams.verticalAnchor = 16;
        // Shifts the backpack hint 28 dp to the left of the anchored position.
        itemParams.leftMargin = -DensityUtils.dip2px(getContext(), 28.0F);
        itemView.setLayoutParams(itemParams);
        if (backpackGuide != null) {
            ImageLoader.getInstance().displayImage(ivBackpack, resolveUrl(backpackGuide.getIconBackpack()));
            ImageLoader.getInstance().displayImage(ivFinger, resolveUrl(backpackGuide.getIconFingerLeft()));
        }

        addTargetWithFlags(anchor, 4, new View[]{itemView});
    }

    /**
     * Uses two anchors: anchor1 for the cat item shown now, and anchor2 for the send hint that
     * appears only after anchor1 is tapped.
     */
    public void showCatGuide(ViewGroup rootView, View anchor1, View anchor2, final View.OnClickListener catClick,
                             final View.OnClickListener sendClick, final View.OnClickListener leapClick) {
        if (rootView == null || anchor1 == null || anchor2 == null || backpackGuide == null) {
            AppLog.logLiveCommon(TAG,
                    "showStep03 fail: rootView = " + rootView + ",anchor1 = " + anchor1 + ",anchor2 = " + anchor2 + " ,mRes = " + backpackGuide);
            return;
        }
        updateScreenBounds();
        setBackgroundColor(getResources().getColor(R.color.color_99000000));
        rootView.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(createCloseButton(leapClick, DensityUtils.dip2px(getContext(), 13.0F)));

        View catItemView = View.inflate(getContext(), R.layout.layout_newbie_mask_cat_view, null);
        FrameLayout flContainer = (FrameLayout) catItemView.findViewById(R.id.fl_cat_container);
        // cat
        final ImageView ivCat1 = (ImageView) catItemView.findViewById(R.id.iv_cat_1);
        final ImageView ivCat2 = (ImageView) catItemView.findViewById(R.id.iv_cat_2);
        // finger
        final ImageView ivFingerRight = (ImageView) catItemView.findViewById(R.id.iv_finger_right);
        final ImageView ivFingerLeft = (ImageView) catItemView.findViewById(R.id.iv_finger_left);
        // position
        MaskFrameLayout.MaskRelativeLayoutParams catParams = new MaskFrameLayout.MaskRelativeLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        catParams.horizontalAnchor = 16;
        catParams.verticalAnchor = 16;

        int catWidth = DensityUtils.dip2px(getContext(), 116.0F);
        int catHeight = DensityUtils.dip2px(getContext(), 142.0F);
        FrameLayout.LayoutParams catContainerParams = new FrameLayout.LayoutParams(catWidth, catHeight);

        int offsetProgress = DensityUtils.dip2px(getContext(), 10.0F);

        // Decides which side the cat picture and finger go on, so the hint is not pushed past the
        // screen's right edge.
        boolean isOverflowingRight = isOverflowingRight(anchor1, catWidth);
        if (isOverflowingRight) {
            ivFingerRight.setVisibility(GONE);
            ivFingerLeft.setVisibility(VISIBLE);
            // The container's 20 dp margin goes on the side opposite the finger, and the hint is
            // shifted 12 dp toward that side.
            catContainerParams.leftMargin = DensityUtils.dip2px(getContext(), 20.0F);
            catParams.leftMargin = -DensityUtils.dip2px(getContext(), 12.0F);
            // The left finger moves right and up, and the right finger moves left and up, each by
            // 10 dp.
            startFingerAnimation(ivFingerLeft, offsetProgress, -offsetProgress);
        } else {
            ivFingerRight.setVisibility(VISIBLE);
            ivFingerLeft.setVisibility(GONE);
            catContainerParams.rightMargin = DensityUtils.dip2px(getContext(), 20.0F);
            catParams.leftMargin = DensityUtils.dip2px(getContext(), 12.0F);
            startFingerAnimation(ivFingerRight, -offsetProgress, -offsetProgress);
        }
        flContainer.setLayoutParams(catContainerParams);
        catItemView.setLayoutParams(catParams);

        if (backpackGuide != null) {
            ImageLoader.getInstance().displayImage(ivCat1, resolveUrl(backpackGuide.getPicCat1()));
            ImageLoader.getInstance().displayImage(ivCat2, resolveUrl(backpackGuide.getPicCat2()));
            ImageLoader.getInstance().displayImage(ivFingerLeft, resolveUrl(backpackGuide.getIconFingerLeft()));
            ImageLoader.getInstance().displayImage(ivFingerRight, resolveUrl(backpackGuide.getIconFingerRight()));
        }

        // The listener passed here drives the step change, and the cat hint is the view shown for
        // anchor1.
        addTargetWithFlagsAndListener(anchor1, 4, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the tapped view stops a second tap from adding a second send hint.
                v.setClickable(false);
                // Stops the finger before hiding it, so the infinite animation does not keep
                // running on a hidden view.
                cancelAnimation();
                ivFingerRight.setVisibility(GONE);
                ivFingerLeft.setVisibility(GONE);
                // Swaps the first cat picture for the second; INVISIBLE keeps the first one's
                // space, so the layout does not shift.
                ivCat2.setVisibility(View.VISIBLE);
                ivCat1.setVisibility(View.INVISIBLE);
                if (catClick != null) {
                    catClick.onClick(v);
                }

                HashMap<String, String> map = new HashMap<>();
                map.put("uid", "" + ServiceLocator.getInstance().getAccountService().getUid());

                AnalyticsTracker.getInstance().newEvent("default", "click_selectCat")
                        .setPageId(getCurrentPageId())
                        .setExtraData(map)
                        .setEventType("1")
                        .report();

                // The send hint is added to the same overlay without updateScreenBounds, so the
                // cat hint stays beside it.
                showSendGuide(anchor2, sendClick);
            }
        }, new View[]{catItemView});
    }

    /**
     * True when the cat hint, centred on the anchor, would pass the right edge. For example, at
     * density 3 on a 1080 px screen, an anchor at 900 with width 120 has its centre at 960.
     * disLength is 348/2 + 60 = 234, and 960 + 234 = 1194 passes 1080, so the result is true.
     */
    private boolean isOverflowingRight(View anchor, int catWidth) {
        int screenWidth = DensityUtils.getScreenWidth(getContext());
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int tabLeft = location[0];
        int width = anchor.getMeasuredWidth();
        int disLength = catWidth / 2 + DensityUtils.dip2px(getContext(), 20.0F);
        // getLocationOnScreen needs the anchor to be laid out already; before that, location and
        // width read as 0 and the result is false.
        return screenWidth - (tabLeft + width / 2 + disLength) < 0;
    }

    private void showSendGuide(View anchor2, final View.OnClickListener finishClick) {
        View sendItemView = View.inflate(getContext(), R.layout.layout_newbie_guide_send, null);
        // send
        final ImageView ivSend = (ImageView) sendItemView.findViewById(R.id.iv_send);
        // finger
        ImageView ivFinger = (ImageView) sendItemView.findViewById(R.id.iv_finger);
        // The send click goes straight to the caller's finishClick and reports no analytics event.
        ivSend.setOnClickListener(finishClick);
        // position
        MaskFrameLayout.MaskRelativeLayoutParams sendParams = new MaskFrameLayout.MaskRelativeLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        sendParams.horizontalAnchor = 16;
        sendParams.verticalAnchor = 16;
        // Shifts the send hint 29 dp to the left of the anchored position.
        sendParams.leftMargin = -DensityUtils.dip2px(getContext(), 29.0F);
        sendItemView.setLayoutParams(sendParams);
        // animation
        startFingerAnimation(ivFinger, DensityUtils.dip2px(getContext(), 12.0F), 0);

        if (backpackGuide != null) {
            ImageLoader.getInstance().displayImage(ivSend, resolveUrl(backpackGuide.getIconSend3()));
            ImageLoader.getInstance().displayImage(ivFinger, resolveUrl(backpackGuide.getIconFingerLeft()));
        }

        addTargetWithFlags(anchor2, 4, new View[]{sendItemView});
    }

    /**
     * Called at the start of every show method. It runs the inherited reset, drops all children,
     * detaches from the parent and stops the finger animation, so each flow starts from an empty
     * overlay.
     */
    public void updateScreenBounds() {
        reset();
        removeAllViews();
        removeFromParent();
        cancelAnimation();
    }

    private void removeFromParent() {
        ViewParent parent = getParent();
        // Only a ViewGroup parent can remove a child; without one, there is nothing to detach.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    /**
     * Builds a 54 by 24 dp text button in the top right corner, 16 dp from the right edge and
     * topMargin from the top, that forwards taps to closeClick.
     */
    private View createCloseButton(final View.OnClickListener closeClick, int topMargin) {
        TextView btnLeap = new TextView(getContext());
        btnLeap.setOnClickListener(closeClick);
        btnLeap.setTextSize(12);
        btnLeap.setTextColor(Color.WHITE);
        btnLeap.setBackgroundResource(R.drawable.bg_newbie_leap_shape);
        btnLeap.setGravity(Gravity.CENTER);
        btnLeap.setText(getResources().getString(R.string.live_yuehua_room_close));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dip2px(getContext(), 54.0F), DensityUtils.dip2px(getContext(), 24.0F));
        params.gravity = Gravity.RIGHT;
        params.topMargin = topMargin;
        params.rightMargin = DensityUtils.dip2px(getContext(), 16.0F);
        btnLeap.setLayoutParams(params);
        return btnLeap;
    }

    private void startFingerAnimation(View targetView, int xOffset, int yOffset) {
        // Cancelling first keeps at most one finger animation running, because the field is
        // overwritten below.
        cancelAnimation();

        // translationX
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(targetView, "translationX", 0, xOffset, 0, xOffset, 0, 0, 0);
        scaleXAnim.setDuration(950);
        // Infinite repeats mean the set never ends by itself; only cancelAnimation stops it.
        scaleXAnim.setRepeatCount(ObjectAnimator.INFINITE);

        // translationY
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(targetView, "translationY", 0, yOffset, 0, yOffset, 0, 0, 0);
        scaleYAnim.setDuration(950);
        scaleYAnim.setRepeatCount(ObjectAnimator.INFINITE);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnim, scaleYAnim);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    private void cancelAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    /**
     * True while the overlay has a ViewGroup parent. A successful show method adds one, and
     * updateScreenBounds removes it.
     */
    public boolean isAttached() {
        ViewParent parent = getParent();
        return parent instanceof ViewGroup;
    }

    private String getCurrentPageId() {
        // Every analytics event in this view is reported under this single fixed page id.
        return "live_room_living";
    }
}
