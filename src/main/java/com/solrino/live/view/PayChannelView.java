/*
 * Lets the user choose between WeChat Pay and Alipay and keeps the choice as the channel code 7 or
 * 1. The constructor picks the starting channel: WeChat when its app is installed; otherwise the
 * WeChat row is hidden and Alipay is chosen. Each select method updates the selection state and
 * text colour of both rows together, stores the code and tells the registered callback. A row
 * click also logs an analytics event that depends on chargeFrom. Hosts read the result with
 * getChoosePayChannel.
 */
package com.solrino.live.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solrino.base.utils.EventTracker;
import com.solrino.live.R;
import com.solrino.live.thirdplatform.share.WxApiHolder;

public class PayChannelView extends RelativeLayout implements View.OnClickListener {

    /**
     * These codes are returned by getChoosePayChannel and passed to the callback.
     */
    public static final int WECHAT_PAY_CHANNEL = 7;
    public static final int ALI_PAY_CHANNEL = 1;

    private View container;
    private RelativeLayout wechatChannel;
    private ImageView wechatIcon;
    private TextView wechatText;
    private ImageView wechatChoose;

    private RelativeLayout aliChannel;
    private ImageView aliIcon;
    private TextView aliText;
    private ImageView aliChoose;

    private View dividerLine;

    /**
     * Zero until the constructor runs its selection, which always sets one of the two codes.
     */
    private int payChannel;
    /**
     * Defaults to 0, which logs the my-gold events; only 1 and 0 log anything, and any other value
     * selects without logging.
     */
    private int chargeFrom;

    private PayChannelChangedCallback callback;

    public PayChannelView(@NonNull Context context) {
        this(context, null);
    }

    public PayChannelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayChannelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.pay_channel_choose_layout, this, true);
        bindViews(view);
        // No callback can be registered yet at this point, so the starting selection never reaches
        // one; hosts read getChoosePayChannel after construction.
        if (WxApiHolder.createWxApi(getContext(), "YOUR_WECHAT_APP_ID").isWXAppInstalled()) {
            selectWechatPay();
        } else {
            wechatChannel.setVisibility(GONE);
            selectAliPay();
        }
    }

    private void bindViews(View view) {
        container = view.findViewById(R.id.ll_container);
        wechatChannel = view.findViewById(R.id.rl_wechat_pay_channel);
        wechatIcon = view.findViewById(R.id.iv_wechat_pay_icon);
        wechatChoose = view.findViewById(R.id.iv_wechat_pay_choose);
        wechatText = view.findViewById(R.id.tv_wechat_pay_text);

        aliChannel = view.findViewById(R.id.rl_ali_pay_channel);
        aliIcon = view.findViewById(R.id.iv_ali_pay_icon);
        aliChoose = view.findViewById(R.id.iv_ali_choose);
        aliText = view.findViewById(R.id.tv_ali_pay_text);

        dividerLine = view.findViewById(R.id.diliver_line);

        wechatChannel.setOnClickListener(this);
        aliChannel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wechat_pay_channel:
                selectWechatPay();
                // chargeFrom 1 logs the live-room event and 0 logs the my-gold one.
                if (chargeFrom == 1) {
                    EventTracker.onEvent(getContext(), "click_liveroom_gift_recharge_wechatapp_recharge");
                } else if (chargeFrom == 0) {
                    EventTracker.onEvent(getContext(), "click_myresume_mygold_wechatapp_recharge");
                }
                break;
            case R.id.rl_ali_pay_channel:
                selectAliPay();
                if (chargeFrom == 1) {
                    EventTracker.onEvent(getContext(), "click_liveroom_gift_recharge_alipay_recharge");
                } else if (chargeFrom == 0) {
                    EventTracker.onEvent(getContext(), "click_myresume_mygold_alipay_recharge");
                }
                break;
            default:
                break;
        }
    }

    public void selectAliPay() {
        payChannel = ALI_PAY_CHANNEL;
        // Both rows are set on every call, so only one shows as selected whatever the previous
        // state; the chosen row's text gets the highlight colour and the other row's text gets the
        // plain one.
        wechatIcon.setSelected(false);
        wechatText.setTextColor(Color.parseColor("#27292B"));
        wechatChoose.setSelected(false);
        aliIcon.setSelected(true);
        aliChoose.setSelected(true);
        aliText.setTextColor(Color.parseColor("#FF8383"));
        // The callback fires on every call, even when Alipay was already chosen.
        if (callback != null) {
            callback.onPayChannelChanged(payChannel);
        }
    }

    public void selectWechatPay() {
        payChannel = WECHAT_PAY_CHANNEL;
        wechatIcon.setSelected(true);
        wechatText.setTextColor(Color.parseColor("#FF8383"));
        wechatChoose.setSelected(true);
        aliIcon.setSelected(false);
        aliChoose.setSelected(false);
        aliText.setTextColor(Color.parseColor("#27292B"));
        if (callback != null) {
            callback.onPayChannelChanged(payChannel);
        }
    }

    public int getChoosePayChannel() {
        return payChannel;
    }

    /**
     * Does nothing if the divider was not found in the layout.
     */
    public void setDiliveLineVisibility(int visibility) {
        if (dividerLine != null) {
            dividerLine.setVisibility(visibility);
        }
    }

    public void setPayChannelBackgroundColor(int color) {
        if (wechatChannel != null) {
            wechatChannel.setBackgroundColor(color);
        }
        if (aliChannel != null) {
            aliChannel.setBackgroundColor(color);
        }
    }

    public void setPayChannelBackground(int res) {
        if (wechatChannel != null) {
            wechatChannel.setBackgroundResource(res);
        }
        if (aliChannel != null) {
            aliChannel.setBackgroundResource(res);
        }
    }

    /**
     * Overridden to colour the inner container instead of this view itself, so the outer
     * background and the channel rows are set by separate methods.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (container != null) {
            container.setBackgroundColor(color);
        }
    }

    /**
     * Set by the host to choose which analytics events onClick logs; it does not change the
     * selection.
     */
    public void setChargeFrom(int from) {
        chargeFrom = from;
    }

    public interface PayChannelChangedCallback {

        void onPayChannelChanged(int payChannel);
    }

    public void setOnPayChannelChangedCallback(PayChannelChangedCallback payChannelChangedCallback) {
        this.callback = payChannelChangedCallback;
    }
}
