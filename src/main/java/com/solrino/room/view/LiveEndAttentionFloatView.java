/*
 * Floating card that promotes a group when a live stream ends. bindGroup stores the group and
 * fills the cover, name, hot score, member and works counts, and the join button's state. onClick
 * sends close taps to the OnAttentionCloseListener and join taps to joinGroup, which logs an
 * analytics event and requests the join. When the response header code is 200 or 127, it marks the
 * button as joined and closes the card through the same listener. animateIn and animateOut slide
 * the card over 500 ms, and animateOut reuses the offset stored by animateIn, so it is meant to
 * follow it.
 */
package com.solrino.room.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.bean.BaseHeader;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataJoinGroupMsg;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AppLog;
import com.solrino.base.BaseView;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;

public class LiveEndAttentionFloatView extends FrameLayout implements View.OnClickListener {

	private static final String TAG = "LiveEndAttentionFloatView";

	private ImageView closeView;
	private TextView hotValueView;
	private TextView titleView;
	private ImageView backgroundView;
	private TextView memberCountView;
	private TextView worksCountView;
	private TextView addGroupView;
	private OnAttentionCloseListener listener;
	/**
	 * Pixel offset saved by animateIn; it is 0 if animateOut runs first, so the slide then starts
	 * from 0.
	 */
	private int slideOffset;
	/**
	 * Null until bindGroup gets a non-null group, and join taps do nothing while it is null.
	 */
	private DataGroup group;
	private Context context;

	public LiveEndAttentionFloatView(Context context) {
		this(context, null);
	}

	public LiveEndAttentionFloatView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public LiveEndAttentionFloatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews(context);
	}

	private void initViews(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_liveend_attention_float_view, this, true);
		closeView = view.findViewById(R.id.iv_close);
		hotValueView = view.findViewById(R.id.tv_hot_value);
		titleView = view.findViewById(R.id.tv_group_title);
		memberCountView = view.findViewById(R.id.tv_group_num);
		worksCountView = view.findViewById(R.id.tv_group_works);
		addGroupView = view.findViewById(R.id.tv_add_group);
		backgroundView = view.findViewById(R.id.riv_group_bg);

		closeView.setOnClickListener(this);
		addGroupView.setOnClickListener(this);
	}

	public interface OnAttentionCloseListener {
		void onClose();
	}

	public void bindGroup(DataGroup dataGroup) {
		// A null group keeps the previous binding and the previous stored group.
		if (dataGroup == null) {
			return;
		}
		this.group = dataGroup;
		int radius = DensityUtils.dip2px(getContext(), 72);
		int backgroundPlaceImage = DensityUtils.dip2px(getContext(), 98);
		ImageLoader.getInstance().displayImage(backgroundView, dataGroup.getCoverPicUrl(), 0, radius, backgroundPlaceImage);
		titleView.setText(dataGroup.getName());
		hotValueView.setText(String.valueOf(dataGroup.getHotScore()));
		memberCountView.setText(String.format(context.getString(R.string.live_end_group_member), dataGroup.getMemberNum()));
		worksCountView.setText(String.format(context.getString(R.string.live_end_group_works), dataGroup.getRefCount()));
		// Only isJoin 1 gives the unselected button with the joined text; any other value selects
		// the button and shows the other string. onClick does not read this state, so tapping a
		// card that is already joined still sends a request.
		if (dataGroup.getIsJoin() == 1) {//已加群
			addGroupView.setSelected(false);
			addGroupView.setText(context.getString(R.string.had_add_group));
		} else {
			addGroupView.setSelected(true);
			addGroupView.setText(context.getString(R.string.has_add_group));
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.iv_close) {
			if (listener != null) {
				listener.onClose();
			}
		} else if (view.getId() == R.id.tv_add_group) {
			if (group != null) {
				joinGroup(group.getId());
			}
		}
	}

	public void animateIn(int slideOffset) {
		this.slideOffset = slideOffset;
		// Example with slideOffset 200 px: translationY runs from +75 dp, below the resting spot,
		// up to -200 px with deceleration.
		int paddingOffset = DensityUtils.dip2px(context, 75);

		ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "translationY", paddingOffset, -slideOffset);

		ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(this, "alpha", 1f, 1f);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animatorY, animatorAlpha);
		animatorSet.setInterpolator(new DecelerateInterpolator());
		animatorSet.setDuration(500);
		animatorSet.start();
	}


	public void animateOut(Animator.AnimatorListener listener) {
		int paddingOffset = DensityUtils.dip2px(context, 75);

		// The same path in reverse, with acceleration; the caller's listener is attached so it
		// receives this animation's events.
		ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "translationY", -slideOffset, paddingOffset);

		ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(this, "alpha", 1f, 1f);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animatorY, animatorAlpha);
		animatorSet.setInterpolator(new AccelerateInterpolator());
		animatorSet.setDuration(500);
		animatorSet.addListener(listener);
		animatorSet.start();
	}

	public void setClickAttentionViewCloseListener(OnAttentionCloseListener listener) {
		this.listener = listener;
	}

	public void joinGroup(final int groupId) {

		// The event is sent on every tap, before the request and whatever its result.
		AnalyticsTracker.getInstance().newEvent("group_manage", "click_end_group").setPage("live_room_living").setType("1").flush();

		// 加群
		ApiRequests.getInstance().getJoinGroupMsgData("Android_LiveEndFragment", groupId, 0, new ResponseCallback() {

			@Override
			public void completed(Object data) {
				// The callback data is cast to ResponseJoinGroupMsgData, and any other type throws
				// here.
				onJoinResult((ResponseJoinGroupMsgData) data);
			}

			public void onJoinResult(ResponseJoinGroupMsgData responseJoinGroup) {

				if (null == responseJoinGroup) {
					return;
				}

				// Skips all UI work once the hosting BaseView reports that it is destroyed.
				boolean isDestroyed = isContextDestroyed();

				if (isDestroyed) {
					return;
				}

				// A toast appears only for a successful response of group type 1 with a non-empty
				// message.
				if (responseJoinGroup.isSuccess()) {
					DataJoinGroupMsg joinGroupMsg = responseJoinGroup.getData();
					if (joinGroupMsg != null && joinGroupMsg.getGroupType() == 1) {
						String toastMessage = joinGroupMsg.getToastMessage();
						if (!TextUtils.isEmpty(toastMessage)) {
							ToastUtils.showToast(toastMessage);
						}
					}
				}

				BaseHeader header = responseJoinGroup.getBaseHeader();
				if (null == header) {
					return;
				}

				int code = header.getCode();
				// The header code alone decides the joined state, whatever isSuccess returned, and
				// 127 counts the same as 200.
				if (code == 200 || code == 127) {
					addGroupView.setSelected(false);
					addGroupView.setText(context.getString(R.string.had_add_group));
					if (null != listener) {
						listener.onClose();
					}
				}
			}

			@Override
			public void failure(Throwable error) {
				// A failed request only logs, and the button keeps its state.
				AppLog.logLiveCommon(TAG, "join group err  = " + error.getMessage());
			}

			@Override
			public boolean isDealErrorCode(int errorCode, String message) {
				// Only 127 returns true, the same code that onJoinResult treats as joined.
				if (errorCode == 127) {
					return true;
				}
				return false;
			}
		});
	}

	public boolean isContextDestroyed() {
		// A null context counts as destroyed, and a context that is not a BaseView never does.
		Context context = getContext();
		if (context == null) {
			return true;
		} else if (context instanceof BaseView) {
			return ((BaseView) context).isDestoryed();
		} else {
			return false;
		}
	}
}
