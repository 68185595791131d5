/*
 * Renders question rows for the my-questions tabs and the my-answers list. getView inflates or
 * recycles a row and caches its views in a ViewHolder. bindItem then fills the row from the
 * DataQuestionBean and wires click listeners, which report an ACTION_ constant plus the bean to
 * the OnQuestionActionListener. listType decides the amount line and the content click: type 4
 * shows a status label, type 2 a priced line with a detail click, and every other type a priced
 * line with no content click.
 */
package com.solrino.live.tabme.myquestions;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solrino.base.adapter.BaseListAdapter;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.DateUtils;
import com.solrino.base.utils.SpanUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.R;
import com.solrino.live.app.AppManager;

public class QuestionListAdapter extends BaseListAdapter<DataQuestionBean> {

	/**
	 * Action codes for OnQuestionActionListener. Anchor clicks come from the avatar or nickname;
	 * content clicks come from the title, and from the content where a branch keeps that listener.
	 */
	public static final int ACTION_ANCHOR_CLICK = 101;
	public static final int ACTION_CONTENT_CLICK = 102;
	public static final int ACTION_SHARE_CLICK = 103;
	public static final int ACTION_DETAIL_CLICK = 104;
	private OnQuestionActionListener listener;
	/**
	 * Holds the row being bound. getView sets it right before bindItem reads it, so the two calls
	 * must stay paired.
	 */
	private ViewHolder viewHolder = null;
	// 2: my answers, 3: my questions, 4: refunded
	private int listType = 3;
	private int highlightColor;

	/**
	 * Leaves listType at 3 and highlightColor at 0.
	 */
	public QuestionListAdapter() {
	}

	public QuestionListAdapter(int listType) {
		super();
		this.listType = listType;
		// Resolved once from the application context, not once per row.
		highlightColor = AppManager.getInstance().getContext().getResources().getColor(R.color.color_FB5D51);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means a new row; otherwise the recycled row's holder comes back from
		// its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_question_list, null);
			viewHolder.avatar = (AvatarImageView) convertView.findViewById(R.id.civ_my_question_anchor_avantar);
			viewHolder.nickname = (TextView) convertView.findViewById(R.id.tv_my_question_anchor_nicname);
			viewHolder.amount = (TextView) convertView.findViewById(R.id.tv_my_question_amount);
			viewHolder.content = (TextView) convertView.findViewById(R.id.tv_my_question_content);
			viewHolder.shareButton = (Button) convertView.findViewById(R.id.bt_share_for_money);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_my_question_title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_my_question_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		bindItem(position, parent.getContext());
		return convertView;
	}

	private void bindItem(int position, Context context) {
		final DataQuestionBean question = getItem(position);
		viewHolder.avatar.setUserInfo(question.getAnswerHeadUrl(), question.getQuestionIsVip(), 0, 0);
		viewHolder.nickname.setText(question.getAnswerNickname());
		viewHolder.content.setText(question.getContent());
		viewHolder.title.setText(question.getRoomTitle());
		viewHolder.time.setText(DateUtils.formatStartTime(question.getCreateTime(), System.currentTimeMillis()));
		// Listeners are replaced on every bind because rows are recycled; each new listener
		// captures this position's bean.
		viewHolder.nickname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onQuestionAction(ACTION_ANCHOR_CLICK, question);
				}
			}
		});
		viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onQuestionAction(ACTION_ANCHOR_CLICK, question);
				}
			}
		});
		// Later branches overwrite this listener: types 4 and the default clear it, and type 2
		// replaces it with ACTION_DETAIL_CLICK.
		viewHolder.content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onQuestionAction(ACTION_CONTENT_CLICK, question);
				}
			}
		});
		viewHolder.title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onQuestionAction(ACTION_CONTENT_CLICK, question);
				}
			}
		});

		// 13dp converted to pixels; used as the icon width and height in the priced branches.
		int imageSize = DensityUtils.dp2px(context, 13.0F);
		if (listType == 4) {
			// status 3: refunding, 1: unanswered, 2: answered, otherwise refunded
			if (3 == question.getStatus()) {
				viewHolder.amount.setText(context.getString(R.string.question_status_refunding));
			} else if (1 == question.getStatus()) {
				viewHolder.amount.setText(context.getString(R.string.question_status_unanswer));
			} else if (2 == question.getStatus()) {
				viewHolder.amount.setText(context.getString(R.string.question_status_has_answered));
			} else {
				viewHolder.amount.setText(context.getString(R.string.question_status_has_refunded));
			}
			// The span colors from index 4 up to, but not including, the last two characters; for
			// example, a 12-character string gets indexes 4 to 9.
			String amountText = String.format(context.getString(R.string.refunded_amount), question.getGoldPrice());
			SpannableString ss = new SpannableString(amountText);
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(highlightColor);
			ss.setSpan(foregroundColorSpan, 4, amountText.length() - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			viewHolder.shareButton.setVisibility(View.GONE);
			viewHolder.content.setOnClickListener(null);
			viewHolder.shareButton.setOnClickListener(null);
		} else if (listType == 2) {
			// Negative gold prices display as 0; for example, -5 is passed to
			// NumberFormatUtils.format as 0. Indexes 4 and 5 and the 13dp size go to
			// SpanUtils.getIconSpan.
			String amountText = String.format(context.getString(R.string.my_question_amount), NumberFormatUtils.format(question.getGoldPrice() > 0 ? question.getGoldPrice() : 0));
			SpannableString ss = SpanUtils.getIconSpan(amountText, R.drawable.icon_beginlive_red_bean, 4, 5, 0, 0, imageSize, imageSize);
			viewHolder.amount.setText(ss);
			viewHolder.shareButton.setVisibility(View.GONE);
			// The share button is hidden but still wired to ACTION_SHARE_CLICK, so making it
			// visible is enough for it to report clicks.
			viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onQuestionAction(ACTION_SHARE_CLICK, question);
					}
				}
			});
			viewHolder.content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onQuestionAction(ACTION_DETAIL_CLICK, question);
					}
				}
			});
		} else {
			// my questions and any other list type
			String amountText = String.format(context.getString(R.string.my_question_amount), NumberFormatUtils.format(question.getGoldPrice() > 0 ? question.getGoldPrice() : 0));
			SpannableString ss = SpanUtils.getIconSpan(amountText, R.drawable.icon_beginlive_red_bean, 4, 5, 0, 0, imageSize, imageSize);
			viewHolder.amount.setText(ss);
			viewHolder.shareButton.setVisibility(View.GONE);
			// Content ends up with no listener here, so in this type only the title reports
			// ACTION_CONTENT_CLICK.
			viewHolder.shareButton.setOnClickListener(null);
			viewHolder.content.setOnClickListener(null);
		}
	}

	public void setListener(OnQuestionActionListener listener) {
		this.listener = listener;
	}

	public interface OnQuestionActionListener {
		void onQuestionAction(int action, DataQuestionBean data);
	}

	/**
	 * Caches the seven child views, looked up once per inflated row.
	 */
	private static class ViewHolder {
		public AvatarImageView avatar;
		public TextView nickname, amount, content, title, time;
		public Button shareButton;
	}
}
