/*
 * Compound view for choosing between two payment channels, PAY_CHANNEL_WECHAT and PAY_CHANNEL_ALI,
 * with exactly one of them marked as chosen at a time. On construction it selects the wechat
 * channel when the common service reports it installed. Otherwise it hides the wechat row and
 * selects ali. Every call to selectWechat or selectAli updates chosenChannel, swaps the selected
 * state and text colors, and notifies the callback if one is set. Row clicks also log a tracking
 * event that depends on chargeFrom.
 */
package com.solrino.person.recharge;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.person.R;

public class PayChannelView extends RelativeLayout implements View.OnClickListener {

    /**
     * 微信支付
     */
    public static final int PAY_CHANNEL_WECHAT = 7;
    /**
     * 支付宝支付
     */
    public static final int PAY_CHANNEL_ALI = 1;

    private View container;
    private RelativeLayout wechatChannelLayout;
    private ImageView wechatIcon;
    private ImageView wechatChooseIcon;
    private TextView wechatText;
    private RelativeLayout aliChannelLayout;
    private ImageView aliIcon;
    private ImageView aliChooseIcon;
    private TextView aliText;
    /**
     * Always holds one of the two channel constants once the constructor finishes, because the
     * constructor always calls a select method.
     */
    private int chosenChannel;
    private OnPayChannelChangedCallback callback;
    private View placeholderView;
    /**
     * Defaults to 0, so clicks log the 0 events until setChargeFrom is called. Values other than 0
     * and 1 log nothing.
     */
    private int chargeFrom;

    public PayChannelView(Context context) {
        this(context, null);
    }

    public PayChannelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayChannelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The layout is attached to this view, so bindViews must run before selectWechat or
        // selectAli touch the icons and texts.
        View contentView = layoutInflater.inflate(R.layout.pay_channel_choose_layout, this, true);
        bindViews(contentView);
        if (ServiceLocator.getInstance().getCommonService().isWechatInstalled(getContext())) {
            // No callback is registered yet at this point, so this first selection is not
            // reported. Callers read it with getChoosePayChannel.
            selectWechat();
        } else {
            wechatChannelLayout.setVisibility(GONE);
            selectAli();
        }
    }

    /**
     * Back to the default channel: WeChat when it is installed, otherwise Ali.
     */
    public void reset() {
        if (ServiceLocator.getInstance().getCommonService().isWechatInstalled(getContext())) {
            // reset does not make the wechat row visible again. If it was hidden in the
            // constructor and the service now reports the wechat channel as installed, that
            // channel becomes chosen while its row stays gone.
            selectWechat();
        } else {
            selectAli();
        }
    }

    private void bindViews(View contentView) {
        container = contentView.findViewById(R.id.ll_container);
        wechatChannelLayout = contentView.findViewById(R.id.rl_wechat_pay_channel);
        wechatIcon = contentView.findViewById(R.id.iv_wechat_pay_icon);
        wechatChooseIcon = contentView.findViewById(R.id.iv_wechat_pay_choose);
        wechatText = contentView.findViewById(R.id.tv_wechat_pay_text);
        aliChannelLayout = contentView.findViewById(R.id.rl_ali_pay_channel);
        aliIcon = contentView.findViewById(R.id.iv_ali_pay_icon);
        aliChooseIcon = contentView.findViewById(R.id.iv_ali_choose);
        aliText = contentView.findViewById(R.id.tv_ali_pay_text);

        wechatChannelLayout.setOnClickListener(this);
        aliChannelLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //chargeFrom: 1 直播间, 0 个人页
        if (id == R.id.rl_wechat_pay_channel) {
            selectWechat();
            // The tracking event is logged after the selection, so the callback has already run by
            // then.
            if (chargeFrom == 1){
                EventTracker.onEvent(getContext(),"click_liveroom_gift_recharge_wechatapp_recharge");
            }else if (chargeFrom ==0){
                EventTracker.onEvent(getContext(),"click_myresume_mygold_wechatapp_recharge");
            }

        } else if (id == R.id.rl_ali_pay_channel) {
            selectAli();
            if (chargeFrom == 1){
                EventTracker.onEvent(getContext(),"click_liveroom_gift_recharge_alipay_recharge");
            }else if (chargeFrom ==0){
                EventTracker.onEvent(getContext(),"click_myresume_mygold_alipay_recharge");
            }
        }
    }

    public void selectAli() {
        chosenChannel = PAY_CHANNEL_ALI;
        wechatIcon.setSelected(false);
        wechatText.setTextColor(Color.parseColor("#27292B"));
        wechatChooseIcon.setSelected(false);

        aliIcon.setSelected(true);
        aliChooseIcon.setSelected(true);
        aliText.setTextColor(Color.parseColor("#FF8383"));
        // The callback fires on every call, even when ali was already chosen.
        if (callback != null) {
            callback.onPayChannelChanged(chosenChannel);
        }
    }

    public void selectWechat() {
        chosenChannel = PAY_CHANNEL_WECHAT;
        wechatIcon.setSelected(true);
        wechatText.setTextColor(Color.parseColor("#FF8383"));
        wechatChooseIcon.setSelected(true);

        aliIcon.setSelected(false);
        aliChooseIcon.setSelected(false);
        aliText.setTextColor(Color.parseColor("#27292B"));
        if (callback != null) {
            callback.onPayChannelChanged(chosenChannel);
        }
    }

    /**
     * Returns PAY_CHANNEL_WECHAT (7) or PAY_CHANNEL_ALI (1).
     */
    public int getChoosePayChannel() {
        return chosenChannel;
    }

    public void setPayChannelBackgroundColor(int color) {
        if (wechatChannelLayout != null) {
            wechatChannelLayout.setBackgroundColor(color);
        }
        if (aliChannelLayout != null) {
            aliChannelLayout.setBackgroundColor(color);
        }
    }

    public void setPayChannelBackground(int resid) {
        if (wechatChannelLayout != null) {
            wechatChannelLayout.setBackgroundResource(resid);
        }
        if (aliChannelLayout != null) {
            aliChannelLayout.setBackgroundResource(resid);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        if (container != null) {
            container.setBackgroundColor(color);
        }
    }

    public void setChargeFrom(int chargeFrom){
        this.chargeFrom =chargeFrom;
    }

    public void setOnPayChannelChangedCallback(OnPayChannelChangedCallback callback) {
        this.callback = callback;
    }

    public interface OnPayChannelChangedCallback {
        void onPayChannelChanged(int payChannel);
    }

}
