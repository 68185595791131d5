/*
 * Binds DataTag items into the group tag item layout for a flow tag layout, looking up the item's
 * views again on every bind. Each bind first applies the plain style. An item whose id is -1 is
 * then restyled in blue, with its cover hidden and a down arrow at the right;
 * SearchSelectTagActivity appends such an entry as its load-more item. Other items show their name
 * and a cover image. Clicks on the name go, with the bound position, to the optional listener
 * given to setOnItemClickListener.
 */
package com.solrino.base.pages.selecttag;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.view.tag.TagAdapter;
import com.solrino.library.utils.density.DensityUtils;

public class JoinedGroupTagAdapter extends TagAdapter<DataTag> {

	private Context context;
	private OnItemClickListener listener;
	
	public JoinedGroupTagAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public void bindView(final int position, int itemViewType, View view, DataTag item) {
		// A fresh holder is built on every bind and never stored, so it only groups the lookups
		// for this call.
		ViewHolder holder = new ViewHolder();
		holder.rootLayout = view.findViewById(R.id.ll_item_group_tag);
		holder.nameView = view.findViewById(R.id.tv_group_name);
		holder.coverView = view.findViewById(R.id.iv_group_cover);
		// The default background, text color and empty compound drawables are applied before the
		// id check, so each bind starts from the plain style.
		holder.rootLayout.setBackgroundResource(R.drawable.rect_f2f2f3_c3);
		holder.nameView.setTextColor(context.getResources().getColor(R.color.color_27292B));
		holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		if (item != null) {
			holder.nameView.setText(item.getName());
			// The listener field is read when the click happens, so a listener set after binding
			// is still used.
			holder.nameView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(v, position);
					}
				}
			});
			ImageLoaderUtils.loadImage(item.getCoverPicUrl(), holder.coverView, R.drawable.icon_select_group_cover);
		    // Id -1 marks the load-more entry; in SearchSelectTagActivity a click on it loads more
		    // groups instead of selecting one.
		    if (item.getId() == -1) {
		    	holder.nameView.setTextColor(context.getResources().getColor(R.color.color_7FA6FA));
		    	holder.rootLayout.setBackgroundResource(R.drawable.rect_1a7fa6fa_c3);
				holder.coverView.setVisibility(View.GONE);
				holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_blue_bottom, 0);
		    	// Padding is set here only, on the load-more branch; other items keep whatever
		    	// padding the view already has.
		    	holder.nameView.setPadding(DensityUtils.dp2px(context, 4), 0, 0, DensityUtils.dp2px(context, 2));
		    }
		} else {
			holder.nameView = view.findViewById(R.id.tv_group_name);
			holder.nameView.setText("");
			holder.coverView.setVisibility(View.GONE);
		}
		
	}

	@Override
	public int getItemLayout(int position) {
		return R.layout.layout_item_group_tag;
	}
	
	private static class ViewHolder {
		TextView nameView;
		ImageView coverView;
		LinearLayout rootLayout;
	}
	
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	} 
	
	@Override
	public long getItemId(int position) {
		// The item id is the position, not the tag id.
		return position;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
