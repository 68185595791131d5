/*
 * Shows a row of image thumbnails from a list of Image items and draws a highlight behind the item
 * at the selected position. Each thumbnail is loaded from the image's file path with rounded
 * corners through ImageLoaderUtils. setSelectedPosition moves the highlight and rebinds every row.
 */
package com.solrino.live.image.preview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.live.R;

import me.nereo.multi_image_selector.bean.Image;

public class ImagePreviewAdapter extends BaseRecyclerAdapter<Image> {

	private Context context;
	/**
	 * Starts at 0, so the first item is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition;

	public ImagePreviewAdapter(Context context){
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_image_preview, parent, false);
		return new PreviewViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		if (holder instanceof PreviewViewHolder){
			// A null item returns before any view is touched, so the holder keeps the background
			// and image from its last binding.
			if (items.get(position)==null)
				return;
			PreviewViewHolder un = (PreviewViewHolder) holder;
			// The background is reset to transparent first because holders are recycled; without
			// this a reused row could keep the highlight from an earlier position.
			un.backgroundLayout.setBackgroundResource(R.color.color_transparent);
			if(position == selectedPosition){
				un.backgroundLayout.setBackgroundResource(R.drawable.rect_ff8383_c9);
			}
			ImageLoaderUtils.loadFileWithRounding(items.get(position).getPath(),un.imageView, R.color.color_342F2F, true, 9);
		}
	}

	class PreviewViewHolder extends RecyclerView.ViewHolder{
		FrameLayout backgroundLayout;
		ImageView imageView;
		public PreviewViewHolder(View itemView) {
			super(itemView);
			backgroundLayout = (FrameLayout) itemView.findViewById(R.id.fl_bg_image_preview);
			imageView = (ImageView) itemView.findViewById(R.id.iv_show_image_preview);
		}
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		// Rebinding every row lets both the previously selected item and the newly selected one
		// redraw.
		notifyDataSetChanged();
	}
}
