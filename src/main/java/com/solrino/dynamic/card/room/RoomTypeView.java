/*
 * Shows one live room as a feed card, with a cover image, a status label, a scrolling comment
 * list, and counts that change with the room's status and price. Data arrives either through
 * setData(TimelineItemResp), which stores the item and binds its room, or through
 * setData(LiveRoomInfoProvider), which stores the provider and binds the room it returns; both
 * paths end in bindLiveInfo. bindLiveInfo picks one of three layouts: replay for status 10, live
 * for status 4, and preview for any other status. Paid rooms also go through bindPrice. A click on
 * the card reads the stored item or provider again, so stored state, not the views, decides what
 * the click handlers receive.
 */
package com.solrino.dynamic.card.room;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataRoomDiscount;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.ClickCallback;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.AutoScrollRecyclerView;
import com.solrino.base.view.ScrollSpeedLinearLayoutManager;
import com.solrino.config.AppConfig;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.density.DateUtils;
import com.solrino.gsylibrarysource.utils.ScreenUtils;

import java.util.Date;
import java.util.List;

public class RoomTypeView extends FrameLayout {

    ImageView coverImage;
    ImageView playTimesIcon;
    ImageView talkTimesIcon;
    ImageView askTimesIcon;
    ImageView livingTimeIcon;
    ImageView centerStatusIcon;
    ImageView cardTypeSymbolIcon;
    TextView livingTimeText;
    TextView playTimesText;
    TextView talkTimesText;
    TextView askTimesText;
    TextView roomPriceText;
    TextView discountText;
    TextView cardTypeSymbolText;
    View livingMsgView;
    View replayMsgView;
    View livingCardView;

    private View discountLayout;
    private Context context;

    /**
     * Last item passed to setData(TimelineItemResp...); while it is set, clicks use it in
     * preference to liveInfoProvider, even if a provider was stored later.
     */
    private TimelineItemResp timelineItem;
    /**
     * Read on click only when no timeline item is stored.
     */
    LiveRoomInfoProvider liveInfoProvider;
    private RoomClickAction clickListener;
    /**
     * Starts true, so the live layout animates the bottom icon unless setBottomLivingAnim(false)
     * is called before binding.
     */
    private boolean bottomLivingAnim = true;

    /**
     * Runs first on each card click; the one-argument setData(TimelineItemResp) replaces it with
     * null.
     */
    private ClickCallback liveRoomCallback;
    private CommentListAdapter commentAdapter;
    private LiveRoomClickListener liveRoomClickListener;

    public interface LiveRoomClickListener {
        /**
         * 直播间点击
         */
        void onLiveRoomClick(View roomRootView, TimelineItemResp timelineItem);
    }

    public interface LiveRoomInfoProvider {
        DataLiveRoomInfo getLiveRoomInfo();
    }

    public RoomTypeView(Context context) {
        this(context, null);
    }

