/*
 * Lists users for regifting. The user whose id matches selectedUid is drawn taller, with a
 * selected background and a scrolling name. Binding that row calls onUserSelected. The first time
 * it binds at index 3 or later, it also calls onUserPositioned, once. Tapping any row makes it
 * selected, rebinds all rows and reports the click with the row's layout.
 */
package com.solrino.base.gift;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.R;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.view.AvatarImageView;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.round.RCImageView;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class RegiftUserAdapter extends RecyclerView.Adapter {
	/**
	 * Null until setUsers runs; getItemCount treats null as zero rows.
	 */
	List<DataLogin> users;
	
	private long selectedUid;
	public UserSelectListener listener;
	private Context context;
	private int normalItemHeight;
	private int selectedItemHeight;
	
	/**
	 * Cleared after the first onUserPositioned call and never set back, so the positioning
	 * callback fires at most once per adapter.
	 */
	private boolean firstScrollPending = true;
	private int smallAvatarSize;
	
	public RegiftUserAdapter(Context context) {
		super();
		this.context = context;
		// Sizes are given in dp and turned into pixels once, so all rows share them.
		smallAvatarSize = DensityUtils.dip2px(this.context, 40.0F);
		normalItemHeight = DensityUtils.dip2px(this.context, 82.0F);
		selectedItemHeight = DensityUtils.dip2px(this.context, 96.0F);
	}
	
	public void setUsers(List<DataLogin> users) {
		this.users = users;
		notifyDataSetChanged();
	}
	
	public void setSelectedUid(long selectedUid) {
		this.selectedUid = selectedUid;
		if (getItemCount() > 0) {
			notifyDataSetChanged();
		}
	}
	
	
	public RegiftUserViewHolder createUserHolder(ViewGroup parent, int viewType) {
		return new RegiftUserViewHolder(LayoutInflater.from(context)
				.inflate(R.layout.item_regift_user_info, parent, false));
	}
	
	public void bindUserHolder(RegiftUserViewHolder holder, int position) {
		final DataLogin login = users.get(position);
		if (null == login) {
			return;
		}
		holder.nameView.setText(login.getNickname());

        // Virtual users and radio authors get the resized image view; all other users get
        // AvatarImageView.
        if (login.isVirtualUser()) {
            bindUserAvatar(false, holder, login);
        } else {
            boolean isSmallAvatar = !login.isRadioAuthor();
            bindUserAvatar(isSmallAvatar, holder, login);
        }
		
		// Height and background are set in both branches because the holder may last have shown a
		// selected row.
		ViewGroup.LayoutParams lp = holder.parentLayout.getLayoutParams();
		if (selectedUid == login.getId()) {
			//第一次滑动至4格以后，给出滚动提示
			if (null != listener && firstScrollPending && position >= 3) {
				listener.onUserPositioned(login, position);
				firstScrollPending = false;
			}
			
			// Fires on every bind of the selected row, so it repeats on scrolling and on each
			// notifyDataSetChanged.
			if (null != listener) {
				listener.onUserSelected(login);
			}
			lp.height = selectedItemHeight;
			holder.parentLayout.setBackground(
					context.getResources().getDrawable(R.drawable.bg_present_user_gift_selected));
			setupMarquee(holder.nameView);
		} else {
			lp.height = normalItemHeight;
			holder.parentLayout.setBackground(
					context.getResources().getDrawable(R.drawable.shape_bg_present_user_gift_normal));
		}
		holder.parentLayout.setLayoutParams(lp);
		
		// Built on each bind so it captures this row's user; without a listener, taps change
		// nothing.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != listener && getItemCount() > 0) {
					selectedUid = login.getId();
					// The full refresh rebinds the old and the new selected rows, and that bind
					// calls onUserSelected before onUserClicked.
					notifyDataSetChanged();
					listener.onUserClicked(login, holder.parentLayout);
				}
			}
		});
	}
	
	public void bindUserHolderWithPayloads(RegiftUserViewHolder holder, int position, List<Object> payloads) {
		// The base implementation ignores the payloads and calls the two-argument
		// onBindViewHolder, so a payload update is a full rebind.
		super.onBindViewHolder(holder, position, payloads);
	}

    /**
     * true shows AvatarImageView fed with the user; false loads the head portrait into the round
     * view at smallAvatarSize, with a placeholder.
     */
    public void bindUserAvatar(boolean showAvatarView, RegiftUserViewHolder holder, DataLogin user) {
        if (showAvatarView) {
            holder.avatarView.setData(user);

            holder.avatarView.setVisibility(View.VISIBLE);
            holder.cvAvatarView.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().displayImageResized(holder.cvAvatarView,
                    user.getHeadPortraitUrl(), R.drawable.pic_me_avatar, smallAvatarSize, smallAvatarSize);

            holder.avatarView.setVisibility(View.GONE);
            holder.cvAvatarView.setVisibility(View.VISIBLE);
        }
    }
	
	@Override
	public int getItemCount() {
		return users == null ? 0 : users.size();
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createUserHolder(parent, viewType);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindUserHolder((RegiftUserViewHolder) holder, position);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
		bindUserHolderWithPayloads((RegiftUserViewHolder) holder, position, payloads);
	}
	
	/**
	 * giftNameView 设置跑马灯效果
	 */
	private void setupMarquee(TextView giftNameView) {
		giftNameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		giftNameView.setSingleLine(true);
		giftNameView.setMarqueeRepeatLimit(1);
		giftNameView.setFocusable(true);
		giftNameView.setFocusableInTouchMode(true);
		giftNameView.requestFocus();
		giftNameView.setHorizontallyScrolling(true);
	}
	
	static class RegiftUserViewHolder extends RecyclerView.ViewHolder {
		ConstraintLayout parentLayout;
		TextView nameView;
		AvatarImageView avatarView;
        RCImageView cvAvatarView;

        public RegiftUserViewHolder(View itemView) {
			super(itemView);
			parentLayout = (ConstraintLayout) itemView.findViewById(R.id.parent_regift);
			nameView = (TextView) itemView.findViewById(R.id.tv_name_regift);
			avatarView = (AvatarImageView) itemView.findViewById(R.id.head_user_regift);
            cvAvatarView = (RCImageView) itemView.findViewById(R.id.head_cv_regift);
		}
	}
	
	public static final int DEFAULT_TYPE = 1;
	
	public void setOnUserSelectListener(UserSelectListener l) {
		this.listener = l;
	}
	
	public interface UserSelectListener {
		void onUserSelected(DataLogin selectedUser);
		/**
		 * @param user 选中user
		 * @param pos 选中位置
		 */
		void onUserPositioned(DataLogin user, int pos);
		void onUserClicked(DataLogin user, View parent);
	}
}
