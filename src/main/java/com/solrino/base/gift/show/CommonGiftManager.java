/*
 * Shows live-room gift effects in two layers: a full-screen animation fragment for gifts whose
 * size type is not 4, and a column of at most two "small gift" rows in giftContainer that merge
 * repeated gifts into a combo counter. Incoming gifts are sorted into bigGiftQueue and
 * smallGiftQueue; each queue is drained one item at a time, the big one when a fragment is
 * dismissed and the small one when a row finishes sliding out. A background Timer posts a scan
 * onto the container's thread every second and slides out rows idle for four seconds. Row state
 * lives in view tags: each row holds its gift key, its avatar holds a Long last-activity time
 * (null once removal starts), and its counter holds the highest Integer count shown.
 */
package com.solrino.base.gift.show;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.AppManager;
import com.solrino.base.R;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.bean.data.DataNobleGIftItem;
import com.solrino.base.gift.LottieGiftManager;
import com.solrino.base.gift.combo.ComboSwitcher;
import com.solrino.base.gift.show.bomb.SmallGiftFullScreenSpriteView;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageLoadListener;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.config.AppConfig;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.library.view.RealCircleImageView;
import com.solrino.live.network.entity.data.DataLogin;

import pl.droidsonroids.gif.GifDrawable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CommonGiftManager {

    /**
     * Tag under which the big-gift fragment is committed, so a stale fragment with this tag can be
     * found and removed before the next one is added.
     */
    public static final String FRAGMENT_TAG = "common_big_gift_fragment";
    public static final String LOG_TAG = "CommonGiftManager";
    private Context context;

    private FragmentManager fragmentManager;
    private int containerId;

    /**
     * Gifts waiting for the full-screen animation; drained one at a time by showNextBigGift when
     * the current fragment is dismissed.
     */
    private GiftQueue bigGiftQueue = new GiftQueue();
    /**
     * Gifts waiting for a small-gift row; drained when a row's slide-out ends or when fewer than
     * two rows are on screen.
     */
    private GiftQueue smallGiftQueue = new GiftQueue();


    // 礼物移出的动画
    private TranslateAnimation slideOutAnimation;

    /**
     * Holds the small-gift rows; showSmallGift never adds a third row, so this has zero, one or
     * two children.
     */
    private LinearLayout giftContainer;
    /**
     * Parent in which full-screen combo sprite effects are drawn by showFullScreenSpriteGift.
     */
    private RelativeLayout overlayContainer;

    /**
     * Passed to each new BigGiftAnimFragment when it is created, so changes apply only to later
     * big gifts.
     */
    private boolean allowInterrupt = true;

    /**
     * Periodic idle-row scan; kept so destroy can cancel it and so startTimer does not build a
     * second task while one exists.
     */
    private TimerTask cleanupTask;

    /**
     *  大屏礼物动画视图
     */
    private BigGiftAnimFragment bigGiftView;
    /**
     * Notified when a big animation starts and when the big queue turns out empty.
     */
    private GiftCallback callback;

    /**
     * 大屏动画是否在在播放。
     */
    private boolean bigGiftShowing;

    /**
     * Avatar size in pixels (32dp) requested when loading sender avatars into a row.
     */
    private int avatarSize;

    /**
     * The manager takes the application context from AppManager rather than a caller's context,
     * and starts its cleanup timer immediately; the timer simply skips ticks until
     * setGiftContainer supplies a container.
     */
    public CommonGiftManager(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        context = AppManager.getInstance().getContext();
        slideOutAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(context, R.anim.anim_gift_normal_out);

        startTimer();

        avatarSize = DensityUtils.dip2px(context, 32f);
    }

    /**
     * Rows in the old container are removed before switching, so no row is left behind that the
     * manager no longer tracks.
     */
    public void setGiftContainer(LinearLayout view) {
        if (giftContainer != null) {
            giftContainer.removeAllViews();
        }
        this.giftContainer = view;
    }

    public void setOverlayContainer(RelativeLayout viewGroup) {
        this.overlayContainer = viewGroup;
    }

    /**
     * Either adds a new row for the gift or, if a row with the same key is already shown, raises
     * its combo counter. New rows are only added while fewer than two exist; otherwise the gift is
     * logged and dropped here, so callers such as enqueueSmallGift make room first.
     */
    private void showSmallGift(final DataGoods goods) {
        if (smallGiftQueue != null && giftContainer != null) {
            // Rows are matched by this key, so two gifts share one row, and build a combo, only
            // when their oname, name and lun all match.
            final String uniqueGiftKeyFromList = buildGiftKey(goods);
            if (!TextUtils.isEmpty(uniqueGiftKeyFromList)) {
                final View giftViewInList = giftContainer.findViewWithTag(uniqueGiftKeyFromList);

                // 禮物列表中不存在這個禮物
                if (giftViewInList == null) {
                    // Hard cap of two visible rows; a gift arriving when both are in use is not
                    // queued by this method.
                    if (giftContainer.getChildCount() < 2) {
                        View giftView = inflateGiftView();
                        // The key tag lets findViewWithTag locate this row for later combo updates
                        // and lets enqueueSmallGift test for an existing row.
                        giftView.setTag(uniqueGiftKeyFromList);

                        bindSenderInfo(giftView, goods);
                        final ImageView giftImage = (ImageView) giftView.findViewById(R.id.iv_gift_content_gift);
                        bindGiftContent(giftImage, giftView, goods);

                        final TextView tvDoubleHitCount = (TextView) giftView.findViewById(R.id.tv_double_hit_count1);
                        // The counter stays hidden until playPopInAnimation finishes, so it
                        // appears only after the gift image has popped in.
                        tvDoubleHitCount.setAlpha(0);
                        // A count of 0 is shown as 1, e.g. getCount() == 0 gives "x1", getCount()
                        // == 7 gives "x7".
                        int count = goods.getCount() == 0 ? 1 : goods.getCount();
                        tvDoubleHitCount.setText("x" + count);
                        // The Integer tag stores the highest count shown so far; the combo branch
                        // below compares against it.
                        tvDoubleHitCount.setTag(count);

                        giftContainer.addView(giftView);

                        showComboEffect(goods, giftImage, count);

                        // Row entrance: fades in while sliding up from 20% of its own height below
                        // its final position, over 500 ms.
                        AnimationSet animation = new AnimationSet(true);
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0.2f, Animation.RELATIVE_TO_SELF, 0);
                        animation.addAnimation(alphaAnimation);
                        animation.addAnimation(translateAnimation);
                        animation.setDuration(500);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Only after the row has settled does the gift image pop in,
                                // followed by the counter.
                                playPopInAnimation(giftImage, tvDoubleHitCount);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        giftView.startAnimation(animation);
                    } else {
                        AppLog.logLiveCommon(LOG_TAG, "llGiftContainer.getChildCount() >= 2 do nothing");
                    }
                } else {
                    AppLog.logLiveCommon(LOG_TAG, uniqueGiftKeyFromList + " trigger double hit");
                    RealCircleImageView circleImageView = (RealCircleImageView) giftViewInList.findViewById(R.id.iv_gift_content_info_head);
                    final ImageView giftImage = (ImageView) giftViewInList.findViewById(R.id.iv_gift_content_gift);
                    // The avatar tag is the row's last-activity time; a missing or non-Long tag
                    // leaves lastTime at 0, which the check below treats as a row already leaving.
                    long lastTime = 0;
                    if (circleImageView.getTag() != null && circleImageView.getTag() instanceof Long) {
                        lastTime = (long) circleImageView.getTag();
                    }
                    AppLog.logLiveCommon(LOG_TAG, "lastTime =" + lastTime);
                    // 如果为0，说明这个待移除的控件正在移除，避免连击显示与移除线程不同步问题
                    if (lastTime <= 0) {
                        return;
                    }
                    // Refreshing the timestamp restarts the four-second idle window checked by the
                    // cleanup timer.
                    circleImageView.setTag(System.currentTimeMillis());

                    TextView tv_double_hit_count = (TextView) giftViewInList.findViewById(R.id.tv_double_hit_count1);
                    int count = goods.getCount() == 0 ? 1 : goods.getCount();
                    // Counts never go down: with tag 5 and an incoming count of 3, the row keeps
                    // showing "x5".
                    if (tv_double_hit_count.getTag() != null) {
                        int lastCount = (int) tv_double_hit_count.getTag();
                        if (count < lastCount) {
                            count = lastCount;
                        }
                    }

                    tv_double_hit_count.setText("x" + count);
                    tv_double_hit_count.setTag(count);

                    showComboEffect(goods, giftImage, count);
                }
            }
        } else if (smallGiftQueue != null) {
            AppLog.logLiveCommon(LOG_TAG, "gift queue size is " + smallGiftQueue.size());
        }
    }

    /**
     * Fills the avatar, nickname and gift_uiil_layout of a new row from the gift's sender.
     */
    private void bindSenderInfo(View giftView, DataGoods goods) {
        RealCircleImageView senderAvatar = giftView.findViewById(R.id.iv_gift_content_info_head);
        DataLogin sendUser = goods.getSendUser();
        if (senderAvatar != null && sendUser != null) {
            String avatar = sendUser.getAvatar();
            ImageLoader.getInstance().loadImage(senderAvatar, avatar, R.drawable.pic_me_avatar, avatarSize, avatarSize);
            // This timestamp starts the row's idle clock; when there is no sender or no avatar
            // view the tag stays unset, so the next cleanup tick slides the row out and combo
            // updates for it are ignored.
            senderAvatar.setTag(System.currentTimeMillis());
        }
        TextView tvSenderNick = giftView.findViewById(R.id.tv_gift_content_info_name);
        String nickname = "";
        if (sendUser != null) {
            nickname = sendUser.getNickname();
        }
        // The nickname falls back to an empty string when the gift has no sender.
        tvSenderNick.setText(nickname);

        UserIdentificationInfoLayout giftUiilLayout = giftView.findViewById(R.id.gift_uiil_layout);
        giftUiilLayout.setGuardGroupFromLogin(goods.getGiftSender());
    }

    /**
     * Decides whether a combo should trigger a full-screen sprite effect and which threshold index
     * of the gift's combo list it corresponds to. Only counts above 1 on gifts that are not middle
     * gifts qualify. The last argument passed to showFullScreenSpriteGift is that threshold index,
     * not the raw count.
     */
    private void showComboEffect(DataGoods goods, View giftImage, int doubleCount) {
        AppLog.logLiveCommon(LOG_TAG, "goodsId=" + (goods == null ? "null" : goods.getId())
            + "\ndoubleCount=" + doubleCount);
        if (goods == null) {
            return;
        }

        final boolean isMiddleGift = goods.isMiddleGift();

        if (doubleCount > 1 && !isMiddleGift) {
            AppLog.logLiveCommon(LOG_TAG, "当前用户发送飘屏礼物的飘屏展示");
            List<Integer> comboList = goods.getComboList();
            // True only for size type 4 gifts whose count has passed at least one threshold; it
            // selects the range search below instead of an exact match.
            boolean comboReached = isComboReached(doubleCount, goods);

            // Range search: finds the highest threshold not above the count. With comboList [10,
            // 50, 100] and count 60, i=2 is the first threshold above 60, so index 1 is used; with
            // count 150 no threshold is above it and the last index, 2, is used.
            if (comboList != null && comboList.size() > 0 && comboReached) {
                for (int i = 0; i < comboList.size(); i++) {
                    if (doubleCount < comboList.get(i)) {
                        showFullScreenSpriteGift(overlayContainer, goods, giftImage, i - 1);
                        break;
                    }

                    //最后一条summary的显示判定
                    if (i == comboList.size() - 1 && doubleCount >= comboList.get(i)) {
                        showFullScreenSpriteGift(overlayContainer, goods, giftImage, i);
                        break;
                    }
                }
                return;
            }

            // Exact match: a sprite plays only when the count equals a threshold, e.g. count 50 in
            // [10, 50, 100] plays index 1, while 51 plays nothing.
            if (comboList != null && comboList.size() > 0) {
                for (int i = 0; i < comboList.size(); i++) {
                    if (doubleCount == comboList.get(i)) {
                        showFullScreenSpriteGift(overlayContainer, goods, giftImage, i);
                        return;
                    }
                }
            }

            /*
            分情况：版本兼容问题和IM兼容问题
             */
            AppLog.logLiveCommon(LOG_TAG, "收到飘屏礼物用户的飘屏展示（版本兼容/IM兼容处理）");
            DataGoods data = null;

            // When the gift itself carries no matching thresholds, the same gift is looked up by
            // id in the gift list held by ComboSwitcher and its stored combo list is used instead.
            DataGoodsList dataGoodsList = ComboSwitcher.getInstance().getGiftList();
            if (dataGoodsList != null) {
                AppLog.logLiveCommon(LOG_TAG, dataGoodsList.toString());
                DataGoodsList.TabGift tabGift = dataGoodsList.getTabGift();
                if (tabGift != null) {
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
                // The tab checks above only log which lists are empty; the lookup runs either way
                // and returns null if no list has the id.
                data = findGoodsInList(goods, dataGoodsList);
                AppLog.logLiveCommon(LOG_TAG, data != null ? data.toString() : "null");
            }

            if (data == null) {
                return;
            }

            // A gift found without a combo list shows no effect.
            List<Integer> comboListSaved = data.getComboList();
            if (comboListSaved == null) {
                return;
            }

            // Same range search as above, but sprites are drawn with the stored gift, so its
            // picture is the one loaded.
            if (comboReached) {
                for (int i = 0; i < comboListSaved.size(); i++) {
                    if (doubleCount < comboList.get(i)) {
                        showFullScreenSpriteGift(overlayContainer, data, giftImage, i - 1);
                        return;
                    }


                    if (i == comboList.size() - 1 && doubleCount >= comboList.get(i)) {
                        showFullScreenSpriteGift(overlayContainer, data, giftImage, i);
                        return;
                    }
                }
            }

            // Exact-match search against the stored thresholds; at most one sprite plays per call.
            for (int i = 0; i < comboListSaved.size(); i++) {
                if (comboListSaved.get(i) == doubleCount) {
                    showFullScreenSpriteGift(overlayContainer, data, giftImage, i);
                    break;
                }
            }
        } else {
            AppLog.logLiveCommon(LOG_TAG, "treatFullScreenSmallGift: is middle gift");
        }
    }

    /**
     * Returns true only for size type 4 with a non-empty combo list where the count strictly
     * exceeds some threshold: with [10, 50], count 10 gives false and count 11 gives true.
     */
    private boolean isComboReached(int doubleCount, DataGoods goods) {
        if (goods.getSizeType() == 4) {
            if (goods.getComboList() == null || goods.getComboList().size() <= 0) {
                return false;
            } else {
                for (Integer integer : goods.getComboList()) {
                    if (doubleCount > integer) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Looks for a gift with the same id in the common, personal and vip tabs, in that order, and
     * returns the first match or null.
     */
    private DataGoods findGoodsInList(DataGoods goods, DataGoodsList dataGoodsList) {
        if (dataGoodsList == null) {
            return null;
        }

        DataGoodsList.TabGift tabGift = dataGoodsList.getTabGift();
        if (tabGift == null) {
            return null;
        }

        ArrayList<DataGoods> commonGiftList = tabGift.getCommon();
        if (commonGiftList != null && commonGiftList.size() > 0) {
            for (int i = 0; i < commonGiftList.size(); i++) {
                DataGoods dataGoods = commonGiftList.get(i);
                if (dataGoods != null && dataGoods.getId() == goods.getId()) {
                    return dataGoods;
                }
            }
        }


        ArrayList<DataGoods> personalGiftList = tabGift.getPersonal();
        if (personalGiftList != null && personalGiftList.size() > 0) {
            for (int i = 0; i < personalGiftList.size(); i++) {
                DataGoods dataGoods = personalGiftList.get(i);
                if (dataGoods != null && dataGoods.getId() == goods.getId()) {
                    return dataGoods;
                }
            }
        }

        // Vip entries are DataNobleGIftItem objects, which the loop reads as DataGoods and matches
        // by the same id comparison.
        ArrayList<DataNobleGIftItem> vipGiftList = tabGift.getVip();
        if (vipGiftList != null && vipGiftList.size() > 0) {
            for (int i = 0; i < vipGiftList.size(); i++) {
                DataGoods dataGoods = vipGiftList.get(i);
                if (dataGoods != null && dataGoods.getId() == goods.getId()) {
                    return dataGoods;
                }
            }
        }
        return null;
    }


    /**
     * The gift image, left INVISIBLE by bindGiftContent, becomes visible and grows from a quarter
     * of its size while fading in over 300 ms; the overshoot interpolator makes it briefly pass
     * full size before settling.
     */
    private void playPopInAnimation(ImageView view, final TextView tvDoubleHitCount) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0.25F, 1F);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0.25F, 1F);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0F, 1F);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new OvershootInterpolator());
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                // Reveals the combo counter that showSmallGift hid, so count and image never
                // appear out of order.
                tvDoubleHitCount.setAlpha(1.0f);
            }
        });
        animatorSet.start();
    }

    /**
     * Starts removing the row at index; the row leaves the container only when its slide-out
     * animation ends, and then the next queued small gift is shown.
     */
    private void slideOutGiftAt(final int index) {
        if (giftContainer == null) {
            return;
        }

        final View childAt = giftContainer.getChildAt(index);
        // Only LinearLayout children are handled; any other child or an out-of-range index does
        // nothing.
        if (childAt instanceof LinearLayout) {
            RealCircleImageView circleImageView = (RealCircleImageView) childAt.findViewById(R.id.iv_gift_content_info_head);
            if (circleImageView == null) {
                return;
            }
            // Clearing the tag marks the row as leaving: showSmallGift then ignores combos for it
            // and enqueueSmallGift will not pick it for another slide-out.
            circleImageView.setTag(null);
            final String tag = (String) childAt.getTag();
            // Each row gets its own slide-out animation. When it ends, that row is removed and the
            // next queued gift is shown.
            final Animation rowOutAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_gift_normal_out);
            rowOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Errors while removing the row or showing the next gift are caught and
                    // dropped, so a failure here does not escape the animation callback.
                    try {
                        if (giftContainer != null) {
                            giftContainer.removeView(childAt);
                        }
                        showNextSmallGift();
                    } catch (Throwable e) {
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            ServiceLocator.getInstance().getCommonService().getChatService().post(new Runnable() {
                @Override
                public void run() {
                    childAt.startAnimation(rowOutAnimation);
                }
            });
        }
    }


    /**
     * Loads the gift picture as a bitmap and plays a SmallGiftFullScreenSpriteView in the given
     * container, anchored on view. The last parameter receives the combo threshold index chosen by
     * showComboEffect.
     */
    public void showFullScreenSpriteGift(RelativeLayout relativeLayoutContainer, DataGoods goods, View view, int doubleCount) {
        AppLog.logLiveCommon(LOG_TAG, goods.getId() + "\ncount= " + doubleCount);
        String giftUrl = goods.getPic();
        int fullScreenSpriteGiftSize = DensityUtils.dip2px(context, 50f);
        if (!TextUtils.isEmpty(giftUrl)) {
            // The current time is appended to the query so each request URL differs, along with
            // parameters asking for a 50dp square PNG; "?" starts the query when the URL has none,
            // otherwise "&" extends the existing one.
            if (giftUrl.indexOf("?") == -1) {
                giftUrl = giftUrl + "?" + System.currentTimeMillis()
                    + "&x-oss-process=image/resize,m_mfit,h_"
                    + fullScreenSpriteGiftSize + ",w_" + fullScreenSpriteGiftSize + "/format,png";
            } else {
                giftUrl = giftUrl + "&" + System.currentTimeMillis()
                    + "&x-oss-process=image/resize,m_mfit,h_"
                    + fullScreenSpriteGiftSize + ",w_" + fullScreenSpriteGiftSize + "/format,png";
            }
        }
        // The sprite view is created only once the bitmap is ready; a failed load is logged and no
        // effect is shown.
        ImageLoaderUtils.loadBitmap(giftUrl, new ImageLoadListener<Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap data) {
                SmallGiftFullScreenSpriteView smallGiftFullScreenSpriteView = new SmallGiftFullScreenSpriteView(relativeLayoutContainer.getContext());
                smallGiftFullScreenSpriteView.play(relativeLayoutContainer, view, data, doubleCount);
                return true;
            }

            @Override
            public boolean onLoadFailed(Exception e) {
                String errorMessage = null;
                if (e != null) {
                    errorMessage = e.getMessage();
                    AppLog.logLiveCommon(LOG_TAG, "下载飘屏图片" + errorMessage);
                }
                return super.onLoadFailed(e);
            }
        });
    }

    /**
     * Sets the row's caption and gift image. An animated GIF is used when getDynamicPic is a GIF
     * URL, otherwise the static picture, and the image starts INVISIBLE either way.
     */
    private void bindGiftContent(final ImageView giftImage, View contentview, DataGoods goods) {
        TextView tvGiftName = (TextView) contentview.findViewById(R.id.tv_gift_content_info_gitname);
        String nickName = "";
        DataLogin receiverInfo = goods.getReceiveUser();
        if (receiverInfo != null) {
            nickName = receiverInfo.getNickname();
        }
        // An empty receiver nickname is replaced by the anchor title string.
        if (TextUtils.isEmpty(nickName)) {
            nickName = ResourceUtils.getString(R.string.sub_title_anchor);
        }
        // The caption is verb + receiver + gift name by default; when AppConfig.sendVerbFirst is
        // false it is overwritten as receiver + verb + gift name.
        tvGiftName.setText(ResourceUtils.getString(R.string.live_gift_send_a) + nickName + goods.getName());
        if (!AppConfig.sendVerbFirst) {
            tvGiftName.setText(nickName + ResourceUtils.getString(R.string.live_gift_send_a) + goods.getName());

        }
        // A GIF is downloaded as a file and wrapped in a GifDrawable; a decode error is printed
        // and the image stays empty.
        String dymaicPic = goods.getDynamicPic();
        if (!TextUtils.isEmpty(dymaicPic) && DensityUtils.isGifUrl(dymaicPic)) {
            ImageLoaderUtils.loadFileCallbackContext(context, dymaicPic, new ImageLoadListener<File>() {
                @Override
                public boolean onResourceReady(File data) {
                    try {
                        GifDrawable gifDrawable = new GifDrawable(data);
                        gifDrawable.setLoopCount(65530);
                        if (giftImage != null) {
                            giftImage.setImageDrawable(gifDrawable);
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    return true;
                }

                @Override
                public boolean onLoadFailed(Exception e) {
                    return super.onLoadFailed(e);
                }
            });

        } else {
            ImageLoaderUtils.loadImage(goods.getPic(), giftImage);
        }
        // Hidden until playPopInAnimation shows it after the row's entrance animation.
        giftImage.setVisibility(View.INVISIBLE);

    }

    /**
     * Inflated without a parent, so the row's layout params are set here: full width, content
     * height and a 10px bottom gap between rows.
     */
    private View inflateGiftView() {
        View giftItemView = LayoutInflater.from(context).inflate(R.layout.common_gift_include_living, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.bottomMargin = 10;
        giftItemView.setLayoutParams(layoutParams);
        return giftItemView;
    }

    /**
     * Builds the row key "oname_name_lun", e.g. oname "Amy", name "Rose" and lun 17 give
     * "Amy_Rose_17"; an empty oname gives "_Rose_17". Null goods yields an empty key, which
     * callers treat as no match.
     */
    private String buildGiftKey(DataGoods goods) {
        if (goods == null) {
            return "";
        }
        StringBuilder giftStringBuilder;
        String oname = goods.getOname();
        if (!TextUtils.isEmpty(oname)) {
            giftStringBuilder = new StringBuilder(oname);
        } else {
            giftStringBuilder = new StringBuilder();
        }
        giftStringBuilder.append("_");
        giftStringBuilder.append(goods.getName());
        // The lun part and its separator are added only when lun's text form is not blank.
        String key = "" + goods.getLun();
        if (!StringUtils.isBlank(key)) {
            giftStringBuilder.append("_");
            giftStringBuilder.append(goods.getLun());
        }
        return giftStringBuilder.toString();
    }

    /**
     * Schedules the idle-row scan: first run after 500 ms, then every second, on a new Timer
     * thread.
     */
    private void startTimer() {
        if (cleanupTask == null) {
            cleanupTask = new TimerTask() {
                @Override
                public void run() {
                    // The container is read once on the timer thread and the scan is posted to it,
                    // so the scan runs on the view's thread; a null container skips the tick.
                    final LinearLayout container = giftContainer;
                    if (container == null) {
                        return;
                    }
                    // The scan runs on the view's thread so rows are not added or removed meanwhile.
                    container.post(() -> {
                    // Holds the same class-wide lock that enqueueSmallGift takes while choosing a
                    // row to remove.
                    synchronized (CommonGiftManager.class) {
                        if (giftContainer != null) {
                            int childCount = giftContainer.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                if (giftContainer != null) {
                                    View fl = giftContainer.getChildAt(i);
                                    if (fl != null) {
                                        // A row without an avatar view stops the whole scan for
                                        // this tick.
                                        RealCircleImageView circleImageView = (RealCircleImageView) fl.findViewById(R.id.iv_gift_content_info_head);
                                        if (circleImageView == null) {
                                            AppLog.logLiveCommon(LOG_TAG, "startTimer CircleImageView == null return");
                                            return;
                                        }
                                        long lastTime = 0;
                                        if (circleImageView.getTag() != null && circleImageView.getTag() instanceof Long) {
                                            lastTime = (long) circleImageView.getTag();
                                            // A row idle for 4000 ms or more slides out and the
                                            // scan ends, so at most one timed-out row starts
                                            // leaving per tick: last activity at 10000 is kept at
                                            // a tick at 13900 (3900 ms) and slides out at the tick
                                            // at 14900.
                                            if (System.currentTimeMillis() - lastTime >= 4000) {
                                                slideOutGiftAt(i);
                                                return;
                                            }
                                        } else {
                                            // A row whose avatar tag is not a timestamp slides out
                                            // at once and the scan continues to the next row.
                                            slideOutGiftAt(i);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    });
                }
            };
        }
        Timer timer = new Timer();
        timer.schedule(cleanupTask, 500, 1 * 1000);
    }

    /**
     * Full teardown: dismisses a showing big gift, empties both queues, removes all rows and also
     * cancels the cleanup task so the scan stops.
     */
    public void destroy() {
        if (bigGiftView != null && bigGiftShowing) {
            bigGiftView.dismiss();
        }
        smallGiftQueue.clear();
        bigGiftQueue.clear();
        bigGiftShowing = false;
        if (giftContainer != null) {
            giftContainer.removeAllViews();
        }
        if (slideOutAnimation != null) {
            slideOutAnimation.cancel();
        }

        // Nulling the task lets a later startTimer build a fresh one instead of rescheduling the
        // cancelled one.
        if (cleanupTask != null) {
            cleanupTask.cancel();
            cleanupTask = null;
        }
    }

    /**
     * Same clearing as destroy but the cleanup task keeps running, so the manager can be reused.
     */
    public void reset() {
        if (bigGiftView != null && bigGiftShowing) {
            bigGiftView.dismiss();
        }
        smallGiftQueue.clear();
        bigGiftQueue.clear();
        bigGiftShowing = false;
        if (giftContainer != null) {
            giftContainer.removeAllViews();
        }
        if (slideOutAnimation != null) {
            slideOutAnimation.cancel();
        }
    }

    /**
     * 设置大屏礼物轮播队列空时回调监听器。
     *
     * @param callback GiftCallback
     */
    public void setCallback(GiftCallback callback) {
        this.callback = callback;
    }

    /**
     * 大屏动画是否在在播放
     *
     * @return 大屏动画是否在在播放
     */
    public boolean isBigGiftShowing() {
        return bigGiftShowing;
    }

    /**
     * 入队list中，满足条件的礼物
     *  @param giftList list of gift
     *
     */
    public void enqueueGifts(List<DataGoods> giftList, boolean isEffectBottom) {
        // Bulk entry point: every gift goes to the small queue, gifts other than size type 4 also
        // go to the big queue, then at most one big and one small gift are started. With
        // isEffectBottom both queues are emptied first, so the list replaces anything still
        // waiting.
        if (giftList == null || giftList.size() == 0) {
            return;
        }
        if (isEffectBottom) {
            bigGiftQueue.clear();
            smallGiftQueue.clear();
        }
        smallGiftQueue.enqueueAll(giftList);
        enqueueSmallGifts(giftList);
        // A big gift is started only when none is showing; otherwise the queued ones wait for the
        // current fragment's dismissal.
        if (!bigGiftShowing) {
            DataGoods goods = bigGiftQueue.poll();
            showBigGift(goods);
        }
        // Only one small gift is routed now; the rest are pulled by showNextSmallGift as rows
        // slide out.
        DataGoods goods = smallGiftQueue.poll();
        enqueueSmallGift(goods);
    }

    /**
     * Despite its name, this adds each non-null gift whose size type is not 4 to bigGiftQueue.
     */
    private void enqueueSmallGifts(List<DataGoods> giftList) {
        if (giftList == null || giftList.size() == 0) {
            return;
        }
        int size = giftList.size();
        for (int i = 0; i < size; i++) {
            DataGoods goods = giftList.get(i);
            // 判断是否是飘屏类型
            if (goods == null || goods.getSizeType() == 4) {
                continue;
            }
            bigGiftQueue.enqueue(goods);
        }
    }

    /**
     * Starts the full-screen fragment for a gift, unless one is already showing, in which case the
     * call does nothing and the gift is not queued.
     */
    public void showBigGift(DataGoods goods) {
        if (goods == null) {
            return;
        }
        long id = goods.getLottieId();
        // A gift needing a Lottie asset that is not available locally is skipped and the next
        // queued big gift is tried instead.
        if (id > 0 && !LottieGiftManager.getInstance().isLottieGiftExist(id)) {
            showNextBigGift();
            return;
        }


        // The showing flag is set before the commit so calls arriving meanwhile do not start a
        // second fragment.
        if (bigGiftView == null || !bigGiftShowing) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment prev = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
            if (prev != null) {
                fragmentTransaction.remove(prev);
            }

            bigGiftShowing = true;
            bigGiftView = BigGiftAnimFragment.newInstance(goods, allowInterrupt);
            // Dismissal clears the flag and pulls the next big gift; finishing only clears the
            // flag, so after a finish the queue advances on the next showBigGift or
            // showNextBigGift call.
            bigGiftView.setDismissListener(new BigGiftAnimFragment.DismissListener() {
                @Override
                public void onDismiss() {
                    bigGiftShowing = false;
                    showNextBigGift();
                }
            });
            bigGiftView.setFinishListener(() -> {
                bigGiftShowing = false;
            });

            // With no container id the fragment is added without a view container; otherwise it
            // replaces whatever is in that container.
            if (containerId <= 0) {
                fragmentTransaction.add(bigGiftView, FRAGMENT_TAG);
            } else {
                fragmentTransaction.replace(containerId, bigGiftView, FRAGMENT_TAG);
            }
            // commitAllowingStateLoss avoids the exception a plain commit throws after the host
            // has saved its state, at the cost of the transaction possibly being lost on restore.
            fragmentTransaction.commitAllowingStateLoss();

            if (callback != null) {
                callback.onGiftStarted();
            }
        }
    }

    /**
     * Advances the big-gift queue; while a big gift is showing it returns at once, and an empty
     * queue is reported to the callback instead.
     */
    private void showNextBigGift() {
        if (bigGiftShowing) {
            Log.i(LOG_TAG, "showNextBigAnimation: 正在执行大礼物,返回");
            return;
        }
        if (bigGiftQueue.size() > 0) {
            DataGoods goods = bigGiftQueue.poll();
            if (goods != null) {
                showBigGift(goods);
            }
        } else {
            if (callback != null) {
                callback.onQueueEmpty();
            }
        }
    }

    /**
     * Routes the next queued small gift straight to showSmallGift; called when a row finishes
     * sliding out.
     */
    public void showNextSmallGift() {
        if (smallGiftQueue.size() > 0) {
            DataGoods goods = smallGiftQueue.poll();
            if (goods != null) {
                showSmallGift(goods);
            }
        }
    }

    /**
     * Shows a gift immediately, ahead of anything queued: size type 4 gifts go only to the small
     * rows, other gifts interrupt a showing big animation before their own is started and also get
     * a small row.
     */
    public void addGift(DataGoods goods) {
        if (goods == null) {
            return;
        }
        if (4 == goods.getSizeType()) {
            enqueueSmallGift(goods);
            return;
        }

        if (bigGiftView != null && bigGiftShowing) {
            bigGiftView.dismiss();
        }
        showBigGift(goods);
        enqueueSmallGift(goods);
    }

    /**
     * Places one small gift: an existing row with the same key, or a free slot, shows it now; with
     * two rows and no match, the older row is told to slide out and the gift waits at the front of
     * the queue.
     */
    public void enqueueSmallGift(DataGoods goods) {
        if (goods == null) {
            return;
        }
        if (smallGiftQueue != null && giftContainer != null) {
            if (giftContainer.getChildCount() >= 2) {
                String uniqueGiftKeyFromList = buildGiftKey(goods);
                // An empty key, which only null goods can give, is treated as having no matching
                // row.
                if (TextUtils.isEmpty(uniqueGiftKeyFromList) || giftContainer.findViewWithTag(uniqueGiftKeyFromList) == null) {
                    synchronized (CommonGiftManager.class) {
                        long lastTime0 = 0;
                        RealCircleImageView imageView0 = (RealCircleImageView) giftContainer.getChildAt(0).findViewById(R.id.iv_gift_content_info_head);
                        if (imageView0 != null && imageView0.getTag() != null && imageView0.getTag() instanceof Long) {
                            lastTime0 = (long) imageView0.getTag();
                        }

                        long lastTime1 = 0;
                        RealCircleImageView imageView1 = (RealCircleImageView) giftContainer.getChildAt(1).findViewById(R.id.iv_gift_content_info_head);
                        if (imageView1 != null && imageView1.getTag() != null && imageView1.getTag() instanceof Long) {
                            lastTime1 = (long) imageView1.getTag();
                        }

                        // A zero time means that row is already leaving (or never got a time), so
                        // no second slide-out is started; the gift still waits at the queue head
                        // for the pending removal.
                        if (lastTime0 == 0 || lastTime1 == 0) {
                        } else {
                            // The row with the smaller, older timestamp leaves: times 1000 and
                            // 3000 for rows 0 and 1 slide out row 0.
                            if (lastTime0 > lastTime1) {
                                slideOutGiftAt(1);
                            } else {
                                slideOutGiftAt(0);
                            }
                        }
                        // Adding at the front makes this gift the one showNextSmallGift picks when
                        // the slide-out finishes.
                        smallGiftQueue.addFirst(goods);
                    }
                } else {
                    showSmallGift(goods);
                }
            } else {
                showSmallGift(goods);
            }
        }
    }

    /**
     * 礼物到达
     *
     * @param goods goods
     */
    public void onGiftReceived(DataGoods goods, boolean insertHead) {
        // insertHead sends the gift through addGift to be shown at once; otherwise it is queued
        // behind earlier gifts.
        if (goods == null) {
            return;
        }

        if (insertHead) {
            addGift(goods);
        } else {
            // buildGiftKey appends lun, so stamping it with the arrival time gives this gift a key
            // that differs from rows built with another lun.
            goods.setLun(System.currentTimeMillis());
            smallGiftQueue.enqueue(goods);
            // Gifts other than size type 4 also get a big animation: queued while one is showing,
            // started otherwise.
            if (4 != goods.getSizeType()) {
                if (bigGiftShowing) {
                    bigGiftQueue.enqueue(goods);
                } else {
                    showBigGift(goods);
                }
            }
            // With a free row, the head of the small queue, not necessarily this gift, is routed
            // for display.
            if (giftContainer != null && giftContainer.getChildCount() < 2) {
                enqueueSmallGift(smallGiftQueue.dequeue());
            }
        }
    }

    /**
     * Affects only big-gift fragments created after the call.
     */
    public void setAllowInterrupt(boolean allowInterrupt) {
        this.allowInterrupt = allowInterrupt;
    }

    /**
     * 用list替换小礼物队列
     *
     * @param giftList list of gift
     */
    public void replaceGiftQueue(List<DataGoods> giftList) {
        // Null or empty lists leave the current queue untouched; otherwise the small queue is
        // replaced and its first gift routed.
        if (giftList == null || giftList.size() == 0) {
            return;
        }
        smallGiftQueue.clear();
        smallGiftQueue.enqueueAll(giftList);
        DataGoods goods = smallGiftQueue.poll();
        enqueueSmallGift(goods);
    }

    /**
     * Clears what is on screen but, unlike reset, keeps both queues, so queued gifts can still be
     * shown later.
     */
    public void dismiss() {
        if (bigGiftView != null && bigGiftShowing) {
            bigGiftView.dismiss();
        }
        bigGiftShowing = false;
        if (giftContainer != null) {
            giftContainer.removeAllViews();
        }
        if (slideOutAnimation != null) {
            slideOutAnimation.cancel();
        }
    }

    /**
     * 大屏动画轮播队列空时回调监听器
     */
    public interface GiftCallback {
        /**
         * 当礼物大屏动画队列空时触发
         */
        void onQueueEmpty();

        /**
         * 当礼物大屏动画开始播放时触发
         */
        void onGiftStarted();
    }
}
