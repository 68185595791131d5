/*
 * Shows a small bubble menu beside a chat message with withdraw and copy entries. The withdraw
 * entry appears only when withdrawing is enabled, the message is the user's own and was sent
 * successfully, and the server-time window has not passed. show decides which entries are visible
 * and returns early when neither is. Otherwise it measures the content and places the bubble above
 * the anchor, or below it when that would cross topBoundary. Clicks are debounced. A withdraw
 * click is passed to a weakly held listener, and a copy click puts the message text on the
 * clipboard.
 */
package com.solrino.im.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ClipboardUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.im.R;
import com.solrino.im.chat2.IMChatManager;
import com.solrino.im.time.ServerTimeManager;
import com.solrino.library.utils.density.DensityUtils;

import java.lang.ref.WeakReference;

public class MsgActionPopWindow extends PopupWindow implements View.OnClickListener {

	private static final String TAG = "MsgActionPopWindow";
	private static final int CLICK_INTERVAL_TIME = 1000;
	private static final int WITHDRAW_TIME_LIMIT = 2 * 60 * 1000;
	/**
	 * Gap in pixels, 4dp converted once from the application context, between the anchor and the
	 * bubble.
	 */
	private static final int BUBBLE_OFFSET = DensityUtils.dip2px(AppManager.getInstance().getContext(), 4.0F);
	/**
	 * Held weakly so the popup does not keep the listener alive; handleAction skips the callback
	 * once it has been collected.
	 */
	private WeakReference<WithdrawListener> listener;
	private TextView withdrawView;
	private TextView copyView;
	private View divider;
	private View bubbleUpView;
	private View bubbleDownView;

	/**
	 * Window y coordinate above which the bubble may not extend; if placing it above the anchor
	 * would cross this line, it is placed below instead.
	 */
	private int topBoundary;

	/**
	 * Time of the last accepted click; starting at 0 lets the first click through.
	 */
	private long lastClickTime = 0L;
	private DataChatMsgContent content;
	/**
	 * Off until setCanWithdraw(true) is called, so by default the withdraw entry never shows.
	 */
	private boolean canWithdraw;

	public MsgActionPopWindow(Context context, int topBoundary, WithdrawListener withdrawListener) {
		super(context);
		this.topBoundary = topBoundary;
		this.listener = new WeakReference<>(withdrawListener);
		init(context);
	}

	public interface WithdrawListener {
		void onWithdraw(long sessionId, long mid);
	}

