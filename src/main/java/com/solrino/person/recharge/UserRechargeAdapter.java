/*
 * Shows a recharge grid made of a balance header, one cell per goods item, and a footer with the
 * pay channel choice and notice texts. updateBalance stores the balance fields and redraws only
 * the header. selectPosition moves the checked flag from one goods item to another and reports the
 * new one to the RechargeView listener; binding a checked item reports it as well. The footer bind
 * stores the PayChannelView that getSelectedPayChannel reads, so that call needs the footer to
 * have been bound first. onAttachedToRecyclerView makes the header and the footer span a whole
 * grid row.
 */
package com.solrino.person.recharge;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.ScreenSize;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataBalance;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.person.R;

/**
 * Positions: 0 is the balance header, 1..size are goods, size + 1 is the notice footer, so goods
 * index = position - 1.
 */
public class UserRechargeAdapter extends BaseRecyclerAdapter<DataGoods> {

    /**
     * 114 dp in pixels. It is the fixed width of the normal balance text in the frozen noble
     * layout.
     */
    private static final int ITEM_WIDTH = ScreenSize.ONE_DP * 114;

    /**
     * Used to inflate rows and to read strings and colours, and passed on when opening pages.
     */
    private Context context;
    /**
     * nobleStatus 0 switches the header to the frozen noble balance layout; every other value uses
     * the normal layout.
     */
    private int nobleStatus = 1;
    /**
     * Receives showSelectedGoods both from selectPosition and from every bind of a checked item;
     * it may be null.
     */
    private RechargeView goodsSelectListener;
    private OnUnfreezeListener unfreezeListener;
    private PayChannelView payChannelView;

    /**
     * Apart from totalGold, which the constructor sets, these balance values stay 0 until
     * updateBalance runs. nobleFreezeExpire is passed to the expire string as a raw long.
     */
    private long totalGold;
    private long nobleGold;
    private long gold;
    private long nobleFreezeExpire;
    /**
     * Both hold goods indices, not adapter positions; -1 means nothing is selected.
     */
    private int lastCheckedPosition = -1;
    private int checkedPosition = -1;
    private boolean isShowRemark;

    /**
     * These three ids also serve as view types. Because the fields are static, changing one
     * affects every instance of this adapter.
     */
    public static int headerLayoutRes = R.layout.person_activity_user_account_golds;
    public static int footerLayoutRes = R.layout.person_activity_pay_list_footer;
    public static int itemLayoutRes = R.layout.person_activity_user_account_pay_item;

    private static final int TYPE_HEADER = 0;

    /**
     * nobleStatus starts at 1, so the header uses the normal layout until updateBalance delivers a
     * status.
     */
    public UserRechargeAdapter(Context context, RechargeView goodsSelectListener, boolean isShowRemark, long totalGold) {
        this.context = context;
        this.goodsSelectListener = goodsSelectListener;
        this.isShowRemark = isShowRemark;
        this.totalGold = totalGold;
    }

    public void setUnfreezeListener(OnUnfreezeListener unfreezeListener) {
        this.unfreezeListener = unfreezeListener;
    }

    /**
     * Layout resource ids double as view types; they must be distinct, or header, footer and items
     * would be confused.
     */
    @Override
    public int getItemViewType(int position) {
        // For example, with 6 goods position 0 is the header, positions 1 to 6 are goods and
        // position 7 is the footer, for a count of 8.
        if (position == 0) {
            return headerLayoutRes;
        } else if (position == getData().size() + 1) {
            return footerLayoutRes;
        } else {
            return itemLayoutRes;
        }
    }

