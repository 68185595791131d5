/*
 * Shows a preview card for a room that has not started streaming. It fills in title, cover, start
 * time, price, discount label and role-specific buttons from the room info, and keeps a countdown
 * to the start time up to date. bindData stores the room info in roomInfo3, lays out the static
 * parts, then starts a main-thread handler; each tick recomputes the time left and schedules its
 * own next tick, a minute apart beyond one day and a second apart inside it. The room owner sees
 * delete and start-now controls, while other users see reservation or paid state, set
 * asynchronously once the reservation check answers. Clicks are forwarded to callback with
 * roomInfo3, and detaching cancels pending ticks.
 */
package com.solrino.room.core.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataRoomDiscount;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.density.DurationFormatUtils;
import com.solrino.library.utils.density.DateUtils;
import com.solrino.library.utils.density.TimeUtils;
import com.solrino.room.R;

import java.util.Date;

/**
 * 直播间预告卡
 */

public class LiveRestCardPreviewView extends LiveRestCardBase implements View.OnClickListener {

    public static final String TAG = "LiveRestCardPreviewView";
    /**
     * Used as the message what code for the refresh ticks; the handler never reads it, and the
     * value is not a delay.
     */
    private static final int messageWhatRefreshInterval = 100;
    private TextView titleView;
    private ImageView coverView;
    private TextView startTimeView;
    private View leftStartTimeContainer;
    private TextView leftStartTimeView;
    private TextView startNowView;
    private ImageView deleteView;
    private TextView reservationView;
    private TextView havePaidView;
    private View discountContainer;
    private TextView discountView;
    private TextView priceView;

    /**
     * Room info the card currently shows, set by bindData and read by the handler ticks, the
     * button logic and the click handler; while it is null, ticks do nothing.
     */
    private DataLiveRoomInfo roomInfo3;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (roomInfo3 == null) {
                return;
            }
            long liveStartTime = roomInfo3.getLiveStartTime();
            // Milliseconds until the start, negative once the start time has passed. For a start
            // 90 minutes ahead, l is 5,400,000, under the one-day limit of 86,400,000, so the
            // countdown branches run.
            long l = liveStartTime - System.currentTimeMillis();
            String startTime;

