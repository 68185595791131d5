/*
 * Drives the stacked gift banners and "go wall" message rows inside a LinearLayout on a live-room
 * screen, and launches full-screen small-gift sprite bursts in a separate RelativeLayout. Callers
 * feed queues into showGiftAnim and showGoWallAnim, and each queue gives up at most its head item
 * per call to build a new row or bump an existing row's combo count. When an entrance or combo
 * animation ends, or a row finishes leaving, the manager calls OnNextGiftAnimListener or
 * OnNextGoWallAnimListener so the caller can feed the next item. Row state lives in view tags: a
 * gift row is tagged with its sender/gift/lun key, its head image with the last hit time in
 * millis, and its count view with the highest count shown. A Timer started in the constructor
 * sends out idle rows, and release() stops it and drops the listeners, the container and the
 * sprite views.
 */
package com.solrino.room.manager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.bean.data.DataHiddenGiftOrderResp;
import com.solrino.base.bean.data.DataIMNoble;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNobleGIftItem;
import com.solrino.base.bean.data.DataPrivilegeResp;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.gift.LottieGiftManager;
import com.solrino.base.gift.show.bomb.SmallGiftFullScreenSpriteView;
import com.solrino.base.imageloader.ImageLoadListener;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.config.AppConfig;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.library.view.RealCircleImageView;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.core.BubbleLoader;
import com.solrino.room.core.chat.LiveChatBean;
import com.solrino.room.core.event.GoWallEvent;
import com.solrino.room.core.manager.LiveRoomModel;
import com.solrino.room.view.CustomHiddenGiftNumLinearLayout;
import com.solrino.room.view.LiveUserIdentificationView;
import com.solrino.room.view.gift.HiddenGiftBubbleFrameLayout;
import com.solrino.room.view.gift.SpritePool;

import pl.droidsonroids.gif.GifDrawable;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * All view work runs on the main thread: the public entry points are expected there, and the timer
 * and removeGiftViewAt post their view work to the main handler. Wall rows are told apart from
 * gift rows only by their root being a RelativeLayout, and a wall row is always kept as the
 * container's last child.
 */
public class LiveGiftAnimManager {
    private static final String LOG_TAG = "LiveGiftAnimManager";
    /**
     * Caps the go-wall sender name at 6 ems when the chat bean carries fansGroupInfo, and at
     * normalNameMaxEms (10) otherwise.
     */
    private final int nobleNameMaxEms = 6;
    private final int normalNameMaxEms = 10;
    /**
     * The context from AppManager is used to inflate rows, load animations, convert dp and load
     * images, so nothing here holds a specific screen's context.
     */
    private Context context;

    private OnNextGiftAnimListener giftAnimListener;
    private OnNextGoWallAnimListener goWallAnimListener;
    private OnVipIconClickListener vipIconClickListener;
    /**
     * Non-null while the periodic sweep is scheduled; startTimer only schedules when it is null,
     * and release cancels it and resets it to null.
     */
    private TimerTask timerTask;
    private AnimationSet goodsInAnimation;
    private TranslateAnimation goodsOutAnimation;
    /**
     * Holds the scale/alpha pulse of the most recent combo on any row, so starting a pulse for one
     * gift row stops the pulse still running on another.
     */
    private AnimatorSet currentComboAnimator;
    private RelativeLayout fullScreenContainer;
    private DataLiveRoomInfo roomInfo;

    private LinearLayout giftContainer;
    /**
     * The bubble of the most recent row that shows a hidden lottie count; it is handed to
     * spritePool before the pool is used with the gift's lun.
     */
    private HiddenGiftBubbleFrameLayout hiddenGiftBubble;
    private SpritePool spritePool;
    /**
     * Created lazily by obtainSpriteView; a view whose tag is null is treated as free, and a view
     * handed out is stamped with the current time.
     */
    private List<SmallGiftFullScreenSpriteView> spriteViews;