	private void init(Context context) {
		setOutsideTouchable(true);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0x00000000));

		View view = LayoutInflater.from(context).inflate(R.layout.im_layout_msg_action_pop_window, null);
		setContentView(view);
		withdrawView = view.findViewById(R.id.tv_withdraw);
		copyView = view.findViewById(R.id.tv_copy);
		divider = view.findViewById(R.id.line);
		bubbleUpView = view.findViewById(R.id.iv_bubble_up);
		bubbleDownView = view.findViewById(R.id.iv_bubble_down);
		withdrawView.setOnClickListener(this);
		copyView.setOnClickListener(this);
	}

	/**
	 * Nothing happens when the anchor or content is null; content is stored only after the menu
	 * check, so a rejected call keeps the previous message for clicks.
	 */
	public void show(View showAsDropDownView, DataChatMsgContent content, boolean showCopyMenu) {
		if (showAsDropDownView != null && content != null) {
			boolean needDismiss = updateMenuState(content, showCopyMenu);
			if (needDismiss) {
				return;
			}
			this.content = content;
			View contentView = getContentView();
			// Measuring before showing gives the bubble's real size, which the placement math
			// below needs before the window exists.
			contentView.measure(toMeasureSpec(getWidth()), toMeasureSpec(getHeight()));
			int[] location = new int[2];
			showAsDropDownView.getLocationInWindow(location);
			// Example: anchor top at y=300, bubble height 80, topBoundary 250 gives 300-80=220,
			// which is below 250, so showUp is true and the bubble goes under the anchor.
			boolean showUp = location[1] - contentView.getMeasuredHeight() < topBoundary;
			// Continuing the example with an anchor 60 px tall: y=300+60=360, then plus
			// BUBBLE_OFFSET; when not showUp, y=300-80 minus the offset puts the bubble's bottom
			// just above the anchor.
			int y = location[1] + (showUp ? showAsDropDownView.getHeight() : -contentView.getMeasuredHeight());
			y += (showUp ? BUBBLE_OFFSET : -BUBBLE_OFFSET);
			// Centers the bubble horizontally on the anchor: an anchor at x=100 that is 200 wide,
			// with a bubble 120 wide, gives 100+100-60=140.
			int x = location[0] + showAsDropDownView.getWidth() / 2 - contentView.getMeasuredWidth() / 2;
			// Only one pointer is visible, the one on the side facing the anchor; INVISIBLE rather
			// than GONE keeps the measured size unchanged.
			bubbleUpView.setVisibility(showUp ? View.INVISIBLE : View.VISIBLE);
			bubbleDownView.setVisibility(showUp ? View.VISIBLE : View.INVISIBLE);
			showAtLocation(showAsDropDownView, Gravity.NO_GRAVITY, x, y);
		}
	}

	private boolean updateMenuState(DataChatMsgContent content, boolean showCopyMenu) {
		long serverTime = ServerTimeManager.getInstance().getServerTime();
		long createMsgTime = content.getCreateTime();
		// The limit comes from config in seconds; 120 becomes 120000 ms, so a message sent 90000
		// ms ago by server time is still inside the window.
		int withdrawLimit = ServiceLocator.getInstance().getConfigProvider().getWithdrawLimitSeconds() * 1000;
		boolean isOutOfTime = serverTime - createMsgTime >= withdrawLimit;
		// A sendStatus of 0 is required as well, so pending or failed messages never offer
		// withdraw.
		boolean showWithdraw = canWithdraw && IMChatManager.getInstance().isSelfSendMessage(content) && !isOutOfTime && (content.getSendStatus() == 0);
		withdrawView.setVisibility(showWithdraw ? View.VISIBLE : View.GONE);
		boolean showCopy = showCopyMenu;
		copyView.setVisibility(showCopy ? View.VISIBLE : View.GONE);
		// The divider shows only when both entries are visible.
		divider.setVisibility((showWithdraw && showCopy) ? View.VISIBLE : View.GONE);
		AppLog.logLiveMessageDetail(TAG, "serverTime = " + serverTime + ",createMsgTime = " + createMsgTime + ",withdrawLimit = " + withdrawLimit
				+ ",isOutOfLimit = " + isOutOfTime
				+ "   ===>>>   mIsCanWithDrawMsg = " + canWithdraw
				+ ",isSelfSendMessage = " + IMChatManager.getInstance().isSelfSendMessage(content)
				+ ",sendStatus = " + (content.getSendStatus() == 0));
		// True means the menu would be empty, and show then does not display it.
		return !showWithdraw && !showCopy;
	}

	/**
	 * WRAP_CONTENT becomes UNSPECIFIED so the content measures at its natural size; any other
	 * value is used as an exact pixel size.
	 */
	private int toMeasureSpec(int val) {
		int mode = val == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
		return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(val), mode);
	}

	@Override
	public void onClick(View v) {
		// Clicks within 1000 ms of the last accepted one are dropped, so a double tap cannot
		// withdraw or copy twice.
		if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_TIME) {
			return;
		}
		lastClickTime = System.currentTimeMillis();
		handleAction(v);
	}

	private void handleAction(View v) {
		int id = v.getId();
		if (id == R.id.tv_withdraw) {
			// The popup is dismissed even when there is no content or the listener has been
			// collected.
			if (content != null && listener != null && listener.get() != null) {
				listener.get().onWithdraw(content.getSessionId(), content.getMid());
			}
			dismiss();
		} else if (id == R.id.tv_copy) {
			// With no text to copy, the popup stays open and no toast is shown.
			if (content == null || content.getTxtContentResp() == null || TextUtils.isEmpty(content.getTxtContentResp().getContent())) {
				return;
			}
			Context context = AppManager.getInstance().getContext();
			ClipboardUtils.copyText(context, content.getTxtContentResp().getContent());
			ToastUtils.showToast(context.getString(com.solrino.base.R.string.copy_uid_to_cliboad));
			dismiss();
		}
	}

	/**
	 * Must be set before show, since updateMenuState reads it at that moment.
	 */
	public void setCanWithdraw(boolean canWithdraw) {
		this.canWithdraw = canWithdraw;
	}
}
