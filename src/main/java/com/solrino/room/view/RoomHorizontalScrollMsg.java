/*
 * Shows scrolling marquee banners for four kinds of room messages in a single view: a big gift, a
 * compound gift, a channel-wide broadcast and a common message. Each show method fills the text
 * with highlighted spans and sets a picture or avatar, then slides both across the screen from one
 * screen width right to one screen width left, with a duration proportional to the text length.
 * The animators live in fields and are reused across calls until cancelAnimations drops them. When
 * the text animation ends the view hides and a listener is told. Clicks forward the most recent
 * common message to the EnterClickListener.
 */
package com.solrino.room.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.AppManager;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.view.AvatarImageView;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.bean.BigGiftBannerBean;
import com.solrino.room.bean.DataBackpackCompoundGift;
import com.solrino.room.bean.DataCommonMsgBean;
import com.solrino.room.bean.DataGlobalBroadcast;
import com.solrino.room.view.enter.EnterAnimationListener;
import com.solrino.room.view.enter.EnterClickListener;

/**
 * Description: 跑马灯消息view(大礼物，合成大礼物，频道广播，普通消息)
 */
public class RoomHorizontalScrollMsg extends FrameLayout {

    private static final String TAG = "RoomHorizontalScrollMsg";

    private ImageView goodPicView;
    private TextView msgText;
    /**
     * Sender avatar; only showGlobalBroadcast makes it visible, and the other show methods set it
     * to GONE.
     */
    private AvatarImageView avatarView;

    private Context context;

    /**
     * Built in initViews as a 32 dp square whose corner radius is half its side.
     */
    private ImageOptions imageOptions;

    /**
     * Notified only by the end listener that showCommonMsg attaches, and only when the tag then
     * holds a DataCommonMsgBean.
     */
    protected EnterAnimationListener messageListener;

    // animator
    private ObjectAnimator textAnimator;
    /**
     * The avatar and picture animators are created lazily by the show methods that use them and
     * run with the same values and duration as textAnimator, so they move together with the text.
     */
    private ObjectAnimator avatarAnimator;
    private ObjectAnimator picAnimator;

    /**
     * 全服广播消息的最短显示时间（ms）
     */
    private int minDuration = 5000;

    /**
     * 铺满跳转房间id
     */
    private long skipRoomId;

    private OnWholeGiftClickListener wholeGiftClickListener;
    private OnAnimationEndListener animationEndListener;
    private EnterClickListener enterClickListener;
    /**
     * Last bean passed to showCommonMsg. It stays null until a common message is shown, and the
     * other show methods do not clear it.
     */
    private DataCommonMsgBean commonMsg;

    public RoomHorizontalScrollMsg(Context context) {
        this(context, null);
    }

    public RoomHorizontalScrollMsg(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated before the click handler is set, so the child views exist before any
     * show method can run.
     */
    public RoomHorizontalScrollMsg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        setupClickListener();
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout
                .layout_room_whole_living_gift_view, this);
        goodPicView = (ImageView) view.findViewById(R.id.iv_good_pic);
        msgText = (TextView) view.findViewById(R.id.tv_send_gift_msg);
        avatarView = view.findViewById(R.id.iv_avatar);