    /**
     * The sweep is scheduled right away, before any container is set; each tick checks
     * giftContainer for null, so it idles until setGiftContainer is called.
     */
    public LiveGiftAnimManager() {
        this.context = AppManager.getInstance().getContext();
        goodsInAnimation = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.anim_gift_normal_in);
        goodsOutAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(context, R.anim.anim_gift_normal_out);
        spritePool = new SpritePool<>();
        startTimer();
    }

    public void setVipIconClickListener(OnVipIconClickListener listener) {
        this.vipIconClickListener = listener;
    }

    public void setGiftAnimListener(OnNextGiftAnimListener listener) {
        this.giftAnimListener = listener;
    }

    public void setGoWallAnimListener(OnNextGoWallAnimListener listener) {
        this.goWallAnimListener = listener;
    }

    /**
     * Rows left in a previous container are cleared before the switch, so they cannot linger there
     * after the timer stops watching them.
     */
    public void setGiftContainer(LinearLayout container) {
        if (this.giftContainer != null) {
            this.giftContainer.removeAllViews();
        }
        this.giftContainer = container;
    }

    public void setFullScreenContainer(RelativeLayout container) {
        this.fullScreenContainer = container;
    }

    public void setRoomInfo(DataLiveRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    /**
     * receverStaticGifts goes through dispatchGift, which may evict the older of two visible gift
     * rows to make room, while stackGifts goes straight to showGiftItem and just waits when the
     * area is full. Each queue loses its head only when that item is shown or counted as a combo;
     * `from` is only logged.
     */
    public void showGiftAnim(ArrayList<DataGoods> receverStaticGifts, ArrayList<DataGoods> stackGifts, String from, Map<Long, Integer> stackGiftGroup) {
        AppLog.logLiveCommon(LOG_TAG, "showGiftAnim from is " + from);
        dispatchGift(receverStaticGifts, stackGiftGroup);
        showGiftDirectly(stackGifts, stackGiftGroup);
    }

    /**
     * Shows the head of the wall queue as a new bottom row, but only when no wall row is showing;
     * otherwise the item stays queued. The row's avatar timestamp lets the timer send it out after
     * 6000 ms, and that removal calls onNextGoWallAnim so the caller retries.
     */
    public void showGoWallAnim(ArrayList<LiveChatBean> wallListQueue) {
        AppLog.logLiveCommon(LOG_TAG, "showGoWallAnim" + (wallListQueue != null ? wallListQueue.size() : 0));
        if (wallListQueue != null && wallListQueue.size() > 0 && giftContainer != null) {
            LiveChatBean wallGoods = wallListQueue.get(0);
            boolean hasGoWall = false;
            // hasGoWall is overwritten for each child, so it ends up reflecting only the last
            // child; that is enough because a wall row is appended last and gift rows are inserted
            // before it.
            for (int i = 0; i < giftContainer.getChildCount(); i++) {
                View view = giftContainer.getChildAt(i);
                hasGoWall = view instanceof RelativeLayout;// 上墙消息
            }
            if (!hasGoWall) {
                AppLog.logLiveCommon(LOG_TAG, "hasGoWall is true");
                // The item is taken off the queue only once it is certain to be shown, so a
                // blocked item stays at the head for the next call.
                wallListQueue.remove(0);
                //  发送上墙通知事件
                GoWallEvent eventGoWall = new GoWallEvent();
                eventGoWall.chatBean = wallGoods;
                EventBusHelper.post(eventGoWall);

                View goWallView = createGoWallView();
                bindGoWallView(goWallView, wallGoods);
                // Appending at childCount keeps the wall row as the last child, which the
                // last-child checks here and in dispatchGift and showGiftItem rely on.
                giftContainer.addView(goWallView, giftContainer.getChildCount());

                // Entrance: fade from 0 to 1 while sliding up from 20% of the row's own height
                // below its place, both over 500 ms.
                AnimationSet as = new AnimationSet(true);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                TranslateAnimation translateAnimation =
                        new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0.2f, Animation.RELATIVE_TO_SELF, 0);
                as.addAnimation(alphaAnimation);
                as.addAnimation(translateAnimation);
                as.setDuration(500);
                as.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Asks the caller for the next wall item as soon as the entrance ends;
                        // that call finds this row still present and does nothing, so the real
                        // next row waits for the timer removal, which calls this listener again.
                        if (goWallAnimListener != null) {
                            goWallAnimListener.onNextGoWallAnim();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                AppLog.logLiveCommon(LOG_TAG, "startAnimation:" + "上墙正在展示");
                goWallView.startAnimation(as);
            } else {
                AppLog.logLiveCommon(LOG_TAG, "hasGoWall is true do nothing");
            }
        } else if (wallListQueue != null) {
            AppLog.logLiveCommon(LOG_TAG, "wall queue size is " + wallListQueue.size());
        }
    }

    /**
     * Packs the chat bean's fields into a throwaway DataLogin and DataPrivilegeResp so
     * AvatarImageView.setData can render the sender's avatar from them; the fields are mapped as
     * they stand (rank to gender, vip to newUserType, vt to memberType).
     */
    private void bindGoWallView(View chatView, LiveChatBean bean) {
        AvatarImageView ivAvatar = (AvatarImageView) chatView.findViewById(R.id.iv_avatar);
        TextView tvName = (TextView) chatView.findViewById(R.id.tv_name);
        TextView tvMsgInfo = (TextView) chatView.findViewById(R.id.msg_info);
        View rootWall = chatView.findViewById(R.id.root_wall);
        ImageView ivBubbleLTop = (ImageView) chatView.findViewById(R.id.iv_bubble_left_top);
        ImageView ivBubbleRTop = (ImageView) chatView.findViewById(R.id.iv_bubble_right_top);
        ImageView ivBubbleRBottom = (ImageView) chatView.findViewById(R.id.iv_bubble_right_bottom);
        LiveUserIdentificationView uiilLiveMsgIdentifyIcon = (LiveUserIdentificationView) chatView.findViewById(R.id.uiil_user_info_live_chat);
        RelativeLayout relaBubble = (RelativeLayout) chatView.findViewById(R.id.rela_bubble);
        View tempWall = chatView.findViewById(R.id.ll_temp);

        // Limits the message text to the screen width minus 80 dp, so a long message wraps inside
        // the row instead of running off screen.
        tvMsgInfo.setMaxWidth(DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 80));
        DataLogin loginData = new DataLogin();
        loginData.setHeadPortraitUrl(bean.pic);
        loginData.setGender(bean.rank);
        loginData.setNewUserType(bean.vip);
        DataPrivilegeResp privilegeResp = new DataPrivilegeResp();
        privilegeResp.setMemberType(bean.vt);
        loginData.setPrivilegeResp(privilegeResp);
        // Noble data is converted only when present; without it the login object carries no noble
        // response.
        if (bean.noble != null) {
            loginData.setUserNobleResp(DataIMNoble.convertDataLogin(bean.noble));
        }
        // Everything below, including the timestamp the timer needs, is bound only when the avatar
        // view exists; without it the row is added unbound.
        if (ivAvatar != null) {
            ivAvatar.setData(loginData, true);
            // The avatar tag holds the row's creation time; the timer compares it with the current
            // time and removes the wall row once 6000 ms have passed.
            ivAvatar.setTag(System.currentTimeMillis());

            if (bean.fansGroupInfo != null) {
                tvName.setMaxEms(nobleNameMaxEms);
            } else {
                tvName.setMaxEms(normalNameMaxEms);
            }
            tvName.setText(bean.name);

            String content = "";
            // The content arrives URL-encoded and is decoded as UTF-8; any exception, including a
            // null content, leaves the message text empty.
            try {
                content = URLDecoder.decode(bean.content, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvMsgInfo.setText(content);

            uiilLiveMsgIdentifyIcon.setGoWallData(bean);
            // All three bubble corner images start out GONE and are then handed to
            // BubbleLoader.bindBubble together with the row root, the bubble layout and the
            // ll_temp view.
            ivBubbleLTop.setVisibility(View.GONE);
            ivBubbleRTop.setVisibility(View.GONE);
            ivBubbleRBottom.setVisibility(View.GONE);
            // 绑定气泡
            BubbleLoader.getInstance().bindBubble(bean, rootWall, ivBubbleLTop, ivBubbleRTop, ivBubbleRBottom, relaBubble, tempWall, null, true);
        }
    }

    /**
     * Each step is guarded, so calling release twice is harmless. Once giftContainer is null,
     * showGiftAnim and showGoWallAnim log and return, and any pending out-animation skips the
     * removeView call.
     */
    public void release() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (giftAnimListener != null) {
            giftAnimListener = null;
        }
        if (goWallAnimListener != null) {
            goWallAnimListener = null;
        }
        if (giftContainer != null) {
            giftContainer.removeAllViews();
            giftContainer = null;
        }
        if (spritePool != null) {
            // The pool object itself is kept and only released, so a later updateComboCount would
            // still find a non-null spritePool.
            spritePool.release();
        }
        if (spriteViews != null) {
            spriteViews.clear();
            spriteViews = null;
        }
    }

    /**
     * Adds room by eviction rather than by showing: when two gift rows are already visible and the
     * head gift does not match either of them, it removes the older of the first two rows and
     * leaves the gift queued. That removal's out-animation calls onNextGiftAnim, and the caller's
     * retry then finds a free slot.
     */
    private void dispatchGift(ArrayList<DataGoods> goodsBeanQueue, Map<Long, Integer> stackGiftGroup) {
        if (goodsBeanQueue != null && goodsBeanQueue.size() > 0 && giftContainer != null) {
            // 获取上墙个数
            boolean hasGoWall = false;
            int wallCount = 0;
            for (int i = 0; i < giftContainer.getChildCount(); i++) {
                View view = giftContainer.getChildAt(i);
                hasGoWall = view instanceof RelativeLayout;
            }
            if (hasGoWall) {
                wallCount = 1;
            }
            int totalChildCount = giftContainer.getChildCount();
            // The wall row is not counted, so two gift rows plus one wall row gives 3 - 1 = 2 and
            // counts as full.
            if (totalChildCount - wallCount >= 2) {
                DataGoods goods = goodsBeanQueue.get(0);
                //同一个礼物
                String flagTag = getGiftKey(goods);
                // A gift whose key matches a visible row is a combo on that row, so it is counted
                // there instead of evicting anything.
                if (!TextUtils.isEmpty(flagTag) && giftContainer.findViewWithTag(flagTag) != null) {
                    showGiftItem(goodsBeanQueue, stackGiftGroup);
                    return;
                }
                // Shares the class lock with the timer's sweep, so an eviction decision and a
                // timeout removal are not made at the same time.
                synchronized (LiveGiftAnimManager.class) {
                    // Children 0 and 1 are the two gift rows here, because a wall row, if any, is
                    // always last.
                    RealCircleImageView headOne = (RealCircleImageView) giftContainer.getChildAt(0).findViewById(R.id.iv_gift_content_info_head);
                    long timeOne = 0;
                    if (headOne != null) {
                        // A timestamp is read only when the tag is a Long; removeGiftViewAt sets
                        // it to null when a row starts leaving, so a leaving row reads as 0.
                        if (headOne.getTag() != null && Boolean.valueOf(headOne.getTag().getClass().equals(Long.class))) {
                            timeOne = (long) headOne.getTag();
                        }
                    }

                    RealCircleImageView headTwo = (RealCircleImageView) giftContainer.getChildAt(1).findViewById(R.id.iv_gift_content_info_head);
                    long timeTwo = 0;
                    if (headTwo != null) {
                        if (headTwo.getTag() != null && Boolean.valueOf(headTwo.getTag().getClass().equals(Long.class))) {
                            timeTwo = (long) headTwo.getTag();
                        }
                    }

                    // Nothing is evicted while either row is already leaving. Example: timeOne =
                    // 1000 and timeTwo = 3000 gives 1000 > 3000 false, so index 0, the row idle
                    // longer, is removed; timeOne = 5000 with timeTwo = 3000 removes index 1
                    // instead.
                    if (timeOne != 0 && timeTwo != 0) {
                        if (timeOne > timeTwo) {
                            removeGiftViewAt(1, "showSendGiftAnim");
                        } else {
                            removeGiftViewAt(0, "showSendGiftAnim");
                        }
                    }
                }
            } else {
                showGiftItem(goodsBeanQueue, stackGiftGroup);
            }
        }
    }

    /**
     * There is no eviction on this path, so when both gift slots are taken the head gift simply
     * waits for the timer or a combo to free one.
     */
    private void showGiftDirectly(ArrayList<DataGoods> giftQueue, Map<Long, Integer> stackGiftGroup) {
        showGiftItem(giftQueue, stackGiftGroup);
    }

    /**
     * Looks up a visible row by the head gift's key. With no match it creates a row if fewer than
     * two gift rows are showing; with a match it counts a combo on that row. An empty key, which
     * only a null gift produces, does nothing and leaves the head queued.
     */
    private void showGiftItem(ArrayList<DataGoods> goodsBeanQueue, Map<Long, Integer> stackGiftGroup) {
        if (goodsBeanQueue != null && goodsBeanQueue.size() > 0 && giftContainer != null) {
            DataGoods goods = goodsBeanQueue.get(0);
            String flagTag = getGiftKey(goods);
            if (!TextUtils.isEmpty(flagTag)) {
                View viewFind = giftContainer.findViewWithTag(flagTag);
                if (viewFind == null) {
                    AppLog.logLiveCommon(LOG_TAG, flagTag + "@gift content layout child count is " + giftContainer.getChildCount());
                    boolean hasGoWall = false;
                    int wallCount = 0;
                    for (int i = 0; i < giftContainer.getChildCount(); i++) {
                        View view = giftContainer.getChildAt(i);
                        hasGoWall = view instanceof RelativeLayout;
                    }
                    if (hasGoWall) {
                        wallCount = 1;
                    }

                    int totalChildCount = giftContainer.getChildCount();
                    if (totalChildCount - wallCount < 2) {
                        AppLog.logLiveCommon(LOG_TAG, "llGiftContainer.getChildCount() < 2");
                        goodsBeanQueue.remove(0);
                        View goodsView = createGiftView();
                        // The row's own tag is its gift key, which findViewWithTag uses to match
                        // later combos of the same gift.
                        goodsView.setTag(flagTag);
                        bindGiftSender(goodsView, goods);
                        ImageView ivGiftContentGift = (ImageView) goodsView.findViewById(R.id.iv_gift_content_gift);
                        bindGiftContent(ivGiftContentGift, goodsView, goods);
                        int giftCount = goods.getDoubleCount();
                        // Sets the count view up first and keeps it, so the entrance chain below
                        // can reveal it once the gift image has popped in.
                        final View showView = updateComboCount(goods, goodsView, giftCount);

                        // 加入容器准备展示
                        if (hasGoWall) {
                            giftContainer.addView(goodsView, giftContainer.getChildCount() - 1);
                        } else {
                            giftContainer.addView(goodsView);
                        }

                        //全屏显示小礼物
                        showFullScreenSmallGift(goods, ivGiftContentGift, giftCount);

                        // Three steps run in sequence: the row fades and slides in over 500 ms,
                        // then animateGiftImageIn pops the gift image, then the count's first
                        // combo animation plays and its end calls onNextGiftAnim.
                        AnimationSet as = new AnimationSet(true);
                        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                        Animation translateAnimation =
                                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                                        Animation.RELATIVE_TO_SELF, 0.2f, Animation.RELATIVE_TO_SELF, 0);
                        as.addAnimation(alphaAnimation);
                        as.addAnimation(translateAnimation);
                        as.setDuration(500);
                        final ImageView finalIvGiftContentGift = ivGiftContentGift;
                        as.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                animateGiftImageIn(finalIvGiftContentGift, showView);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        goodsView.startAnimation(as);
                    } else {
                        AppLog.logLiveCommon(LOG_TAG, "llGiftContainer.getChildCount() >= 2 do nothing");
                    }
                } else {
                    AppLog.logLiveCommon(LOG_TAG, flagTag + " trigger double hit");
                    RealCircleImageView headOne = (RealCircleImageView) viewFind.findViewById(R.id.iv_gift_content_info_head);
                    ImageView ivGiftContentGift = (ImageView) viewFind.findViewById(R.id.iv_gift_content_gift);

                    // A head tag of 0 or missing means the row is already leaving, so the method
                    // returns without consuming; the gift stays queued and gets a fresh row once
                    // the old one is gone.
                    long lastHitTime = 0;
                    if (headOne.getTag() != null && Boolean.valueOf(headOne.getTag().getClass().equals(Long.class))) {
                        lastHitTime = (long) headOne.getTag();
                    }
                    AppLog.logLiveCommon(LOG_TAG, "lastTime =" + lastHitTime);
                    if (lastHitTime <= 0) {
                        return;
                    }
                    goodsBeanQueue.remove(0);
                    // Refreshing the head timestamp restarts the row's 4000 ms idle window in the
                    // timer.
                    headOne.setTag(System.currentTimeMillis());
                    final int giftCount = goods.getDoubleCount();
                    View showView = updateComboCount(goods, viewFind, giftCount);
                    showFullScreenSmallGift(goods, ivGiftContentGift, giftCount);
                    // A repeat hit gets only the pulse, with no entrance, since the count view is
                    // already showing.
                    playComboAnimation(showView, false);
                }
            }
        } else if (goodsBeanQueue != null) {
            AppLog.logLiveCommon(LOG_TAG, "gift queue size is " + goodsBeanQueue.size());
        }
    }

    /**
     * Chooses the count display and returns it. When the gift has a hidden lottie id above 0 whose
     * lottie exists locally, the custom digit layout is used and the text view hidden; otherwise
     * the reverse. In both cases the view's tag keeps the highest count shown, so a late or
     * out-of-order message never makes the count go down.
     */
    private View updateComboCount(DataGoods goods, View goodsView, int giftCount) {
        DataHiddenGiftOrderResp giftOrderResp = goods.getHiddenLottieGiftResp();
        View comboView;
        TextView tvDoubleHit1 = (TextView) goodsView.findViewById(R.id.tv_double_hit_count1);
        comboView = tvDoubleHit1;
        CustomHiddenGiftNumLinearLayout customLayout = (CustomHiddenGiftNumLinearLayout) goodsView.findViewById(R.id.hidden_gift_count);
        // Both conditions must hold; a positive id whose lottie is not available locally falls
        // back to the plain text count.
        if (giftOrderResp != null && giftOrderResp.getHiddenLottieId() > 0
                && LottieGiftManager.getInstance().isLottieGiftExist(giftOrderResp.getHiddenLottieId())) {
            hiddenGiftBubble = (HiddenGiftBubbleFrameLayout) goodsView.findViewById(R.id.ft_hidden_gift_bubble);
            spritePool.setBubble(hiddenGiftBubble);
            spritePool.acquire(goods.getLun());
            spritePool.recycle(goods.getLun());
            if (tvDoubleHit1.getVisibility() != View.GONE) {
                tvDoubleHit1.setVisibility(View.GONE);
            }
            if (customLayout.getVisibility() != View.VISIBLE) {
                customLayout.setVisibility(View.VISIBLE);
            }
            // These are fixed sizes for the digit images of the custom count layout, with the
            // first digit sized apart from the rest.
            customLayout.setChildViewMarginLeft(-8);
            customLayout.setFirstChildViewWidth(30);
            customLayout.setFirstChildViewHeight(27);
            customLayout.setChildViewWidthFromSecond(26);
            customLayout.setChildViewHeightFromSecond(38);

            // Example: the tag holds 10, so a message with count 8 still shows x10 and a message
            // with count 12 shows x12 and stores 12.
            int realCount = giftCount;
            if (customLayout.getTag() != null) {
                int lastCount = (int) customLayout.getTag();
                realCount = giftCount >= lastCount ? giftCount : lastCount;
            }
            customLayout.setData("x" + realCount);
            // The count is hidden here; the first-entrance chain sets it back to opaque, and on a
            // combo the pulse's alpha animator brings it to 1.
            customLayout.setAlpha(0f);
            customLayout.setTag(realCount);
            comboView = customLayout;
        } else {
            if (tvDoubleHit1.getVisibility() != View.VISIBLE) {
                tvDoubleHit1.setVisibility(View.VISIBLE);
            }
            if (customLayout.getVisibility() != View.GONE) {
                customLayout.setVisibility(View.GONE);
            }
            int realCount = giftCount;
            if (tvDoubleHit1.getTag() != null) {
                int lastCount = (int) tvDoubleHit1.getTag();
                realCount = giftCount >= lastCount ? giftCount : lastCount;
            }
            tvDoubleHit1.setText("x" + realCount);
            tvDoubleHit1.setTag(realCount);
        }
        return comboView;
    }

    /**
     * Picks a burst tier index for the current combo count and hands it to
     * showSmallGiftFullScreen. Counts of 1 or less and middle gifts get no burst. The gift's own
     * comboList is tried first, then the matching gift from the room's gift catalog.
     */
    private void showFullScreenSmallGift(DataGoods goods, View view, int doubleCount) {
        AppLog.logLiveCommon(LOG_TAG, "goodsId=" + (goods == null ? "null" : goods.getId()) + "\ndoubleCount=" + doubleCount);
        if (goods == null) {
            return;
        }

        // A count of 0 or 1 never bursts, so a single send shows only its banner.
        if (doubleCount <= 1 || goods.isMiddleGift()) {
            AppLog.logLiveCommon(LOG_TAG, "treatFullScreenSmallGift: is middle gift");
            return;
        }
        AppLog.logLiveCommon(LOG_TAG, "当前用户发送飘屏礼物的飘屏展示");
        List<Integer> comboList = goods.getComboList();
        // With needBomb and a non-empty list this loop always returns, since either some threshold
        // exceeds the count or the last iteration catches count at or above the last threshold.
        // Example: list [10, 66, 188]: count 50 stops at 66 and uses tier 0; count 200 passes
        // every threshold and uses tier 2.
        if (comboList != null && comboList.size() > 0 && goods.isNeedBomb()) {
            for (int i = 0; i < comboList.size(); i++) {
                if (doubleCount < comboList.get(i)) {
                    // A burst is reported to the log service only when the sender's oid equals the
                    // signed-in uid and room info has been set.
                    if (goods.getOid() == ServiceLocator.getInstance().getAccountService().getUid() && roomInfo != null) {
                        LogReportManager.getInstance().addLog(LogEventFactory.giftBombEvent(roomInfo.getRoomId(), roomInfo.getStatus(), goods.getId(), (int) goods.getPrice(), doubleCount));
                    }
                    showSmallGiftFullScreen(fullScreenContainer, goods, view, i - 1);
                    return;
                }

                if (i == comboList.size() - 1 && doubleCount >= comboList.get(i)) {
                    if (goods.getOid() == ServiceLocator.getInstance().getAccountService().getUid() && roomInfo != null) {
                        LogReportManager.getInstance().addLog(LogEventFactory.giftBombEvent(roomInfo.getRoomId(), roomInfo.getStatus(), goods.getId(), (int) goods.getPrice(), doubleCount));
                    }
                    showSmallGiftFullScreen(fullScreenContainer, goods, view, i);
                    return;
                }
            }

        }
        // This exact-match search is reached only when needBomb is false or the list is empty.
        // Example: list [10, 66, 188] with count 66 uses tier 1, while 67 matches nothing and
        // falls through to the catalog lookup.
        if (comboList != null && comboList.size() > 0) {
            for (int i = 0; i < comboList.size(); i++) {
                if (doubleCount == comboList.get(i)) {
                    if (goods.getOid() == ServiceLocator.getInstance().getAccountService().getUid() && roomInfo != null) {
                        LogReportManager.getInstance().addLog(LogEventFactory.giftBombEvent(roomInfo.getRoomId(), roomInfo.getStatus(), goods.getId(), (int) goods.getPrice(), doubleCount));
                    }
                    showSmallGiftFullScreen(fullScreenContainer, goods, view, i);
                    return;
                }
            }
        }
        // Fallback: when the gift's own list gives no tier, the same gift id is looked up in the
        // room's gift catalog and that entry's comboList is used instead.
        AppLog.logLiveCommon(LOG_TAG, "收到飘屏礼物用户的飘屏展示（版本兼容/IM兼容处理）");
        DataGoods smallGift = null;
        DataGoodsList goodsList = LiveRoomModel.getInstance().getGoodsList();
        if (goodsList != null) {
            DataGoodsList.TabGift tabGift = goodsList.getTabGift();
            if (tabGift != null) {
                // These three checks only log which catalog tabs are empty; the lookup below runs
                // whatever they find.
                if (tabGift.getCommon() == null || tabGift.getCommon().size() <= 0) {
                    AppLog.logLiveCommon(LOG_TAG, "treatFullScreenSmallGift: commonGiftList is null!");
                }

                if (tabGift.getPersonal() == null || tabGift.getPersonal().size() <= 0) {
                    AppLog.logLiveCommon(LOG_TAG, "treatFullScreenSmallGift: personalGiftList is null!");
                }

                if (tabGift.getVip() == null || tabGift.getVip().size() <= 0) {
                    AppLog.logLiveCommon(LOG_TAG, "treatFullScreenSmallGift: vipGiftList is null!");
                }
            } else {
                AppLog.logLiveCommon(LOG_TAG, "treatFullScreenSmallGift: tabGift is null!");
            }

            smallGift = findGoodsInTabGift(goods, goodsList);
            AppLog.logLiveCommon(LOG_TAG, smallGift == null ? "null" : smallGift.toString());
        }
        if (smallGift == null) {
            return;
        }
        List<Integer> temp = smallGift.getComboList();
        if (temp == null) {
            return;
        } else {
            // needBomb is read from the incoming gift, while the thresholds, the oid used for
            // reporting and the gift passed on for the burst come from the catalog entry.
            if (goods.isNeedBomb()) {
                for (int i = 0; i < temp.size(); i++) {
                    if (doubleCount < temp.get(i)) {
                        if (smallGift.getOid() == ServiceLocator.getInstance().getAccountService().getUid() && roomInfo != null) {
                            LogReportManager.getInstance().addLog(LogEventFactory.giftBombEvent(roomInfo.getRoomId(), roomInfo.getStatus(), smallGift.getId(), (int) smallGift.getPrice(), doubleCount));
                        }
                        showSmallGiftFullScreen(fullScreenContainer, smallGift, view, i - 1);
                        return;
                    }

                    if (i == temp.size() - 1 && doubleCount >= temp.get(i)) {
                        if (smallGift.getOid() == ServiceLocator.getInstance().getAccountService().getUid() && roomInfo != null) {
                            LogReportManager.getInstance().addLog(LogEventFactory.giftBombEvent(roomInfo.getRoomId(), roomInfo.getStatus(), smallGift.getId(), (int) smallGift.getPrice(), doubleCount));
                        }
                        showSmallGiftFullScreen(fullScreenContainer, smallGift, view, i);
                        return;
                    }
                }
            }

            // Exact-match tiers, as in the first search, but over the catalog's list; with an
            // empty list neither loop runs and no burst plays.
            for (int i = 0; i < temp.size(); i++) {
                if (temp.get(i) == doubleCount) {
                    if (smallGift.getOid() == ServiceLocator.getInstance().getAccountService().getUid() && roomInfo != null) {
                        LogReportManager.getInstance().addLog(LogEventFactory.giftBombEvent(roomInfo.getRoomId(), roomInfo.getStatus(), smallGift.getId(), (int) smallGift.getPrice(), doubleCount));
                    }
                    showSmallGiftFullScreen(fullScreenContainer, smallGift, view, i);
                    break;
                }
            }
        }
    }

    /**
     * Searches the common, personal and VIP tabs in that order and returns the first entry whose
     * id equals the gift's id, or null when none matches.
     */
    private DataGoods findGoodsInTabGift(DataGoods goods, DataGoodsList goodsList) {
        if (goodsList == null) {
            return null;
        }
        DataGoodsList.TabGift tabGift = goodsList.getTabGift();
        if (tabGift == null) {
            return null;
        }
        ArrayList<DataGoods> commonGifts = tabGift.getCommon();
        if (commonGifts != null && commonGifts.size() > 0) {
            for (int i = 0; i < commonGifts.size(); i++) {
                DataGoods temp = commonGifts.get(i);
                if (temp != null && temp.getId() == goods.getId()) {
                    return temp;
                }
            }
        }

        ArrayList<DataGoods> commonGiftsP = tabGift.getPersonal();
        if (commonGiftsP != null && commonGiftsP.size() > 0) {
            for (int i = 0; i < commonGiftsP.size(); i++) {
                DataGoods temp = commonGiftsP.get(i);
                if (temp != null && temp.getId() == goods.getId()) {
                    return temp;
                }
            }
        }

        // The VIP tab holds DataNobleGIftItem entries, which are used here as DataGoods.
        ArrayList<DataNobleGIftItem> commonGiftsV = tabGift.getVip();
        if (commonGiftsV != null && commonGiftsV.size() > 0) {
            for (int i = 0; i < commonGiftsV.size(); i++) {
                DataGoods temp = commonGiftsV.get(i);
                if (temp != null && temp.getId() == goods.getId()) {
                    return temp;
                }
            }
        }

        return null;
    }

    /**
     * Pops the gift image from 25% to full size with a fade-in over 300 ms with overshoot, then
     * makes the count opaque and starts its first combo animation; this is the last step of a new
     * row's entrance.
     */
    private void animateGiftImageIn(ImageView view, final View countView) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(view, "scaleX", 0.25f, 1f);
        ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(view, "scaleY", 0.25f, 1f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0, 1f);
        AnimatorSet animset = new AnimatorSet();
        animset.setDuration(300);
        animset.setInterpolator(new OvershootInterpolator());
        animset.playTogether(scaleAnimX, scaleAnimY, alphaAnim);
        animset.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                countView.setAlpha(1);
                playComboAnimation(countView, true);
            }
        });
        animset.start();
    }

    /**
     * Besides loading the avatar and name, this stamps the head image with the current time, which
     * the timer, dispatchGift and the combo path all read as the row's last-hit time.
     */
    private void bindGiftSender(View goodsView, DataGoods goodsBean) {
        RealCircleImageView ivHead = (RealCircleImageView) goodsView.findViewById(R.id.iv_gift_content_info_head);
        if (ivHead != null) {
            ImageLoaderUtils.loadAvatarSized(goodsBean.getoAvatar(), ivHead, R.drawable.pic_me_avatar);
            ivHead.setTag(System.currentTimeMillis());
        }
        TextView tvName = (TextView) goodsView.findViewById(R.id.tv_gift_content_info_name);
        tvName.setText(goodsBean.getOname());

        UserIdentificationInfoLayout uiilLiveMsgIdentifyIcon = (UserIdentificationInfoLayout) goodsView.findViewById(R.id.gift_uiil_layout);
        uiilLiveMsgIdentifyIcon.setGuardGroupFromLogin(goodsBean.getGiftSender());
    }

    private void bindGiftContent(final ImageView ivGiftContent, View goodsView, DataGoods goods) {
        TextView tvGiftName = (TextView) goodsView.findViewById(R.id.tv_gift_content_info_gitname);
        // An empty receiver name falls back to the anchor subtitle string.
        String giftReceiverName = goods.getGiftReceiverName();
        if (TextUtils.isEmpty(giftReceiverName)) {
            giftReceiverName = ResourceUtils.getString(R.string.sub_title_anchor);
        }
        tvGiftName.setText(ResourceUtils.getString(R.string.live_gift_send_a) + giftReceiverName
                + goods.getName());

        // The line text is set twice when sendWordFirst is false: the second form puts the
        // receiver before the "send" word and replaces the first.
        if (!AppConfig.sendWordFirst) {
            tvGiftName.setText(giftReceiverName + ResourceUtils.getString(R.string.live_gift_send_a)
                    + goods.getName());
        }


        // An animated picture is used only when dynamicPic is non-empty and DensityUtils.isGif
        // accepts it; it is loaded as a file and played as a GifDrawable with a fixed loop count.
        // Everything else loads the static pic.
        String giftImageUrl = goods.getDynamicPic();
        if (!TextUtils.isEmpty(giftImageUrl) && DensityUtils.isGif(giftImageUrl)) {
            ImageLoaderUtils.loadFile(context, giftImageUrl, new ImageLoadListener<File>() {
                @Override
                public boolean onResourceReady(File resource) {
                    try {
                        GifDrawable gifFromFile = new GifDrawable(resource);
                        gifFromFile.setLoopCount(65535 - 5);
                        if (ivGiftContent != null) {
                            ivGiftContent.setImageDrawable(gifFromFile);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return true;
                }


                @Override
                public boolean onLoadFailed(Exception e) {
                    return super.onLoadFailed(e);
                }
            });
        } else {
            ImageLoaderUtils.loadImage(goods.getPic(), ivGiftContent);
        }
        // The image stays invisible until animateGiftImageIn reveals it after the row's entrance.
        ivGiftContent.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the key that groups hits into one row: sender name, gift name and lun joined with
     * underscores. Example: sender "u1", gift "Rose", lun 3 gives "u1_Rose_3", so only hits with
     * the same lun land on the same row. A null gift gives "", which showGiftItem treats as no
     * row.
     */
    private String getGiftKey(DataGoods goodsBean) {
        if (goodsBean == null) {
            return "";
        }
        StringBuilder sbb = new StringBuilder(goodsBean.getOname());
        sbb.append("_");
        sbb.append(goodsBean.getName());
        String key = "" + goodsBean.getLun();
        if (!StringUtils.isBlank(key)) {
            sbb.append("_");
            sbb.append(key);
        }
        return sbb.toString();
    }

    /**
     * Rows are inflated without a parent, so layout params are set by hand: full width, content
     * height and a bottom margin of 10 raw pixels.
     */
    private View createGiftView() {
        View giftView = LayoutInflater.from(context).inflate(R.layout.gift_include_living, null);
        LinearLayout.LayoutParams timelineLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        timelineLp.bottomMargin = 10;
        giftView.setLayoutParams(timelineLp);
        return giftView;
    }

    /**
     * Wall rows wrap their width to their content, unlike the full-width gift rows.
     */
    private View createGoWallView() {
        View chatView = LayoutInflater.from(context).inflate(R.layout.go_wall_include_living, null);
        LinearLayout.LayoutParams timelineLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        timelineLp.bottomMargin = 10;
        chatView.setLayoutParams(timelineLp);
        return chatView;
    }

    /**
     * Stops the previous pulse wherever it is playing, then builds a new 500 ms linear pulse:
     * scale 1 to 1.5 to 0.8 to 1 on both axes while alpha goes to 1. On a first show, a 200 ms
     * entrance (fade from 0, scale from 0.5, slide from 40 dp left) runs before it, for 700 ms in
     * total.
     */
    private void playComboAnimation(View comboView, boolean isFirst) {
        // Listeners are removed before end() so the old animator's end callbacks do not run for
        // the animation being replaced.
        if (currentComboAnimator != null) {
            currentComboAnimator.removeAllListeners();
            currentComboAnimator.end();
            currentComboAnimator.cancel();
        }
        ObjectAnimator doubleHitScalingAnim = ObjectAnimator.ofFloat(comboView, "scaleX", new float[]{1.0f, 1.5f, 0.8f, 1.0f});
        ObjectAnimator doubleHitScalingAnim2 = ObjectAnimator.ofFloat(comboView, "scaleY", new float[]{1.0f, 1.5f, 0.8f, 1.0f});
        ObjectAnimator doubleHitFadingInAnim = ObjectAnimator.ofFloat(comboView, "alpha", new float[]{1.0f});

        currentComboAnimator = new AnimatorSet();
        currentComboAnimator.setDuration(500);
        currentComboAnimator.setInterpolator(new LinearInterpolator());
        currentComboAnimator.playTogether(doubleHitScalingAnim, doubleHitScalingAnim2, doubleHitFadingInAnim);

        AnimatorSet animatorSet = new AnimatorSet();
        if (isFirst) {
            ObjectAnimator comboAnimatorIn = ObjectAnimator.ofFloat(comboView, "alpha", new float[]{0f, 1f});

            ObjectAnimator comboAnimatorInScaleX = ObjectAnimator.ofFloat(comboView, "scaleX", new float[]{0.5f, 1f});

            ObjectAnimator comboAnimatorInScaleY = ObjectAnimator.ofFloat(comboView, "scaleY", new float[]{0.5f, 1f});

            ObjectAnimator comboAnimatorTransX = ObjectAnimator.ofFloat(comboView, "translationX", new float[]{-DensityUtils.dip2px(context, 40), 0f});

            AnimatorSet animatorSetInner = new AnimatorSet();
            animatorSetInner.playTogether(comboAnimatorIn, comboAnimatorInScaleX, comboAnimatorInScaleY, comboAnimatorTransX);
            animatorSetInner.setDuration(200);

            animatorSet.playSequentially(animatorSetInner, currentComboAnimator);
        } else {
            animatorSet.play(currentComboAnimator);
        }
        animatorSet.start();
        // Adding the listener right after start is enough, since the set cannot finish within the
        // same main-thread call.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Each finished combo animation asks the caller for the next gift; the message
                // tells this cause apart from a row removal.
                if (giftAnimListener != null) {
                    giftAnimListener.onNextGiftAnim("trigger double hit");
                }
            }
        });
    }


    /**
     * The task first runs 500 ms after construction and then every 1000 ms; the Timer's own
     * thread posts each check to the main handler. It holds the same class lock as dispatchGift,
     * so the eviction and the timeout checks do not interleave.
     */
    private void startTimer() {
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    ServiceLocator.getInstance().getCommonService().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                    synchronized (LiveGiftAnimManager.class) {
                        if (giftContainer != null) {
                            // The count is read once; removal only happens when an out-animation
                            // ends on a later frame, so child indexes stay valid for the whole
                            // loop.
                            int reCount = giftContainer.getChildCount();
                            for (int i = 0; i < reCount; i++) {
                                if (giftContainer != null) {
                                    View giftView = giftContainer.getChildAt(i);
                                    if (giftView instanceof RelativeLayout) {
                                        AvatarImageView ivBg = (AvatarImageView) giftView.findViewById(R.id.iv_avatar);
                                        // A wall row with no avatar view ends the whole sweep for
                                        // this tick, leaving rows after it unchecked.
                                        if (ivBg == null) {
                                            AppLog.logLiveCommon(LOG_TAG, "removeGiftView avatarImageView == null return");
                                            return;
                                        }
                                        if (ivBg.getTag() != null && Boolean.valueOf(ivBg.getTag().getClass().equals(Long.class))) {
                                            long time = (long) ivBg.getTag();
                                            long timeOut = System.currentTimeMillis() - time;
                                            // Wall rows expire 6000 ms after being shown; after
                                            // one timed-out removal the sweep stops, so at most
                                            // one timed-out row leaves per tick.
                                            if (timeOut >= 6000) {
                                                removeGiftViewAt(i, "timer");
                                                return;
                                            }
                                        } else {
                                            // A row without a Long timestamp is sent out right
                                            // away, and the loop goes on to the rows after it.
                                            removeGiftViewAt(i, "timer");
                                        }
                                    } else if (giftView != null) {
                                        RealCircleImageView headView = (RealCircleImageView) giftView.findViewById(R.id.iv_gift_content_info_head);
                                        if (headView == null) {
                                            AppLog.logLiveCommon(LOG_TAG, "startTimer CircleImageView == null return");
                                            return;
                                        }

                                        if (headView.getTag() != null && Boolean.valueOf(headView.getTag().getClass().equals(Long.class))) {
                                            long time = (long) headView.getTag();
                                            long timeOut = System.currentTimeMillis() - time;
                                            // Gift rows expire 4000 ms after their last hit, which
                                            // the combo path refreshes, so a row that keeps
                                            // getting hits stays on screen.
                                            if (timeOut >= 4000) {
                                                removeGiftViewAt(i, "timer");
                                                return;
                                            }
                                        } else {
                                            removeGiftViewAt(i, "timer");
                                        }
                                    }
                                }
                            }
                        }
                    }
                    }
                    });
                }
            };
            new Timer().schedule(timerTask, 500, 1000);
        }
    }

    /**
     * Starts the out-animation for the row at index and removes the row only when it ends, then
     * calls the matching listener. Gift and wall rows are told apart by their root layout type; an
     * index with no child, or a row without its timestamp view, is ignored.
     */
    private void removeGiftViewAt(final int index, final String from) {
        if (giftContainer == null) {
            return;
        }

        final View giftView = giftContainer.getChildAt(index);
        if (giftView instanceof LinearLayout) {
            RealCircleImageView headView = (RealCircleImageView) giftView.findViewById(R.id.iv_gift_content_info_head);
            if (headView == null) {
                AppLog.logLiveCommon(LOG_TAG, "removeGiftView CircleImageView == null return");
                return;
            }
            // Clearing the head timestamp marks the row as leaving: dispatchGift will not evict
            // while it reads 0, and a combo for this key waits instead of updating a row that is
            // going away.
            headView.setTag(null);

            // The key is read only for the log line.
            String flagTag = (String) giftView.getTag();
            AppLog.logLiveCommon(LOG_TAG, "removeGiftView flagTag is " + flagTag + "@index is " + index + "@from is " + from);
            // Each row gets its own out-animation, and its listener removes that row itself, so
            // other rows removed meanwhile do not matter. The try/catch keeps a failure from
            // crashing the callback.
            final Animation outAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_gift_normal_out);
            outAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        if (giftContainer != null) {
                            giftContainer.removeView(giftView);
                        }
                        // 删除之后通知播放下一个动画
                        if (giftAnimListener != null) {
                            giftAnimListener.onNextGiftAnim("removeGiftView");
                        }
                    } catch (Throwable t) {
                        AppLog.logLiveCommon(LOG_TAG, "onAnimationEnd:" + t);
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // The out-animation is posted to the main handler before it touches the view.
            ServiceLocator.getInstance().getCommonService().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    giftView.startAnimation(outAnimation);
                }
            });

        } else if (giftView instanceof RelativeLayout) {
            AvatarImageView ivBg = (AvatarImageView) giftView.findViewById(R.id.iv_avatar);
            if (ivBg == null) {
                AppLog.logLiveCommon(LOG_TAG, "removeGiftView avatarImageView == null return");
                return;
            }

            // The wall row's timestamp is cleared the same way, so the row is treated as leaving.
            ivBg.setTag(null);

            AppLog.logLiveCommon(LOG_TAG, "removeGoWallView  @index is " + index + "@from is " + from);
            final Animation outAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_gift_normal_out);
            outAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        if (giftContainer != null) {
                            giftContainer.removeView(giftView);
                        }

                        // 删除之后通知播放下一个动画
                        if (goWallAnimListener != null) {
                            // Removing a wall row is what lets the next queued wall message in,
                            // since showGoWallAnim refuses while one is showing.
                            goWallAnimListener.onNextGoWallAnim();
                        }
                    } catch (Throwable t) {
                        AppLog.logLiveCommon(LOG_TAG, "onAnimationEnd:" + t);
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            ServiceLocator.getInstance().getCommonService().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    giftView.startAnimation(outAnimation);
                }
            });
        }
    }

    /**
     * Called with "trigger double hit" when a combo animation ends and with "removeGiftView" when
     * a gift row has been removed; either way the caller can offer the next gift.
     */
    public interface OnNextGiftAnimListener {
        void onNextGiftAnim(String message);
    }

    public interface OnNextGoWallAnimListener {
        void onNextGoWallAnim();
    }

    public interface OnVipIconClickListener {
        void onVipIconClick(int clickFlag);
    }

    /**
     * Loads the gift picture as a bitmap and plays a full-screen sprite burst in the given
     * container, anchored on anchorView, at the tier given by count. goods must not be null. The
     * URL gets the current time and a 50 dp square resize-to-PNG query, joined with "?" or "&"
     * depending on whether it already has a query.
     */
    public void showSmallGiftFullScreen(final RelativeLayout view, final DataGoods goods,
                                        final View anchorView, final int count) {
        AppLog.logLiveCommon(LOG_TAG, goods.getId() + "\ncount= " + count);
        String giftPic = goods.getPic();
        // Example: at a density of 2.0, 50 dp becomes 100 px, so the query asks for h_100,w_100.
        int width = DensityUtils.dip2px(context, 50);
        if (!TextUtils.isEmpty(giftPic)) {
            if (giftPic.indexOf("?") == -1) {
                // The timestamp makes each request URL distinct.
                giftPic += "?" + System.currentTimeMillis() + "&x-oss-process=image/resize,m_mfit,h_" + width + ",w_" + width + "/format,png";
            } else {
                giftPic += "&" + System.currentTimeMillis() + "&x-oss-process=image/resize,m_mfit,h_" + width + ",w_" + width + "/format,png";
            }
        }
        ImageLoaderUtils.loadBitmap(giftPic, new ImageLoadListener<Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap resource) {
                try {
                    // The sprite view is detached from the container first in case it is still
                    // attached from an earlier burst, then play adds it again; any exception in
                    // this step is dropped, so a failed burst leaves no trace.
                    SmallGiftFullScreenSpriteView spriteView = obtainSpriteView(view.getContext());
                    view.removeView(spriteView);
                    spriteView.play(view, anchorView, resource, count);
                } catch (Exception e) {
                }
                return true;
            }

            @Override
            public boolean onLoadFailed(Exception e) {
                if (e != null) AppLog.logLiveCommon(LOG_TAG, "下载飘屏图片" + e.getMessage());
                return super.onLoadFailed(e);
            }
        });
    }

    /**
     * Returns the first listed sprite view whose tag is null, or creates and lists a new one, then
     * stamps its tag with the current time. Example: tags [busy, null, busy] return the second
     * view. When every view is busy the loop ends on a busy view, so a new one is made; an empty
     * list also makes a new one.
     */
    public SmallGiftFullScreenSpriteView obtainSpriteView(Context context) {
        if (spriteViews == null) {
            spriteViews = new ArrayList<>();
        }
        SmallGiftFullScreenSpriteView spriteView = null;
        for (int i = 0; i < spriteViews.size(); i++) {
            spriteView = spriteViews.get(i);
            if (spriteView != null && spriteView.getTag() == null) {
                break;
            }
        }
        if (spriteView == null || spriteView.getTag() != null) {
            spriteView = new SmallGiftFullScreenSpriteView(context);
            spriteViews.add(spriteView);
        }

        spriteView.setTag(System.currentTimeMillis());
        return spriteView;
    }
}
