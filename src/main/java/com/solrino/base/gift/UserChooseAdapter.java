/*
 * ListView adapter that shows a nickname and avatar for each user, reusing row views through a
 * holder stored as the view's tag. setUsers either takes the given list or clears the current one,
 * then refreshes. selectedPosition is stored and returned but is not read when binding rows.
 */
package com.solrino.base.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.AppManager;
import com.solrino.base.R;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.List;

public class UserChooseAdapter extends BaseAdapter {
	/**
	 * Starts at 0; setSelectedPosition refreshes rows only when the value changes.
	 */
	private int selectedPosition;
	private LayoutInflater inflater;
	
	@Override
	public Object getItem(int position) {
		return getUser(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}
	
	private List<DataLogin> users = new ArrayList<DataLogin>();
	
	public UserChooseAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setUsers(List<DataLogin> data) {
		// A null or empty argument clears the list held now in place, which may be a list the
		// caller passed in earlier.
		if (null != data && data.size() > 0) {
			this.users = data;
		} else {
			this.users.clear();
		}
		notifyDataSetChanged();
	}
	
	private Context context;
	
	@Override
	public int getCount() {
		return users.size();
	}
	
	public DataLogin getUser(int position) {
		return users.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserChooseViewHolder holder = null;
		// A new row creates a holder, which tags itself onto the view; a recycled row gets that
		// holder back from its tag.
		if (null == convertView) {
			convertView =
					inflater.inflate(R.layout.view_regift_user_choose_item, parent, false);
			holder = new UserChooseViewHolder(convertView);
		} else {
			holder = (UserChooseViewHolder) convertView.getTag();
		}
		if (null != holder) {
			holder.bind(getUser(position));
		}
		return convertView;
	}
	
	public void setSelectedPosition(int position) {
		if (selectedPosition == position) {
			return;
		}
		selectedPosition = position;
		notifyDataSetChanged();
	}
	
	public int getSelectedPosition() {
		return selectedPosition;
	}
	
	class UserChooseViewHolder {
		UserChooseViewHolder(View view) {
			nicknameView = (TextView) view.findViewById(R.id.tv_gift_user_nickname);
			avatarView = (ImageView) view.findViewById(R.id.iv_gift_user_header);
			view.setTag(this);
		}
		
		void bind(DataLogin user) {
			if (null == user) {
				return;
			}
			nicknameView.setText(user.getNickname());
			// The image is loaded with the context from AppManager instead of the context given to
			// the adapter.
			ImageLoaderUtils.loadGroupCover(AppManager.getInstance().getContext(),
					user.getHeadPortraitUrl(), avatarView);
		}
		
		TextView nicknameView;
		ImageView avatarView;
	}
}
