/*
 * Shows a chat room's rules in a non-cancelable dialog: the constructor inflates the content
 * layout, sets up a vertical RecyclerView and fills it from a DataChatRoomRule, and RuleAdapter
 * renders row 0 as the rule intro and every later row as one sub-rule with icon, subtitle and
 * text. When the rule is null, the dialog gets no custom view, title or other settings.
 */
package com.solrino.im.chat.chatroom.groupchat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataChatRoomRule;
import com.solrino.base.bean.data.DataChatRoomSubRule;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.view.CommonDialog;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.im.R;

import java.util.ArrayList;
import java.util.List;

public class FirstEnterGuardDialog extends CommonDialog {
    private Context context;
    private DataChatRoomRule rule;

    private View contentView;
    private RecyclerView rulesView;

    public FirstEnterGuardDialog(Context context, DataChatRoomRule rule) {
        super(context);
        this.context = context;
        this.rule = rule;
        // The layout is inflated without a parent because it is handed to CommonDialog afterwards
        // through setCustomView in showRules.
        contentView = LayoutInflater.from(context).inflate(R.layout.im_dialog_first_enter_guard_chat, null);
        bindViews(contentView);
        showRules();
    }

    private void bindViews(View contentView) {
        rulesView = contentView.findViewById(R.id.rv_rules);
        rulesView.setLayoutManager(new LinearLayoutManager(context));
    }

    private void showRules() {
        if (rule != null) {
            RuleAdapter ruleAdapter = new RuleAdapter();
            List<DataChatRoomSubRule> dataList = new ArrayList<>();
            // 第一项占位，用于显示规则简介
            dataList.add(0, new DataChatRoomSubRule());
            dataList.addAll(rule.getChatRoomSubRule());
            ruleAdapter.setData(dataList);
            rulesView.setAdapter(ruleAdapter);

            // 80 dp is converted to pixels and used as both the top and bottom content margin,
            // while the side margins are 0.
            int margin = ScreenUtils.dp2px(context, 80.0F);
            setTitleText(rule.getTitle())
                    .setCloseVisible(true)
                    .setTitleVisibility(0)
                    .hideBottomButtons()
                    .setCustomView(contentView)
                    .setContentMargins(0, margin, 0, margin)
                    .setCancelable(false);
        }
    }

    protected class RuleAdapter extends FooterRecyclerAdapter<DataChatRoomSubRule> {
        /**
         * The two layout ids double as view type values, so getItemType and createItemViewHolder
         * must keep using the same fields.
         */
        private final int ruleItemLayout = R.layout.im_item_guard_chat_rule;
        private final int zeroTipsLayout = R.layout.im_item_zero_tips_layout;

        public RuleAdapter() {
            super();
        }

        @Override
        protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            // The intro row is a TextView built in code; zeroTipsLayout only tags the view type
            // and is never inflated.
            if (viewType == zeroTipsLayout) {
                return new IntroViewHolder(IntroViewHolder.createIntroTextView(parent.getContext()));

            } else {
                View rootView = inflater.inflate(ruleItemLayout, parent, false);
                return new RuleViewHolder(rootView);
            }
        }

        @Override
        protected void bindClickListeners(RecyclerView.ViewHolder holder, final int position, int type) {
            super.bindClickListeners(holder, position, type);
            if (position == 0) {
                ((IntroViewHolder) holder).setIntro(rule.getIntro());
                return;
            }
            if (holder instanceof RuleViewHolder) {
                RuleViewHolder ruleViewHolder = (RuleViewHolder) holder;
                DataChatRoomSubRule subRule = getItem(position);
                if (subRule != null) {
                    ruleViewHolder.subTitleView.setText(subRule.getSubTitle());
                    ruleViewHolder.descView.setText(subRule.getRule());
                    ImageLoaderUtils.loadNoOverride(subRule.getSerialNumberPic(), ruleViewHolder.iconView);
                }
            }
        }

        @Override
        protected int getItemType(int position) {
            if (position == 0) {
                return zeroTipsLayout;
            }
            return ruleItemLayout;
        }
    }

    /**
     * Caches the icon, subtitle and description views of one rule row so that binding does no view
     * lookups.
     */
    private class RuleViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView subTitleView;
        private TextView descView;

        public RuleViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_num_icon);
            subTitleView = itemView.findViewById(R.id.tv_content_sub_title);
            descView = itemView.findViewById(R.id.tv_content_sub_des);
        }
    }

    private static class IntroViewHolder extends RecyclerView.ViewHolder {

        public IntroViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Builds the intro row as 15 sp dark text with 6 dp of extra space between lines and a
         * line-spacing multiplier of 1.0.
         */
        public static TextView createIntroTextView(Context context) {
            TextView textView = new TextView(context);
            textView.setTextColor(context.getResources().getColor(R.color.black_27292B));
            textView.setTextSize(15.0F);
            textView.setLineSpacing(ScreenUtils.dp2px(context, 6.0F), 1.0F);
            return textView;
        }

        public void setIntro(String intro) {
            // Holders made from createIntroTextView always pass this check, so the intro is set
            // whenever the row comes from this adapter.
            if (itemView instanceof TextView) {
                ((TextView) itemView).setText(intro);
            }
        }
    }
}
