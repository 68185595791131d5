/*
 * Popup listing users to pick from. Tapping a user stores it as the selection and, unless it is
 * already first, moves it to the top with a move animation. The choice reaches the
 * UserChosenListener at once when the tapped row is already first. Otherwise it comes from the
 * item animator, 250 ms after the move animation finishes. selectedUid picks the highlighted
 * nickname at bind time, and both show methods do nothing for a null or empty list.
 */
package com.solrino.base.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.R;
import com.solrino.base.view.AvatarImageView;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.List;

public class GiftUserPopup extends PopupWindow {
	private RecyclerView userList;
	private Context context;
	private PopupUserAdapter adapter;
	private UserChosenListener listener;
	/**
	 * Compared with each user's getUid while binding to choose the nickname colour; a click writes
	 * it from getId.
	 */
	private long selectedUid;
	/**
	 * Written by each click and read by the delayed callback that runs after the move animation.
	 */
	private DataLogin selectedUser;
	private LinearLayoutManager layoutManager;
	
	public GiftUserPopup(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	/**
	 * 展示在指定父控件的(x,y)坐标处
	 *
	 * @param parent The parent view to get the {@link View#getWindowToken()} token from.
	 * @param gravity the gravity which controls the placement of the popup window within the
	 *                screen.
	 * @param x the popup's x location offset.
	 * @param y the popup's y location offset.
	 */
	public void showUsersAtLocation(View parent, int gravity, int x, int y, List<DataLogin> users) {
		if (null != users && users.size() > 0) {
			// The data is set before showing so the popup opens with the new rows.
			setUsers(users);
			showAtLocation(parent, gravity, x, y);
		}
	}
	
	/**
	 * 展示在指定兄弟控件的下方
	 *
	 * @param anchor Anchor view
	 * @param xOffset 相对于anchor的(x,y)坐标偏移
	 * @param yOffset 相对于anchor的(x,y)坐标偏移
	 * @param users 用户数据列表
	 */
	public void showUsersAsDropDown(View anchor, int xOffset, int yOffset, List<DataLogin> users) {
		if (null != users && users.size() > 0) {
			setUsers(users);
			showAsDropDown(anchor, xOffset, yOffset);
		}
	}
	
	private void initView() {
		setAnimationStyle(R.style.pop_regift_persion_list_animation);
		View view = LayoutInflater.from(context).inflate(R.layout.view_pop_dialog_user_choose, null);
		userList = (RecyclerView) view.findViewById(R.id.ll_pop_container);
		layoutManager = new LinearLayoutManager(context);
		userList.setLayoutManager(layoutManager);
		view.findViewById(R.id.iv_close_sign).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		
		adapter = new PopupUserAdapter();
		userList.setAdapter(adapter);
		setContentView(view);
		
		// The choice is reported only after the move ends, plus 250 ms, so the row is seen
		// reaching the top first.
		userList.setItemAnimator(new DefaultItemAnimator() {
			@Override
			public void onMoveFinished(RecyclerView.ViewHolder item) {
				super.onMoveFinished(item);
				//移动动画结束后延迟回调
				userList.postDelayed(new Runnable() {
					@Override
					public void run() {
						listener.onUserChosen(selectedUser);
					}
				}, 250);
			}
		});
	}
	
	/**
	 * 更新数据列表
	 *
	 * @param users DataLogin数据列表
	 */
	private void setUsers(List<DataLogin> users) {
		adapter.setUsers(users);
		adapter.notifyDataSetChanged();
	}
	
	public void setOnUserChosenListener(UserChosenListener l) {
		this.listener = l;
	}
	
	public void setSelectedUid(long selectedUid) {
		this.selectedUid = selectedUid;
	}
	
	private class PopupUserAdapter extends RecyclerView.Adapter<PopupUserAdapter.PopupUserViewHolder> {
		private List<DataLogin> users;
		
		public PopupUserAdapter() {
		}
		
		public void setUsers(List<DataLogin> users) {
			// A null list becomes an empty one so getItemCount and the click handler always have a
			// list to use.
			this.users = null == users ? new ArrayList<DataLogin>() : users;
		}
		
		@Override
		public int getItemCount() {
			return null == users ? 0 : users.size();
		}
		
		@Override
		public PopupUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createHolder(parent, viewType);
		}
		
		@Override
		public void onBindViewHolder(PopupUserViewHolder holder, int position) {
			bindHolder(holder, position);
		}
		
		public PopupUserViewHolder createHolder(ViewGroup parent, int viewType) {
			View rootView = LayoutInflater.from(context)
										  .inflate(R.layout.view_regift_user_choose_item, null, false);
			return new PopupUserViewHolder(rootView);
		}
		
		public void bindHolder(PopupUserViewHolder holder, int position) {
			DataLogin user = users.get(position);
			holder.nicknameView.setText(user.getNickname());
			// The selected user is drawn in the highlight colour and all others in white, both set
			// each time because rows are recycled.
			if (user.getUid() == selectedUid) {
				holder.nicknameView.setTextColor(context.getResources().getColor(R.color.color_FF8383));
			} else {
				holder.nicknameView.setTextColor(context.getResources().getColor(R.color.color_white));
			}
			holder.avatarView.setData(user);
		}
		
		protected class PopupUserViewHolder extends RecyclerView.ViewHolder {
			AvatarImageView avatarView;
			TextView nicknameView;
			
			public PopupUserViewHolder(View itemView) {
				super(itemView);
				nicknameView = (TextView) itemView.findViewById(R.id.tv_gift_user_nickname);
				avatarView = (AvatarImageView) itemView.findViewById(R.id.iv_gift_user_header);
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (null != listener) {
							// The position is read at click time through getAdapterPosition,
							// because rows change places after a move.
							selectedUser = users.get(getAdapterPosition());
							selectedUid = selectedUser.getId();
							if (getAdapterPosition() == 0) {
								listener.onUserChosen(selectedUser);
								return;
							}
							// The list is reordered before the notify so the data matches the
							// animation. getAdapterPosition still gives the old index here because
							// the move is not yet notified. For example, tapping row 3 moves that
							// user to index 0 and shifts rows 0 to 2 down by one.
							users.add(0, users.remove(getAdapterPosition()));
							notifyItemMoved(getAdapterPosition(), 0);
							//选中的用户移到0号位
							layoutManager.scrollToPosition(0);
						}
					}
				});
			}
		}
		
	}
	
	public interface UserChosenListener {
		void onUserChosen(DataLogin selectedUser);
	}
}
