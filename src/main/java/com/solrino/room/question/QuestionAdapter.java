/*
 * Renders each question into a recycled list row: avatar, nickname, a two-digit rank, the question
 * text, an optional fans-group badge and, for hosts, a status label. getView reuses the ViewHolder
 * kept in the row's tag. It asks MicQuestionStateView how wide its badge is and turns that width
 * into a first-line indent, then calls bindGuardGrade. The constructor's host flag decides whether
 * the status label appears. Colours and the 6dp gap are resolved once in the constructor and
 * shared by every row.
 */
package com.solrino.room.question;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.adapter.BaseListAdapter;
import com.solrino.base.bean.data.DataFansGroupLevelInfoResp;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.bean.data.GuardStyle;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.GuardGradeView;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.mic.MicQuestionStateView;

public class QuestionAdapter extends BaseListAdapter<DataQuestionBean> {
    /**
     * Taken from the constructor's isHost. It both shows the status label and is passed to the
     * state view for every row.
     */
    private boolean showStatus;
    private Context context;

    /**
     * Extra gap in pixels, added after the state badge's width when the first line of the question
     * is indented.
     */
    private final int indentPx;
    private int primaryTextColor;
    private int secondaryTextColor;

    public QuestionAdapter(Context context, boolean isHost) {
        this.showStatus = isHost;
        this.context = context;
        indentPx = DensityUtils.dip2px(context, 6.0F);
        primaryTextColor =
                context.getResources().getColor(R.color.black_27292B);
        secondaryTextColor = context.getResources().getColor(R.color.black_989A9B);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Child views are looked up only for a new row. A recycled row takes its holder from the
        // tag, so each step below must reset text and visibility, or the previous row's values
        // stay on screen.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.question_list_item, null);
            viewHolder.avatar = (AvatarImageView) convertView.findViewById(R.id.head_view);
            viewHolder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
            viewHolder.content = (TextView) convertView.findViewById(R.id.question_content);
            viewHolder.status = (TextView) convertView.findViewById(R.id.status);
            viewHolder.guardView = (GuardGradeView) convertView.findViewById(R.id.guard_view);
            viewHolder.stateView = (MicQuestionStateView) convertView
                    .findViewById(R.id.question_state);
            viewHolder.number = (TextView) convertView.findViewById(R.id.question_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DataQuestionBean bean = getItem(position);
        // A null item leaves the row exactly as it was inflated or recycled.
        if (bean == null) {
            return convertView;
        }

        // status 2: answered
        int textColor = bean.getStatus() == 2 ? secondaryTextColor : primaryTextColor;
        viewHolder.content.setTextColor(textColor);
        String questionContent = bean.getContent();
        // The state view updates itself for this bean and returns its width. A positive width
        // means the text must start to its right. For example, a returned 40 with an indentPx of
        // 18 gives a 58 px margin on the first line, while later lines start at 0.
        float contentIndentPx = viewHolder.stateView.updateQuestionState(bean, showStatus);
        if (contentIndentPx > 0) {
            SpannableString spannableString = new SpannableString(questionContent);
            spannableString.setSpan(
                    new LeadingMarginSpan.Standard((int) (contentIndentPx + indentPx), 0), 0,
                    spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.content.setText(spannableString);
        } else {
            // Setting plain text here also drops any span left over from a recycled row.
            viewHolder.content.setText(questionContent);
        }
        viewHolder.avatar.setUserInfo(bean.getQuestionHeadUrl(), bean.getQuestionIsVip(), 0, 0);

        // Ranks are one-based and zero-padded to two digits. Position 0 shows 01, 8 shows 09, 9
        // shows 10 and 98 shows 99. From position 99 on, the number is hidden but keeps its space.
        if (position < 99) {
            viewHolder.number.setVisibility(View.VISIBLE);
            int showPosition = position + 1;
            viewHolder.number.setText(
                    showPosition < 10 ? ("0" + (position + 1)) : String.valueOf(showPosition));
        } else {
            viewHolder.number.setVisibility(View.INVISIBLE);
        }
        bindGuardGrade(viewHolder.guardView, bean);

        viewHolder.nickName.setSingleLine();
        viewHolder.nickName.setText(bean.getQuestionNickname());
        // Status 2 maps to the answered label, 4 to refunded and 3 to refunding, all in grey. Any
        // other status shows the red answer prompt, and only that prompt stores the row position
        // as its tag.
        if (showStatus){
            viewHolder.status.setVisibility(View.VISIBLE);
            if(bean.getStatus() == 2){
                viewHolder.status.setText(context.getString(R.string.answered));
                viewHolder.status.setTextColor(convertView.getResources().getColor(R.color.color_9B9898));
                viewHolder.status.setBackgroundResource(R.drawable.rect_st1_9b9898_c100);
            } else if(bean.getStatus() == 4) {
                viewHolder.status.setText(context.getString(R.string.question_status_has_refunded));
                viewHolder.status.setTextColor(convertView.getResources().getColor(R.color.color_9B9898));
                viewHolder.status.setBackgroundResource(R.drawable.rect_st1_9b9898_c100);
            } else if(bean.getStatus() == 3) {
                viewHolder.status.setText(context.getString(R.string.question_status_refunding));
                viewHolder.status.setTextColor(convertView.getResources().getColor(R.color.color_9B9898));
                viewHolder.status.setBackgroundResource(R.drawable.rect_st1_9b9898_c100);
            } else {
                viewHolder.status.setText(context.getString(R.string.answer));
                viewHolder.status.setTextColor(convertView.getResources().getColor(R.color.color_FF8383));
                viewHolder.status.setBackgroundResource(R.drawable.selector_drawable_follow_yes_bg);
                viewHolder.status.setTag(position);
            }
        }else {
            viewHolder.status.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Shows the badge only when the bean has both the level info and the group. Otherwise the
     * badge is set to GONE, so a recycled row loses the old one. GuardStyle picks the background
     * and text colour from the style id and name, and both text sizes are fixed at 10.
     */
    private void bindGuardGrade(GuardGradeView guardGradeView, DataQuestionBean bean) {
        DataFansGroupLevelInfoResp fansGroupLevelInfoResp = bean.getFansGroupLevelInfoResp();
        FansGroupResp fansGroupResp = bean.getFansGroupResp();

        if (fansGroupLevelInfoResp != null && fansGroupResp != null) {
            guardGradeView.setVisibility(View.VISIBLE);

            GuardStyle style = new GuardStyle(fansGroupResp.getStyleId(), fansGroupResp.getName());
            guardGradeView.setBackgroundResources(style.getGradeResId())
                    .setColorRes(style.getTxtColorId())
                    .setGradeAndName(fansGroupLevelInfoResp.getLevel(), fansGroupResp.getName())
                    .setGradeTextSize(10F)
                    .setNameTextSize(10F);
        } else {
            guardGradeView.setVisibility(View.GONE);
        }
    }


    /**
     * Holds the child views found once per inflated row and kept in that row's tag.
     */
    public static class ViewHolder {
        public AvatarImageView avatar;
        public TextView nickName;
        public TextView content;
        public TextView status;
        public TextView number;
        public GuardGradeView guardView;
        public MicQuestionStateView stateView;
    }
}