    public RoomTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomTypeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // The layout is inflated into this FrameLayout itself. initViews must run before
        // initClicks, because initClicks sets its listener on a view that initViews looks up.
        LayoutInflater.from(context).inflate(R.layout.item_dynamic_card_room_type, this, true);
        initViews();
        initClicks();
    }

    /**
     * 设置直播间跳转监听器.
     */
    public void setOnRoomTypeClickListener(RoomClickAction l) {
        // Stores the action used by card clicks; null turns that part of the click off.
        this.clickListener = l;
    }

    public void setonLiveRoomClickCallBack(LiveRoomClickListener liveRoomClickListener) {
        this.liveRoomClickListener = liveRoomClickListener;
    }

    private void initViews() {
        livingCardView = findViewById(R.id.rl_living_card);
        roomPriceText = findViewById(R.id.tv_room_price);
        livingTimeText = findViewById(R.id.tv_living_time);
        playTimesText = findViewById(R.id.tv_play_times);
        talkTimesText = findViewById(R.id.tv_talk_times);
        askTimesText = findViewById(R.id.tv_ask_times);
        livingTimeIcon = findViewById(R.id.iv_living_time);
        coverImage = findViewById(R.id.iv_cover);
        playTimesIcon = findViewById(R.id.iv_play_times);
        talkTimesIcon = findViewById(R.id.iv_talk_times);
        askTimesIcon = findViewById(R.id.iv_ask_times);
        livingMsgView = findViewById(R.id.ll_living_msg);
        replayMsgView = findViewById(R.id.ll_replay_msg);
        discountText = findViewById(R.id.tv_discount);
        discountLayout = findViewById(R.id.ll_discount);
        centerStatusIcon = findViewById(R.id.center_status_iv);
        cardTypeSymbolText = findViewById(R.id.tv_card_type_symbol);
        cardTypeSymbolIcon = findViewById(R.id.iv_card_type_symbol);

        AutoScrollRecyclerView commentRv = findViewById(R.id.comment_rev);
        commentRv.setStartIndex(1);

        //启用自动测量时，可以完成高度的wrap_content
        ScrollSpeedLinearLayoutManager layoutManager = new ScrollSpeedLinearLayoutManager(getContext());
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setSmoothScrollbarEnabled(true);
        commentRv.setLayoutManager(layoutManager);
        // setHasFixedSize(true) tells RecyclerView that changes in the adapter's contents do not
        // change the list's own size.
        commentRv.setHasFixedSize(true);
        // One adapter per card is reused by every bind; bindLiveInfo replaces or clears its data.
        commentAdapter = new CommentListAdapter();
        commentRv.setAdapter(commentAdapter);
    }

    private void initClicks() {
        // All three callbacks can fire on one click, in this order. With a timeline item bound,
        // clickListener gets onCardClick, and RoomClickAction sends that on to onRoomClick.
        // Without one, it asks the provider for the room instead.
        livingCardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveRoomCallback != null) {
                    liveRoomCallback.onClick();
                }
                if (clickListener != null) {
                    if (timelineItem != null) {
                        clickListener.onCardClick(v, timelineItem);
                    } else if (liveInfoProvider != null) {
                        clickListener.onRoomClick(v, liveInfoProvider.getLiveRoomInfo());
                    }
                }
                if (liveRoomClickListener != null) {
                    // Receives the stored timeline item, which is null when the card was bound
                    // only through a provider.
                    liveRoomClickListener.onLiveRoomClick(v, timelineItem);
                }
            }
        });
    }

    /**
     * 设置直播间数据
     */
    public void setData(LiveRoomInfoProvider liveRoomInfoProvider) {
        // A null provider is stored but binds nothing, so the views keep their last content.
        this.liveInfoProvider = liveRoomInfoProvider;

        if (liveRoomInfoProvider != null) {
            bindLiveInfo(liveRoomInfoProvider.getLiveRoomInfo());
        }
    }

    /**
     * 设置下行数据.
     */
    public void setData(TimelineItemResp timelineItem) {
        setData(timelineItem, null);
    }

    /**
     * 设置下行数据.
     */
    public void setData(TimelineItemResp timelineItem, ClickCallback clickCallback) {
        this.timelineItem = timelineItem;
        this.liveRoomCallback = clickCallback;
        // getRoomResp is called on the item, so the item must not be null; a null room hides the
        // whole card in bindLiveInfo.
        bindLiveInfo(timelineItem.getRoomResp());
    }

    private void bindLiveInfo(DataLiveRoomInfo liveRoomInfo) {
        if (liveRoomInfo == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // Requested image size is the screen width less 24dp, by 200dp high. On a 1080px screen at
        // density 3 that is 1080 - 72 = 1008px by 600px.
        int widthPx = DensityUtils.getScreenWidth(getContext()) - ScreenUtils.dip2px(getContext(), 24);
        int heightPx = DensityUtils.dip2px(getContext(), 200);

        // Falls back to the owner's head portrait when there is no background picture; with
        // neither, the cover keeps its previous image.
        if (liveRoomInfo.getBackPic() != null) {
            ImageLoader.getInstance().displayImage(coverImage,
                    liveRoomInfo.getBackPic(), R.drawable.bg_small_placeholder, widthPx, heightPx);
        } else if (liveRoomInfo.getUserInfo() != null) {
            ImageLoader.getInstance().displayImage(coverImage,
                    liveRoomInfo.getUserInfo().getHeadPortraitUrl(), R.drawable.bg_small_placeholder, widthPx, heightPx);
        }
        // Comments are refreshed only for status 4 or 10; a preview room leaves whatever list the
        // adapter already holds.
        List<DataComment> liveRecentComments = liveRoomInfo.getCommentRespList();

        // 4: living, 10: replay
        if (null != commentAdapter
                && (liveRoomInfo.getStatus() == 4 || liveRoomInfo.getStatus() == 10)) {
            // A null or empty list clears the adapter rather than keeping old comments.
            if (null != liveRecentComments && liveRecentComments.size() > 0) {
                commentAdapter.setData(liveRecentComments);
            } else {
                commentAdapter.clearData();
            }
        }
        // In the replay layout, the play slot shows the pay count for paid rooms or the watch
        // count for free ones, and the talk and ask slots show their own counts; each zero count
        // hides its icon and text.
        if (liveRoomInfo.getStatus() == 10) {
            showStatusLabel(R.string.str_play_back,
                    R.drawable.icon_feed_card_live_replay,
                    R.drawable.icon_index_add_recommend_playback);
            // The replay row is shown first, then hidden again below if every slot would be empty.
            replayMsgView.setVisibility(VISIBLE);
            livingMsgView.setVisibility(GONE);
            //回放的时候，用户产生的数据依然可以拿到 但不展示空值
            int questionNumber = liveRoomInfo.getQuestionNumber();
            long price = liveRoomInfo.getGoldPrice();
            int communicateNumber = liveRoomInfo.getCommunicateNumber();
            int payNumber = liveRoomInfo.getPayNumber();
            int watchNumber = liveRoomInfo.getWatchNumber();

            if (price > 0) { // 付费单房间
                bindPrice(price, liveRoomInfo);
                playTimesIcon.setImageResource(R.drawable.card_live_pay_label);
                if (payNumber != 0) {
                    playTimesIcon.setVisibility(VISIBLE);
                    playTimesText.setVisibility(VISIBLE);
                    playTimesText.setText(NumberFormatUtils.formatCount(payNumber));
                } else {
                    playTimesIcon.setVisibility(GONE);
                    playTimesText.setVisibility(GONE);
                }
            } else { // 免费房间
                discountLayout.setVisibility(GONE);
                roomPriceText.setVisibility(GONE);
                playTimesIcon.setImageResource(R.drawable.card_live_play_back);
                if (watchNumber != 0) {
                    playTimesIcon.setVisibility(VISIBLE);
                    playTimesText.setVisibility(VISIBLE);
                    playTimesText.setText(NumberFormatUtils.formatCount(watchNumber));
                } else {
                    playTimesIcon.setVisibility(GONE);
                    playTimesText.setVisibility(GONE);
                }
            }
            if (communicateNumber != 0) {
                talkTimesIcon.setVisibility(VISIBLE);
                talkTimesText.setVisibility(VISIBLE);
                talkTimesText.setText(NumberFormatUtils.formatCount(communicateNumber));
            } else {
                talkTimesIcon.setVisibility(GONE);
                talkTimesText.setVisibility(GONE);
            }
            if (questionNumber != 0) {
                askTimesIcon.setVisibility(VISIBLE);
                askTimesText.setVisibility(VISIBLE);
                askTimesText.setText(NumberFormatUtils.formatCount(questionNumber));
            } else {
                askTimesIcon.setVisibility(GONE);
                askTimesText.setVisibility(GONE);
            }
            // Hides the whole replay row when nothing is left to show, for example a free room
            // with watch 0, talk 0 and ask 0. A paid room with pay 0 is hidden too, even with
            // watch 50, since paid rooms only show the pay count.
            if (questionNumber == 0 && communicateNumber == 0) {
                if ((price > 0 && payNumber == 0) || (price == 0 && watchNumber == 0)) {
                    replayMsgView.setVisibility(GONE);
                }
            }
            // Uses the width from the last layout pass, and a zero width, meaning not yet
            // measured, skips the check. Otherwise new ask text wider than that width, such as
            // 52px of text in a 40px view, hides the ask count.
            if (askTimesText.getMeasuredWidth() != 0) {
                if (askTimesText.getMeasuredWidth() < askTimesText.getPaint().measureText(askTimesText.getText().toString())) {
                    askTimesIcon.setVisibility(GONE);
                    askTimesText.setVisibility(GONE);
                }
            }
        } else if (liveRoomInfo.getStatus() == 4) {
            showStatusLabel(R.string.str_live_ing,
                    R.drawable.icon_live_01,
                    R.drawable.icon_left_top_live);
            // showStatusLabel has just set the centre icon; in the live layout it is replaced at
            // once by the animated live drawable, which is started here.
            centerStatusIcon.setImageResource(R.drawable.live_anim);
            ((AnimationDrawable) centerStatusIcon.getDrawable()).start();
            replayMsgView.setVisibility(GONE);
            livingMsgView.setVisibility(VISIBLE);
            // bottomLivingAnim picks either the animated or the still hot icon for the bottom
            // slot.
            if (bottomLivingAnim) {
                livingTimeIcon.setImageResource(R.drawable.anim_live_hot);
                ((AnimationDrawable) livingTimeIcon.getDrawable()).start();
            } else {
                livingTimeIcon.setImageResource(R.drawable.icon_live_hot_white);
            }
            // The bottom slot shows the pay count for paid rooms. Free rooms show the hot score
            // when AppConfig.SHOW_HOT_SCORE is on and the watch count otherwise, and a zero count
            // hides the slot.
            int payNumber = liveRoomInfo.getPayNumber();
            int watchNumber = liveRoomInfo.getWatchNumber();
            long price = liveRoomInfo.getGoldPrice();
            int hotScore = liveRoomInfo.getHotScore();
            if (price > 0) { // 付费单房间
                bindPrice(price, liveRoomInfo);
                if (payNumber != 0) {
                    livingTimeText.setVisibility(VISIBLE);
                    livingTimeIcon.setVisibility(VISIBLE);
                    livingTimeText.setText(NumberFormatUtils.formatCount(payNumber));
                } else {
                    livingTimeText.setVisibility(GONE);
                    livingTimeIcon.setVisibility(GONE);
                }
            } else { // 免费房间
                discountLayout.setVisibility(GONE);
                roomPriceText.setVisibility(GONE);
                if (AppConfig.SHOW_HOT_SCORE) {
                    setHotOrWatchNumber(hotScore);
                } else {
                    setHotOrWatchNumber(watchNumber);
                }
            }

        } else {
            // Any status other than 4 or 10 gets the preview layout, with the start time in the
            // bottom slot and the pay or watch count in the play slot.
            showStatusLabel(R.string.str_live_preview,
                    R.drawable.icon_feed_card_live_foreshow,
                    R.drawable.icon_index_add_recommend_foreshow);

            int payNumber = liveRoomInfo.getPayNumber();
            int watchNumber = liveRoomInfo.getWatchNumber();
            replayMsgView.setVisibility(GONE);
            livingMsgView.setVisibility(VISIBLE);
            livingTimeIcon.setImageResource(R.drawable.card_live_foreshow);
            livingTimeIcon.setVisibility(VISIBLE);
            livingTimeText.setVisibility(VISIBLE);
            // The start time is formatted against the current clock each time the card is bound,
            // so the text can change between binds.
            livingTimeText.setText(formatStartTime(liveRoomInfo.getLiveStartTime(), new Date().getTime()));
            long price = liveRoomInfo.getGoldPrice();
            if (price > 0) { // 付费单房间
                bindPrice(price, liveRoomInfo);
                if (payNumber != 0) {
                    playTimesIcon.setVisibility(VISIBLE);
                    playTimesText.setVisibility(VISIBLE);
                    playTimesText.setText(NumberFormatUtils.formatCount(payNumber));
                } else {
                    playTimesIcon.setVisibility(GONE);
                    playTimesText.setVisibility(GONE);
                }
            } else { // 免费房间
                discountLayout.setVisibility(GONE);
                roomPriceText.setVisibility(GONE);
                if (watchNumber != 0) {
                    playTimesIcon.setVisibility(VISIBLE);
                    playTimesText.setVisibility(VISIBLE);
                    playTimesText.setText(NumberFormatUtils.formatCount(watchNumber));
                } else {
                    playTimesIcon.setVisibility(GONE);
                    playTimesText.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Shows a count in the live layout's bottom slot, whether it is a watch count or a hot score.
     * 0 hides the icon and text, and any other value is shown through
     * NumberFormatUtils.formatCount.
     */
    private void setHotOrWatchNumber(int watchNumber) {
        if (watchNumber != 0) {
            livingTimeText.setVisibility(VISIBLE);
            livingTimeIcon.setVisibility(VISIBLE);
            livingTimeText.setText(NumberFormatUtils.formatCount(watchNumber));
        } else {
            livingTimeText.setVisibility(GONE);
            livingTimeIcon.setVisibility(GONE);
        }
    }

    /**
     * Sets the card's three status marks together: the centre icon, the top-left label text and
     * the top-left icon.
     */
    private void showStatusLabel(@StringRes int labeltextRes,
                                 @DrawableRes int centerIcnRes,
                                 @DrawableRes int topLeftIcnRes) {
        centerStatusIcon.setImageResource(centerIcnRes);
        cardTypeSymbolText.setText(getContext().getString(labeltextRes));
        cardTypeSymbolIcon.setImageResource(topLeftIcnRes);
    }

    /**
     * Shows the price views and the discount label. Each call in this class passes price > 0, so
     * the hiding branch is not reached from here.
     */
    private void bindPrice(long price, DataLiveRoomInfo liveRoomInfo) {
        if (price > 0) { // 付费单房间
            discountLayout.setVisibility(VISIBLE);
            roomPriceText.setVisibility(VISIBLE);
        } else {
            discountLayout.setVisibility(GONE);
        }
        // A discount applies only to room type 4 with a discount object present.
        DataRoomDiscount discount = liveRoomInfo.getRoomDiscountResp();
        if (liveRoomInfo.getRoomType() == 4 && discount != null) {
            long discountPrice = discount.getDiscountPrice();
            int discountStatus = discount.getDiscountStatus();
            // 2: discount running, 1: discount coming soon
            if (discountStatus == 2 && discountPrice > 0) {
                // For example, price 100 with status 2 and discount price 60 shows 60, while
                // status 1, or status 2 with discount price 0, still shows 100.
                price = discountPrice;
            }
            // Status 2 shows the "limit" text and status 1 shows "coming soon". Any other status
            // hides the label. A room that is not type 4 or has no discount also hides it.
            discountText.setVisibility(discountStatus == 2
                            || discountStatus == 1
                    ? VISIBLE : GONE);
            if (discountText.getVisibility() == VISIBLE) {
                discountText.setText(discountStatus == 2
                        ? getContext().getString(R.string.limit_discount)
                        : getContext().getString(R.string.discount_coming_soon));
            }
        } else {
            discountText.setVisibility(GONE);
        }
        // The price, possibly discounted, is formatted with NumberFormatUtils.formatCount.
        roomPriceText.setText(NumberFormatUtils.formatCount(price));
    }

    /**
     * Takes effect on the next live bind; an animation already started is left as it is.
     */
    public void setBottomLivingAnim(boolean bottomLivingAnim) {
        this.bottomLivingAnim = bottomLivingAnim;
    }

    /**
     * Builds the preview start-time text, where nowTime is epoch milliseconds from new
     * Date().getTime(). A start time already past gets the full date and time. Otherwise,
     * including when the two times are equal, DateUtils.daysBetween picks either "today" or
     * "tomorrow" with hour and minute, or the full date and time for later days. Every form ends
     * with the start_live string.
     */
    public static String formatStartTime(long aimTime, long nowTime) {
        if (nowTime - aimTime > 0) {
            return DateUtils.formatDateTime(aimTime) + ResourceUtils.getString(R.string.start_live);
        } else {
            int days = DateUtils.daysBetween(nowTime, aimTime);
            if (days == 0) {
                return ResourceUtils.getString(R.string.today) + " " + DateUtils.formatHourMinute(aimTime) + ResourceUtils.getString(R.string.start_live);
            } else if (days == 1) {
                return ResourceUtils.getString(R.string.tomorrow) + " " + DateUtils.formatHourMinute(aimTime) + ResourceUtils.getString(R.string.start_live);
            } else {
                return DateUtils.formatDateTime(aimTime) + ResourceUtils.getString(R.string.start_live);
            }
        }
    }
}
