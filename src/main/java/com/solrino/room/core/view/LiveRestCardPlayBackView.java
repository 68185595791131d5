/*
 * Replay card: `bindData` takes the extra data as the room to show and fills its title, cover,
 * price and counts. Paid rooms show the price, discount label and pay count; free rooms show the
 * watch count. Zero counts are hidden, the whole count row is hidden when nothing is left, and a
 * click passes that room to `onPaidRoomClick`.
 */
package com.solrino.room.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataRoomDiscount;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;

/**
 * 直播回放卡
 */
public class LiveRestCardPlayBackView extends LiveRestCardBase {
    /**
     * The room this card shows comes from the extra data, not from the inherited room field.
     */
    private DataLiveRoomInfo roomInfo2;
    private ImageView coverImage;
    private TextView titleText;
    private ImageView playTimesIcon;
    private ImageView talkTimesIcon;
    private ImageView askTimesIcon;
    private TextView playTimesText;
    private TextView talkTimesText;
    private TextView askTimesText;
    private TextView priceText;
    private View discountLayout;
    private TextView discountText;

    private View replayMsgLayout;

    private Context context;

    public LiveRestCardPlayBackView(Context context) {
        this(context, null);
    }

    public LiveRestCardPlayBackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRestCardPlayBackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated before `initView` so the lookups find its children.
        this.context = context;
        inflate(context, R.layout.item_live_rest_card_playback, this);
        initView();
        setClickListener();
    }

    private void initView() {
        titleText = (TextView) findViewById(R.id.tv_room_title);
        priceText = (TextView) findViewById(R.id.tv_room_price);
        playTimesText = (TextView) findViewById(R.id.tv_play_times);
        talkTimesText = (TextView) findViewById(R.id.tv_talk_times);
        askTimesText = (TextView) findViewById(R.id.tv_ask_times);

        coverImage = (ImageView) findViewById(R.id.iv_cover);
        playTimesIcon = (ImageView) findViewById(R.id.iv_play_times);
        talkTimesIcon = (ImageView) findViewById(R.id.iv_talk_times);
        askTimesIcon = (ImageView) findViewById(R.id.iv_ask_times);

        replayMsgLayout = findViewById(R.id.ll_replay_msg);
        discountText = (TextView) findViewById(R.id.tv_discount);
        discountLayout = findViewById(R.id.ll_discount);
    }

    private void setClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Null until `bindData` has run.
                    callback.onPaidRoomClick(roomInfo2);
                }
            }
        });
    }

    @Override
    public void bindData(DataLiveRoomInfo roomInfo, Object extraData) {
        super.bindData(roomInfo, extraData);
        // Reads the field set by the base `bindData`, so it reflects the last pair that was
        // accepted. It must be a `DataLiveRoomInfo`.
        roomInfo2 = (DataLiveRoomInfo) this.extraData;
        titleText.setText(roomInfo2.getTitle());
        // The cover is requested at 174 × 316 dp converted to pixels, with a placeholder until it
        // loads.
        final int width = DensityUtils.dpToPx(getContext(), 174.0F);
        final int height = DensityUtils.dpToPx(getContext(), 316.0F);
        ImageLoader.getInstance().loadImage(coverImage, roomInfo2.getBackPic(), R.drawable.bg_live_rest_card_placeholder, width, height);
        replayMsgLayout.setVisibility(View.VISIBLE);
        int questionNumber = roomInfo2.getQuestionNumber();
        long price = roomInfo2.getGoldPrice();
        int talkNumber = roomInfo2.getCommunicateNumber();
        int payNumber = roomInfo2.getPayNumber();
        int watchNumber = roomInfo2.getWatchNumber();

        // A positive price takes the paid path: the price is shown and the first count is the pay
        // count.
        if (price > 0) {
            updatePrice(price, roomInfo2);
            playTimesIcon.setImageResource(R.drawable.card_live_pay_label);
            // A zero count hides both the icon and the text rather than showing 0.
            if (payNumber != 0) {
                playTimesIcon.setVisibility(View.VISIBLE);
                playTimesText.setVisibility(View.VISIBLE);
                playTimesText.setText(NumberFormatUtils.formatCount(payNumber));
            } else {
                playTimesIcon.setVisibility(View.GONE);
                playTimesText.setVisibility(View.GONE);
            }
        } else {
            // Free or non-positive price: price and discount are hidden, and the first count is
            // the watch count.
            discountLayout.setVisibility(View.GONE);
            priceText.setVisibility(View.GONE);
            playTimesIcon.setImageResource(R.drawable.card_live_play_back);
            if (watchNumber != 0) {
                playTimesIcon.setVisibility(View.VISIBLE);
                playTimesText.setVisibility(View.VISIBLE);
                playTimesText.setText(NumberFormatUtils.formatCount(watchNumber));
            } else {
                playTimesIcon.setVisibility(View.GONE);
                playTimesText.setVisibility(View.GONE);
            }
        }
        if (talkNumber != 0) {
            talkTimesIcon.setVisibility(View.VISIBLE);
            talkTimesText.setVisibility(View.VISIBLE);
            talkTimesText.setText(NumberFormatUtils.formatCount(talkNumber));
        } else {
            talkTimesIcon.setVisibility(View.GONE);
            talkTimesText.setVisibility(View.GONE);
        }
        if (questionNumber != 0) {
            askTimesIcon.setVisibility(View.VISIBLE);
            askTimesText.setVisibility(View.VISIBLE);
            askTimesText.setText(NumberFormatUtils.formatCount(questionNumber));
        } else {
            askTimesIcon.setVisibility(View.GONE);
            askTimesText.setVisibility(View.GONE);
        }

        // Hides the whole row when every count that would be shown is zero. For example, price 10
        // with pay 0, talk 0 and question 0 hides it; price 0 with watch 5 keeps it.
        if (questionNumber == 0 && talkNumber == 0
                && ((price > 0 && payNumber == 0) || (price == 0 && watchNumber == 0))) {

            replayMsgLayout.setVisibility(View.GONE);

        }

        AppLog.logLiveCommon("measureText",
                "width=" + askTimesText.getMeasuredWidth() + "textWidth = "
                        + askTimesText.getPaint().measureText(askTimesText.getText().toString()));
        // If the question text's last measured width is smaller than its drawn text width, it and
        // its icon are hidden. A width of 0, as before any layout pass, skips the check.
        if (askTimesText.getMeasuredWidth() != 0
                && askTimesText.getMeasuredWidth() < askTimesText.getPaint().measureText(askTimesText.getText().toString())) {
            askTimesIcon.setVisibility(View.GONE);
            askTimesText.setVisibility(View.GONE);
        }
    }

    /**
     * Here it is only reached with a positive price. Discount handling applies only to room type 4
     * with a discount object.
     */
    private void updatePrice(long price, DataLiveRoomInfo roomInfo) {
        if (price > 0) {
            discountLayout.setVisibility(View.VISIBLE);
            priceText.setVisibility(View.VISIBLE);
        } else {
            discountLayout.setVisibility(View.GONE);
        }
        DataRoomDiscount discount = roomInfo.getRoomDiscountResp();
        if (roomInfo.getRoomType() == 4 && discount != null) {
            long disPrice = discount.getDiscountPrice();
            int disStatus = discount.getDiscountStatus();
            // Status 2 with a positive discount price replaces the shown price. For example, 100
            // with discount 80 shows 80 under the `limit_discount` label.
            if (disStatus == 2 && disPrice > 0) {
                price = disPrice;
            }
            // Status 1 shows `discount_coming_soon` and keeps the full price. Other statuses hide
            // the label. For rooms that are not type 4, the label is left as it was.
            discountText.setVisibility((disStatus == 2 || disStatus == 1) ? View.VISIBLE : View.GONE);
            if (discountText.getVisibility() == View.VISIBLE) {
                discountText.setText(disStatus == 2 ?
                        getContext().getString(R.string.limit_discount) :
                        getContext().getString(R.string.discount_coming_soon));
            }
        }
        // Shown as a plain decimal number with no currency formatting.
        priceText.setText(price + "");
    }

}