    @Override
    public int getItemCount() {
        // Two extra rows for header and footer, so an empty list still shows both.
        return getData().size() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because view types are the layout ids, the type alone decides both which layout is
        // inflated and which holder is created.
        if (viewType == headerLayoutRes) {
            View view = LayoutInflater.from(context).inflate(headerLayoutRes, parent, false);
            return new GoldsViewHolder(view);
        } else if (viewType == footerLayoutRes) {
            View view = LayoutInflater.from(context).inflate(footerLayoutRes, parent, false);
            return new NoticeViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(itemLayoutRes, parent, false);
            return new GoodsViewHolder(view);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span lookup is set only for a GridLayoutManager; under any other manager the header
        // and footer get no special width.
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager girdLayoutManager = (GridLayoutManager) manager;
            girdLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    if (viewType == headerLayoutRes) {
                        // Header and footer take all 3 columns, which assumes the grid has a span
                        // count of 3.
                        return 3;
                    } else if (viewType == footerLayoutRes) {
                        return 3;
                    } else {
                        // Each goods cell takes one column, so with 3 columns a row holds 3 goods.
                        return 1;
                    }
                }
            });

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (getItemViewType(position) == headerLayoutRes) {
            GoldsViewHolder goldsViewHolder = (GoldsViewHolder) holder;
            goldsViewHolder.bindGolds();
            // The unfreeze listener is set again on each header bind.
            goldsViewHolder.bindUnfreezeClick();
        } else if (getItemViewType(position) == footerLayoutRes) {
            NoticeViewHolder noticeViewHolder = (NoticeViewHolder) holder;
            // The channel setting is checked on every footer bind, so a change shows after the
            // next refresh.
            if (!ServiceLocator.getInstance().getCommonService().isPayChannelEnabled(context)) {
                noticeViewHolder.chooseChannelView.setVisibility(View.GONE);
                noticeViewHolder.payChannelView.setVisibility(View.GONE);
                noticeViewHolder.payChannelView.reset();
            } else {
                noticeViewHolder.chooseChannelView.setVisibility(View.VISIBLE);
                noticeViewHolder.payChannelView.setVisibility(View.VISIBLE);
            }
            // Kept so getSelectedPayChannel can read it; before the footer is bound this field is
            // null.
            payChannelView = noticeViewHolder.payChannelView;
            String noticeOne = context.getString(R.string.recharge_notice_one);
            SpannableString spannableString = new SpannableString(noticeOne);
            // Colours the last 8 characters of the string; a translation shorter than 8 characters
            // makes the start negative and setSpan throws.
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_FF8383))
                    , noticeOne.length() - 8, noticeOne.length()
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            noticeViewHolder.noticeOne.setText(spannableString);
            noticeViewHolder.noticeOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PageRouter.openUrl(context, "https://www.recharge.example/rule/chargeRule");
                    EventTracker.trackEvent(context, "click_myresume_mygold_chargeRule");
                }
            });
            String noticeTwo = context.getString(R.string.recharge_notice_two);
            noticeViewHolder.noticeTwo.setText(noticeTwo);
            String noticeThree = context.getString(R.string.recharge_notice_three);
            SpannableString spannableThree = new SpannableString(noticeThree);
            // Same rule with the last 5 characters.
            spannableThree.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_FF8383))
                    , noticeThree.length() - 5, noticeThree.length()
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            noticeViewHolder.noticeThree.setText(spannableThree);
            noticeViewHolder.noticeThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PageRouter.openUrl(context, "https://www.recharge.example/rule/help");
                    EventTracker.trackEvent(context, "click_myresume_mygold_helpme");
                }
            });
        } else {
            GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
            // position - 1 turns the adapter position into a goods index; position 1 reads goods
            // 0.
            DataGoods mDataGoods = getItem(position - 1);
            // The remark line shows only when remarks are enabled and the item has one. The charge
            // description is added in brackets, so remark "Bonus 10" with description "first"
            // reads "Bonus 10 (first)".
            if (isShowRemark && !TextUtils.isEmpty(mDataGoods.getRemark())) {
                goodsViewHolder.remarkText.setVisibility(View.VISIBLE);
                String chargeDes = TextUtils.isEmpty(mDataGoods.getChargeDes()) ? "" : (" (" + mDataGoods.getChargeDes() + ")");
                String textRemark = mDataGoods.getRemark() + chargeDes;
                goodsViewHolder.remarkText.setText(textRemark);
            } else {
                goodsViewHolder.remarkText.setVisibility(View.GONE);
            }
            goodsViewHolder.titleText.setText(NumberFormatUtils.formatNumber(mDataGoods.getGolds()));
            goodsViewHolder.priceText.setText(context.getString(R.string.person_pay_price, NumberFormatUtils.formatPrice(mDataGoods.getPrice())));
            //真正选中时的判断值
            if (mDataGoods.isRechargeChecked()) {
                goodsViewHolder.background.setBackgroundColor(context.getResources().getColor(R.color.color_FF8383));
                // Binding a checked item copies its index into both fields. This way a checked
                // flag that is already in the data becomes the selection that selectPosition later
                // clears. The listener is called each time this row is bound.
                checkedPosition = position - 1;
                lastCheckedPosition = checkedPosition;
                if (this.goodsSelectListener != null) {
                    this.goodsSelectListener.showSelectedGoods(mDataGoods);
                }
            } else {
                goodsViewHolder.background.setBackgroundColor(context.getResources().getColor(R.color.color_C7C7C7));
            }
        }
    }

    /**
     * Holds the views of one goods cell; the background colour marks whether the cell is checked.
     */
    private class GoodsViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView priceText;
        TextView remarkText;

        RelativeLayout background;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_item_title);
            priceText = (TextView) itemView.findViewById(R.id.tv_item_price);
            remarkText = (TextView) itemView.findViewById(R.id.tv_item_remark_charge_des);
            background = (RelativeLayout) itemView.findViewById(R.id.rl_goods_bg);
        }
    }

    /**
     * Holds the footer views: the pay channel picker and three notice lines.
     */
    private class NoticeViewHolder extends RecyclerView.ViewHolder {
        PayChannelView payChannelView;
        View chooseChannelView;
        TextView noticeOne;
        TextView noticeTwo;
        TextView noticeThree;

        public NoticeViewHolder(View view) {
            super(view);
            chooseChannelView = view.findViewById(R.id.tv_choose_pay_channel);
            payChannelView = (PayChannelView) view.findViewById(R.id.pcv_choose_pay_channels);
            noticeOne = (TextView) view.findViewById(R.id.tv_notice_one);
            noticeTwo = (TextView) view.findViewById(R.id.tv_notice_two);
            noticeThree = (TextView) view.findViewById(R.id.tv_notice_three);
        }

    }

    /**
     * Holds the header views. It acts as a click listener only for the unfreeze button.
     */
    private class GoldsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView goldsNumberText;//你现在有多少红豆
        private TextView normalRedBeanText;//账户中的普通红豆
        private TextView nobleRedBeanText;//账户中的贵族红豆
        private TextView nobleRedBeanTxt;//贵族红豆的文字
        private TextView unfreezeText;//解冻的点击按钮
        private View lineView;

        public GoldsViewHolder(View view) {
            super(view);
            goldsNumberText = (TextView) view.findViewById(R.id.tv_user_golds_number);
            normalRedBeanText = (TextView) view.findViewById(R.id.tv_normal_red_bean);
            nobleRedBeanText = (TextView) view.findViewById(R.id.tv_noble_red_bean);
            nobleRedBeanTxt = (TextView) view.findViewById(R.id.tv_noble_red_bean_txt);
            unfreezeText = (TextView) view.findViewById(R.id.tv_unfreeze);
            lineView = view.findViewById(R.id.line);
        }

        /**
         * Reads the adapter's balance fields. The total is always shown, and nobleStatus chooses
         * between the frozen layout and the normal layout.
         */
        void bindGolds() {
            goldsNumberText.setText(NumberFormatUtils.formatNumber(totalGold));
            normalRedBeanText.setText(NumberFormatUtils.formatNumber(gold));
            ConstraintLayout.LayoutParams normalLp = (ConstraintLayout.LayoutParams) normalRedBeanText.getLayoutParams();
            ConstraintLayout.LayoutParams lineLp = (ConstraintLayout.LayoutParams) lineView.getLayoutParams();
            // In the frozen layout the normal balance text gets a fixed width. The noble line then
            // shows the frozen amount and the expire time, and the unfreeze button becomes
            // visible.
            if (nobleStatus == 0) {
                normalLp.width = ITEM_WIDTH;
                // endToStart is set to -1 to drop the constraint in the frozen layout, and to view ids in
                // the normal one; width 0 lets the constraints size the view.
                normalLp.endToStart = -1;
                lineLp.endToStart = -1;
                String nobleRed = context.getString(R.string.person_frozen_noble_red_bean, NumberFormatUtils.formatNumber(nobleGold));
                nobleRedBeanText.setText(nobleRed);
                String expire = context.getString(R.string.person_noble_red_bean_expire_time, nobleFreezeExpire);
                nobleRedBeanTxt.setText(expire);
                unfreezeText.setVisibility(View.VISIBLE);
            } else {
                // In the normal layout the normal balance text stretches up to the line, and the
                // line sits just before the noble amount.
                normalLp.width = 0;
                normalLp.endToStart = R.id.line;
                lineLp.endToStart = R.id.tv_noble_red_bean;
                nobleRedBeanText.setText(NumberFormatUtils.formatNumber(nobleGold));
                nobleRedBeanTxt.setText(R.string.person_noble_red_bean);
                unfreezeText.setVisibility(View.GONE);
            }
            // The edited params are set back so the new constraints are applied.
            normalRedBeanText.setLayoutParams(normalLp);
            lineView.setLayoutParams(lineLp);
        }

        public void bindUnfreezeClick() {
            unfreezeText.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Only the unfreeze view triggers the callback, and nothing happens when no
            // unfreezeListener is set.
            if (view.getId() == R.id.tv_unfreeze) {
                if (unfreezeListener != null) {
                    unfreezeListener.onUnfreeze();
                }
            }
        }
    }

    /**
     * Takes an adapter position. For example, with goods 2 checked, a tap on position 5 sets
     * checkedPosition to 4, checks goods 4, unchecks goods 2, sets lastCheckedPosition to 4 and
     * reports goods 4. When lastCheckedPosition is -1, no item is unchecked.
     */
    public void selectPosition(int position) {
        // Taps on the header, the footer or the already checked goods are ignored.
        if (checkedPosition == position - 1 || position == 0 || (position == getItemCount() - 1)) {
            return;
        }
        //选中的position
        checkedPosition = position - 1;
        // The new item is checked before the old one is cleared; since the same-item case returned
        // above, the two never coincide.
        getItem(checkedPosition).setRechargeChecked(true);
        //如果不等于无效值，更新上一个checkedPosition的选中状态
        if (lastCheckedPosition != -1) {
            getItem(lastCheckedPosition).setRechargeChecked(false);
        }
        //更新上一个选中的position
        lastCheckedPosition = checkedPosition;
        // A full refresh redraws both the old and new item backgrounds.
        notifyDataSetChanged();
        if (goodsSelectListener != null) {
            goodsSelectListener.showSelectedGoods(getItem(checkedPosition));
        }
    }

    public interface OnUnfreezeListener {
        void onUnfreeze();
    }

    /**
     * balance is read without a null check, so it must not be null.
     */
    public void updateBalance(DataBalance balance) {
        this.totalGold = balance.getTotalGold();
        this.nobleGold = balance.getNobleGold();
        this.gold = balance.getGold();
        this.nobleFreezeExpire = balance.getNobleFreezeExpire();
        this.nobleStatus = balance.getNobleStatus();
        // Only the header row shows the balance, so only position 0 is refreshed.
        notifyItemChanged(0);
    }
    /**
     * 是否需要显示赠送描述
     */
    public void setShowRemark(boolean showRemark) {
        // A full refresh is needed because the remark visibility of every goods cell depends on
        // this flag.
        isShowRemark = showRemark;
        notifyDataSetChanged();
    }
    /**
     * 当前选中的支付渠道
     */
    public int getSelectedPayChannel() {
        // Throws NullPointerException if called before the footer has been bound.
        return payChannelView.getChoosePayChannel();
    }


}