            // More than a day away: a relative date is shown instead of a countdown, and the owner
            // also gets the start-now control.
            if (l > 24 * 60 * 60 * 1000L) {
                if (isCurrentUserRoom()) {
                    startTime = DateUtils
                            .formatLiveRelativeTime(getContext(), roomInfo3.getLiveStartTime(),
                                    TimeUtils.getCurrentMillis());
                    updateStartTime(startTime);
                    startNowView.setVisibility(VISIBLE);
                } else {
                    startTime = DateUtils
                            .formatRelativeTime(getContext(), roomInfo3.getLiveStartTime(),
                                    TimeUtils.getCurrentMillis());
                    updateStartTime(startTime);
                }
                // 大于24小时时每分钟刷新一次
                sendEmptyMessageDelayed(messageWhatRefreshInterval, 60 * 1000L);
            } else {
                if (isCurrentUserRoom()) {
                    // Owner within ten minutes of the start, or past it: the live_start text is
                    // shown, which updateStartTime turns into the start-now control. No further
                    // tick is scheduled, so refreshing stops here.
                    if (l <= 10 * 60 * 1000L) {
                        startTime = ResourceUtils.getString(R.string.live_start);
                        updateStartTime(startTime);
                    } else {
                        // 倒计时格式是每秒刷新
                        if (roomInfo3.getPrice() > 0) {
                            startTime = DurationFormatUtils.formatDurationHms(l);
                            sendEmptyMessageDelayed(messageWhatRefreshInterval, 1000L);
                            updateStartTime(startTime);
                        } else {
                            sendEmptyMessageDelayed(messageWhatRefreshInterval, 1000L);
                            startTime = DurationFormatUtils.formatDurationHms(l);
                            leftStartTimeView.setText(startTime);
                            leftStartTimeContainer.setVisibility(VISIBLE);
                            startNowView.setVisibility(VISIBLE);
                        }
                    }
                } else {
                    // For viewers, a passed start time shows just_now_start and ends the tick
                    // chain; otherwise the countdown ticks every second.
                    if (l < 0) {
                        startTime = ResourceUtils.getString(R.string.just_now_start);
                    } else {
                        startTime = DurationFormatUtils.formatDurationHms(l);
                        sendEmptyMessageDelayed(messageWhatRefreshInterval, 1000L);
                    }
                    updateStartTime(startTime);
                }
            }
        }
    };

    public LiveRestCardPreviewView(Context context) {
        this(context, null);
    }

    public LiveRestCardPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRestCardPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The tag lets LiveRestContainerView find this card with findViewWithTag.
        setTag(TAG);
        // Inflates the layout into this view itself, so the findViewById calls below resolve its
        // children.
        inflate(getContext(), R.layout.item_live_rest_card_preview, this);
        titleView = findViewById(R.id.tv_room_title);
        coverView = findViewById(R.id.iv_cover);
        startTimeView = findViewById(R.id.tv_live_start_time);
        leftStartTimeContainer = findViewById(R.id.container_live_start_time_left);
        leftStartTimeView = findViewById(R.id.tv_live_start_time_left);
        startNowView = findViewById(R.id.tv_start_live_now);
        deleteView = findViewById(R.id.iv_delete_preview);
        reservationView = findViewById(R.id.tv_live_reservation);
        havePaidView = findViewById(R.id.tv_have_paid);
        discountContainer = findViewById(R.id.container_discount);
        discountView = findViewById(R.id.tv_discount);
        priceView = findViewById(R.id.tv_room_price);
        // The whole card and three of its children share this listener; onClick tells them apart
        // by view identity and id.
        setOnClickListener(this);
        startNowView.setOnClickListener(this);
        reservationView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    @Override
    public void bindData(DataLiveRoomInfo d, Object extraData) {
        super.bindData(d, extraData);
        // roomInfo3 comes from the extraData stored by the base class, not from d. The calls below
        // read roomInfo3, so it must be set first.
        roomInfo3 = (DataLiveRoomInfo) this.extraData;
        updateButtons();
        updateDiscountAndPrice();
        titleView.setText(roomInfo3.getTitle());
        // The cover is requested at 174 by 316 dp, converted to pixels.
        int width = DensityUtils.dip2px(getContext(), 174.0F);
        int height = DensityUtils.dip2px(getContext(), 316.0F);
        ImageLoader.getInstance().displayImage(coverView, roomInfo3.getBackPic(), R.drawable.bg_live_rest_card_placeholder, width, height);
        // Initial absolute start time text; the handler's ticks then manage the relative text in
        // the left container.
        startTimeView.setText(com.solrino.base.utils.DateUtils.formatLiveStartTime(roomInfo3.getLiveStartTime(), new Date().getTime()));
        if (handler != null) {
            // Pending messages are cleared before the immediate tick so each card keeps a single
            // tick chain, and rebinding does not multiply refreshes.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(messageWhatRefreshInterval);
        }

    }

    private void updateButtons() {
        if (isCurrentUserRoom()) {
            deleteView.setVisibility(VISIBLE);
            reservationView.setVisibility(GONE);
            havePaidView.setVisibility(GONE);
        } else {
            deleteView.setVisibility(GONE);
            havePaidView.setVisibility(GONE);
            // For viewers the reservation state arrives asynchronously. Until the callback runs,
            // reservation keeps its previous visibility and the paid label stays hidden.
            VirtualModelLoader.getInstance().checkReservation(roomInfo3, new LiveRestCallbacks.ModelCallbackAdapter() {
                @Override
                public void onReservationChecked(boolean success) {
                    super.onReservationChecked(success);
                    // The check result is stored on the view as a Boolean tag.
                    reservationView.setTag(success);
                    long goldPrice = roomInfo3.getGoldPrice();
                    // Free rooms hide the reservation button once reserved. Gold-priced rooms
                    // instead switch between reservation and the paid label by isPaid, ignoring
                    // the check result.
                    if (goldPrice <= 0) {
                        reservationView.setVisibility(success ? GONE : VISIBLE);
                    } else {
                        boolean paid = roomInfo3.isPaid();
                        if (paid) {
                            reservationView.setVisibility(GONE);
                            havePaidView.setVisibility(VISIBLE);
                        } else {
                            reservationView.setVisibility(VISIBLE);
                            havePaidView.setVisibility(GONE);
                        }
                    }
                }
            });
        }
    }


    private void updateDiscountAndPrice() {
        if (roomInfo3 == null) {
            return;
        }
        long goldPrice = roomInfo3.getGoldPrice();
        // A positive gold price shows the discount container and the price. Otherwise only the
        // discount container is hidden, and priceView keeps its prior visibility.
        if (goldPrice > 0) {
            discountContainer.setVisibility(VISIBLE);
            priceView.setVisibility(VISIBLE);
        } else {
            discountContainer.setVisibility(GONE);
        }
        DataRoomDiscount roomDiscountResp = roomInfo3.getRoomDiscountResp();
        // Discounts apply only to room type 4 with a discount response. Status 2 with a positive
        // discount price replaces the shown price: a gold price of 100 with a discount price of 60
        // displays 60.
        if (roomInfo3.getRoomType() == 4 && roomDiscountResp != null) {
            long discountPrice = roomDiscountResp.getDiscountPrice();
            int discountStatus = roomDiscountResp.getDiscountStatus();
            if (discountStatus == 2) {
                if (discountPrice > 0) {
                    goldPrice = discountPrice;
                }
            }

            // The label shows for status 1 or 2, with limit_discount for 2 and
            // discount_coming_soon for 1; any other status hides it.
            discountView.setVisibility((discountStatus == 2 || discountStatus == 1) ? VISIBLE : GONE);
            if (discountView.getVisibility() == VISIBLE) {
                discountView.setText(getContext().getString(discountStatus == 2 ? R.string.limit_discount : R.string.discount_coming_soon));
            }
        }
        priceView.setText(goldPrice + "");
    }

    @Override
    public void onClick(View v) {
        // The card itself and each child id map to one callback method, each given roomInfo3;
        // nothing happens while callback is null.
        if (v == this) {
            if (callback != null) callback.onPaidRoomClick(roomInfo3);
        } else if (v.getId() == R.id.tv_start_live_now) {
            if (callback != null) callback.onPreviewLiveStartClick(roomInfo3);
        } else if (v.getId() == R.id.iv_delete_preview) {
            if (callback != null) callback.onCancelLiveClick(roomInfo3);
        } else if (v.getId() == R.id.tv_live_reservation) {
            if (callback != null) callback.onRoomFollowClick(roomInfo3, v);
        } else if (v.getId() == R.id.tv_have_paid) {
            if (callback != null) callback.onQuestionPaidClick(roomInfo3);

        }
    }

    private void updateStartTime(String startTime) {
        AppLog.logLiveCommon(TAG, "updateStartTime startTime = " + startTime);
        // For the owner, the live_start text swaps the countdown container for the start-now
        // control. Any other text, including live_start for a viewer, goes into the left
        // container.
        if (ResourceUtils.getString(R.string.live_start).equals(startTime) && isCurrentUserRoom()) {
            startNowView.setVisibility(VISIBLE);
            leftStartTimeContainer.setVisibility(GONE);
        } else {
            leftStartTimeContainer.setVisibility(VISIBLE);
            leftStartTimeView.setText(startTime);
        }
    }

    public void setReservationVisibility(int visibility) {
        // Ignored for the owner, whose card never offers reservation.
        if (!isCurrentUserRoom()) {
            reservationView.setVisibility(visibility);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != handler) {
            // Dropping pending ticks ends the self-rescheduling refresh once the card leaves the
            // window.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