        // 32 dp in pixels, e.g. 96 px at density 3; a radius of half that (48 px) makes the image
        // fully rounded.
        int health = DensityUtils.dip2px(context, 32.0F);
        imageOptions = ImageOptions.create().cornerRadius(health / 2).resize(health, health);
    }

    private void setupClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards commonMsg whatever kind of banner is on screen; it may be null if
                // showCommonMsg was never called.
                if (null != enterClickListener) {
                    enterClickListener.onCommonMsgClick(commonMsg);
                }

            }
        });
    }

    /**
     * 显示全服大礼物banner
     *
     * @param giftInfo
     */
    public void showBigGiftBanner(BigGiftBannerBean giftInfo) {
        if (null == giftInfo) {
            return;
        }
        avatarView.setVisibility(GONE);
        goodPicView.setVisibility(VISIBLE);

        final int screenWidth = DensityUtils.getScreenWidth(getContext());

        // The text animator and its end listener are created once and reused by every show method
        // until cancelAnimations clears them. Whichever show method creates it decides which end
        // listener is attached.
        boolean needNewTextAnimator = textAnimator == null;

        if (needNewTextAnimator) {
            // Starts one screen width right of the layout position and ends one screen width left,
            // e.g. +1080 to -1080 px. A null interpolator gives linear motion.
            textAnimator = ObjectAnimator.ofFloat(msgText, "translationX",
                    screenWidth, -screenWidth);
            textAnimator.setInterpolator(null);
            textAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hiding after the pass keeps the banner invisible until the next show call
                    // sets it VISIBLE again.
                    setVisibility(INVISIBLE);
                    if (animationEndListener != null) {
                        animationEndListener.onAnimationEnd();
                    }
                }
            });
        }

        if (picAnimator == null) {
            picAnimator = ObjectAnimator.ofFloat(goodPicView, "translationX",
                    screenWidth, -screenWidth);
            picAnimator.setInterpolator(null);
        }
        // Values are set on every call because the animators may be reused, so a reused animator
        // picks up the current screen width.
        picAnimator.setFloatValues(screenWidth, -screenWidth);
        textAnimator.setFloatValues(screenWidth, -screenWidth);

        setVisibility(VISIBLE);
        // The tag records the bean on screen; the end listener attached by showCommonMsg reads it
        // to choose which listener to notify.
        this.setTag(giftInfo);

        ImageLoader.getInstance().displayImage(goodPicView,
                giftInfo.getGoodPic(), imageOptions.placeholder(R.drawable.pic_me_avatar));
        String senderName = giftInfo.getSenderNickname();
        String receiverName = giftInfo.getReceiverNickname();
        // 发送者和接收者的昵称高亮显示
        String msgStr = String.format(context.getString(R.string.room_big_gift_banner_info),
                senderName, receiverName, giftInfo.getCount(), giftInfo.getGoodName());
        SpannableString spannableString = new SpannableString(msgStr);
        ForegroundColorSpan senderSpan = new ForegroundColorSpan(AppManager.getInstance().getContext().getResources().getColor(R.color.color_FF8383));
        ForegroundColorSpan receiverSpan = new ForegroundColorSpan(AppManager.getInstance().getContext().getResources().getColor(R.color.color_FF8383));
        // Colors the first senderName.length() characters as the sender, and the
        // receiverName.length() characters starting one character after the sender name as the
        // receiver; e.g. sender "Ann" gets 0..3 and receiver "Bo" gets 4..6.
        spannableString.setSpan(senderSpan, 0, senderName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(receiverSpan, senderName.length() + 1, senderName.length() + 1 + receiverName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msgText.setText(spannableString);

        // The distance is always two screen widths, so longer messages move more slowly: 20
        // characters give 6000 ms for the pass.
        long duration = msgStr.length() * 300;
        textAnimator.setDuration(duration);
        picAnimator.setDuration(duration);

        // Text and picture start together with equal values and duration, so they travel as one.
        textAnimator.start();
        picAnimator.start();

        EventTracker.onEvent(getContext(), "show_liveroom_gift_banner");
    }

    public void showCompoundGift(DataBackpackCompoundGift broadcast) {
        if (null == broadcast) {
            return;
        }
        avatarView.setVisibility(GONE);
        goodPicView.setVisibility(VISIBLE);

        final int screenWidth = DensityUtils.getScreenWidth(getContext());

        boolean needNewTextAnimator = textAnimator == null;

        if (needNewTextAnimator) {
            textAnimator = ObjectAnimator.ofFloat(msgText, "translationX",
                    screenWidth, -screenWidth);
            textAnimator.setInterpolator(null);
            textAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(INVISIBLE);
                    if (animationEndListener != null) {
                        animationEndListener.onAnimationEnd();
                    }
                }
            });
        }

        if (picAnimator == null) {
            picAnimator = ObjectAnimator.ofFloat(goodPicView, "translationX",
                    screenWidth, -screenWidth);
            picAnimator.setInterpolator(null);
        }
        picAnimator.setFloatValues(screenWidth, -screenWidth);
        textAnimator.setFloatValues(screenWidth, -screenWidth);

        setVisibility(VISIBLE);
        this.setTag(broadcast);

        ImageLoader.getInstance().displayImage(goodPicView,
                broadcast.getPic(), imageOptions.placeholder(R.drawable.li_icon_gift_n));

        String msgStr = broadcast.getContent();
        SpannableString spannableString = new SpannableString(msgStr);
        try {
            // Every occurrence of each non-empty keyword in data is highlighted, not only the
            // first.
            for (int j = 0; j < broadcast.getData().size(); j++) {
                String _s = broadcast.getData().get(j);
                if (!TextUtils.isEmpty(_s)) {
                    int length = msgStr.length();
                    int index = 0;
                    // 下一次查找的起始位置，紧接上一次匹配的末尾
                    int searchStart = 0;
                    while (index >= 0) {
                        ForegroundColorSpan colorTag = new ForegroundColorSpan(AppManager.getInstance().getContext().getResources().getColor(R.color.color_FF8383));
                        // Stops at once for empty text, where the initial index 0 already equals
                        // the length.
                        if (index >= length) {
                            break;
                        }
                        index = msgStr.indexOf(_s, searchStart);
                        // Example: text "ab xab" with keyword "ab" matches at 0 (next start 2),
                        // then at 4 (next start 6), and then indexOf returns -1 and the loop
                        // breaks.
                        searchStart = _s.length() + index;
                        if (index < 0) {
                            break;
                        }
                        spannableString.setSpan(colorTag, index, index + _s.length(),
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception thrown while highlighting is logged, and the text is still shown with
            // the spans set before it.
            AppLog.error(TAG, "initCompoundGiftAnimation catch a exception:" + e.getMessage());
            e.printStackTrace();
        }

        msgText.setText(spannableString);
        long duration = msgStr.length() * 300;
        textAnimator.setDuration(duration);
        picAnimator.setDuration(duration);

        textAnimator.start();
        picAnimator.start();

    }

    public void showGlobalBroadcast(DataGlobalBroadcast broadcast) {
        if (null == broadcast) {
            return;
        }
        // The avatar, not the gift picture, is animated alongside the text for this kind.
        final int screenWidth = DensityUtils.getScreenWidth(getContext());
        boolean needNewTextAnimator = textAnimator == null;
        if (needNewTextAnimator) {
            textAnimator = ObjectAnimator.ofFloat(msgText, "translationX",
                    screenWidth, -screenWidth);
            textAnimator.setInterpolator(null);
            textAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(INVISIBLE);
                    if (animationEndListener != null) {
                        animationEndListener.onAnimationEnd();
                    }
                }
            });
        }

        if (avatarAnimator == null) {
            avatarAnimator = ObjectAnimator.ofFloat(avatarView, "translationX",
                    screenWidth, -screenWidth);
            avatarAnimator.setInterpolator(null);
        }
        avatarAnimator.setFloatValues(screenWidth, -screenWidth);
        textAnimator.setFloatValues(screenWidth, -screenWidth);

        setVisibility(VISIBLE);
        this.setTag(broadcast);

        avatarView.setVisibility(View.VISIBLE);
        // A temporary DataLogin carries only the gender and head URL that the avatar view needs.
        DataLogin dataLogin = new DataLogin();
        dataLogin.setGender(broadcast.getGender());
        dataLogin.setHeadPortraitUrl(broadcast.getHeadUrl());
        avatarView.setData(dataLogin);

        // Prefix and content are joined, so keyword positions are found in the combined text.
        String msgStr = broadcast.getPrefix() + broadcast.getContent();
        SpannableString spannableString = new SpannableString(msgStr);
        // Only the first occurrence of each keyword is highlighted here, unlike in
        // showCompoundGift.
        for (int j = 0; j < broadcast.getData().size(); j++) {
            String _s = broadcast.getData().get(j);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(AppManager.getInstance().getContext().getResources().getColor(R.color.color_FF8383));
            int i = msgStr.indexOf(_s);
            if (i != -1) {
                spannableString.setSpan(colorSpan, i, i + _s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        msgText.setText(spannableString);
        // Example: 12 characters give 3600 ms, which is raised to the 5000 ms minimum.
        long duration = msgStr.length() * 300;
        // 保证该消息最少显示5秒钟
        if (duration < minDuration) {
            duration = minDuration;
        }
        textAnimator.setDuration(duration);
        avatarAnimator.setDuration(duration);

        textAnimator.start();
        avatarAnimator.start();

    }

    public void showCommonMsg(DataCommonMsgBean bean) {
        if (null == bean) {
            return;
        }
        // Kept for the click handler, which forwards it to enterClickListener.
        this.commonMsg = bean;
        avatarView.setVisibility(GONE);
        goodPicView.setVisibility(VISIBLE);

        final int screenWidth = DensityUtils.getScreenWidth(getContext());

        boolean needNewTextAnimator = textAnimator == null;

        if (needNewTextAnimator) {
            textAnimator = ObjectAnimator.ofFloat(msgText, "translationX",
                    screenWidth, -screenWidth);
            textAnimator.setInterpolator(null);
            // This listener reports common messages to messageListener and other messages to
            // animationEndListener. It only applies if this call creates the animator.
            textAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(INVISIBLE);
                    // The tag is read when the animation ends, so it reflects the latest show call
                    // rather than the one that created this listener; a later big-gift call that
                    // reuses this animator still reaches animationEndListener.
                    if (getTag() instanceof DataCommonMsgBean) {
                        if (messageListener != null) {
                            messageListener.onCommonMsgAnimationEnd();
                        }
                    } else if (animationEndListener != null) {
                        animationEndListener.onAnimationEnd();
                    }
                }
            });
        }

        if (picAnimator == null) {
            picAnimator = ObjectAnimator.ofFloat(goodPicView, "translationX",
                    screenWidth, -screenWidth);
            picAnimator.setInterpolator(null);
        }
        picAnimator.setFloatValues(screenWidth, -screenWidth);
        textAnimator.setFloatValues(screenWidth, -screenWidth);

        setVisibility(VISIBLE);

        this.setTag(bean);

        ImageLoader.getInstance().displayImage(goodPicView,
                bean.getImageURL(), imageOptions.placeholder(R.drawable.li_icon_gift_n).cornerRadius(0));
        String msgStr = bean.getContent();
        SpannableString spannableString = new SpannableString(msgStr);
        if (bean.getMsgConfig() != null) {
            for (int i = 0, len = bean.getMsgConfig().size(); i < len; i++) {
                DataCommonMsgBean.MsgConfig config = bean.getMsgConfig().get(i);
                String content = config.getContent();
                String color = config.getMsgColor();
                if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(color)) {
                    // Each config's color string, such as "#FF8383", is parsed by
                    // Color.parseColor, and only the first occurrence of its content is colored.
                    ForegroundColorSpan colorTag = new ForegroundColorSpan(Color.parseColor(color));
                    int index = msgStr.indexOf(content);
                    if (index != -1) {
                        spannableString.setSpan(colorTag, index, index + content.length(),
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }
        msgText.setText(spannableString);
        // Same 300 ms per character rule as the gift banners, with no minimum applied.
        long duration = msgStr.length() * 300;
        textAnimator.setDuration(duration);
        picAnimator.setDuration(duration);

        textAnimator.start();
        picAnimator.start();
    }

    public long getSkipRoomId() {
        return skipRoomId;
    }

    @Deprecated
    public void setOnWholeGiftClickListener(OnWholeGiftClickListener wholeGiftClickListener) {
        this.wholeGiftClickListener = wholeGiftClickListener;
    }

    @Deprecated
    public void setOnAnimationEndListener(OnAnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    /**
     * Both listener setters return this so they can be chained.
     */
    public RoomHorizontalScrollMsg setEnterClickListener(EnterClickListener enterClickListener) {
        this.enterClickListener = enterClickListener;
        return this;
    }

    public RoomHorizontalScrollMsg setEnterListener(EnterAnimationListener listener) {
        this.messageListener = listener;
        return this;
    }

    /**
     * Removes the listeners before cancelling because cancel also fires onAnimationEnd, which
     * would otherwise hide the view and notify listeners. Nulling the fields makes the next show
     * call build fresh animators with that call's end listener.
     */
    public void cancelAnimations() {
        if (textAnimator != null) {
            textAnimator.removeAllListeners();
            textAnimator.cancel();
            textAnimator = null;
        }
        if (picAnimator != null) {
            picAnimator.removeAllListeners();
            picAnimator.cancel();
            picAnimator = null;
        }
        if (avatarAnimator != null) {
            avatarAnimator.removeAllListeners();
            avatarAnimator.cancel();
            avatarAnimator = null;
        }
    }

    @Deprecated
    public interface OnWholeGiftClickListener {
        void onGiftClick();
    }

    @Deprecated
    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }
}
