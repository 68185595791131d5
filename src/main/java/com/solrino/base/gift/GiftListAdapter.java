/*
 * Binds a grid of DataGoods to item views and keeps one selected position, which gets a scale
 * animation, a highlighted background and a notice label on its right. bindGift fills in the name,
 * thumbnail, tag label, cost text and colours. It then installs click handlers that report each
 * click to the GiftItemListener and toggle the selection. The clicked position is read back from a
 * view tag set during binding. Selection changes notify only the old and new positions, so only
 * those rows rebind, while setGoods swaps the whole list and clears the selection.
 */
package com.solrino.base.gift;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;

import java.util.ArrayList;

public class GiftListAdapter extends RecyclerView.Adapter {
	private Context context;
	private ArrayList<DataGoods> goods;
	private LayoutInflater inflater;
	private GiftItemListener listener;
	/**
	 * -1 means no item is selected; the click handler and setGoods also write this field, so every
	 * path that moves the selection goes through it.
	 */
	private int selectedPosition   = -1;
	/**
	 * One Animation instance is shared: it is started on the icon of whichever row binds as
	 * selected and cleared from every other row.
	 */
	private Animation scaleAnimation;
	private ImageOptions imageOptions;
	
	public GiftListAdapter(Context context, ArrayList<DataGoods> goods,
						   GiftItemListener listener) {
		super();
		this.context  = context;
		this.goods    = goods;
		this.inflater = LayoutInflater.from(context);
		this.listener = listener;
		scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_regift_list_item_scale);
		imageOptions = ImageOptions.create().enable(true);
	}
	
	/**
	 * Moves the selection and rebinds the previous and the new row so the highlight moves, e.g.
	 * going from 2 to 5 notifies rows 2 and 5; passing the current value does nothing.
	 */
	public void setSelectedPosition(int position) {
		if (selectedPosition != position) {
			int oldPosition = selectedPosition;
			selectedPosition = position;
			notifyItemChanged(oldPosition);
			notifyItemChanged(selectedPosition);
		}
	}
	
	/**
	 * Holders are recycled, so each branch below sets label visibility, colours, animation and
	 * background explicitly, leaving nothing over from the item the holder showed before.
	 */
	public void bindGift(final GiftViewHolder holder, final int position) {
		final DataGoods giftObj = goods.get(position);
		holder.getNameView().setText(giftObj.getName());
		ImageLoaderUtils.loadThumbnail(giftObj.getPic(), holder.getGiftIconView(),
				R.drawable.li_icon_regift_n);
		
		String imageUrl = giftObj.getTagPic();
		// A tag image goes to the left label for tag position 1 and the right label for 2; any
		// other position, or an empty URL, hides both labels.
		if (!TextUtils.isEmpty(imageUrl)) {
			if (giftObj.getTagPosition() == 1) {
				holder.getLeftLabelView().setVisibility(View.VISIBLE);
				holder.getRightLabelView().setVisibility(View.GONE);
			    ImageLoader.getInstance().displayImage(holder.getLeftLabelView(), imageUrl, imageOptions);
			} else if (giftObj.getTagPosition() == 2) {
				holder.getLeftLabelView().setVisibility(View.GONE);
				holder.getRightLabelView().setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(holder.getRightLabelView(), imageUrl, imageOptions);
			} else {
				holder.getLeftLabelView().setVisibility(View.GONE);
				holder.getRightLabelView().setVisibility(View.GONE);
			}
		} else {
			holder.getLeftLabelView().setVisibility(View.GONE);
			holder.getRightLabelView().setVisibility(View.GONE);
		}
		
		// Types 20 and 28 show a fixed caption in the highlight colour instead of a price; other
		// types show the formatted price directly followed by the gold coin text, with no
		// separator.
		if (giftObj.getTypeId() == 20) {
			holder.getCostView().setTextColor(context.getResources().getColor(R.color.color_adv_gift));
			holder.getNameView().setTextColor(context.getResources().getColor(R.color.color_adv_gift));
			holder.getCostView().setText(ResourceUtils.getString(R.string.adv_gift));
		} else if (giftObj.getTypeId() == 28) {
			holder.getCostView().setTextColor(context.getResources().getColor(R.color.color_adv_gift));
			holder.getNameView().setTextColor(context.getResources().getColor(R.color.color_adv_gift));
			holder.getCostView().setText(ResourceUtils.getString(R.string.red_packet_gift));
		} else {
			holder.getCostView().setTextColor(context.getResources().getColor(R.color.color_gift_white));
			holder.getNameView().setTextColor(context.getResources().getColor(R.color.color_gift_white));
			holder.getCostView()
				  .setText(String.format("%s%s", NumberFormatUtils.format(giftObj.getPrice()),
						  ResourceUtils.getString(R.string.gold_coin)));
		}
		
		// Without a listener no handlers are installed and no position tag is set, so the rows do
		// nothing when clicked.
		if (null != listener) {
			holder.getBackgroundView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The tag is written at the end of binding; until a row has been bound with a
					// listener, its clicks are ignored.
					if (null == view.getTag(R.id.regift_data)) {
						return;
					}
					
					int position = (int) view.getTag(R.id.regift_data);
					// Clicking the selected row deselects it and reports false. Clicking another
					// row always reports true, but the selection moves only if isSelectable allows
					// it, so a type 20 gift is reported without being highlighted.
					if (selectedPosition == position) {
						int oldPosition = selectedPosition;
						selectedPosition = -1;
						notifyItemChanged(oldPosition);
						listener.onGiftItemClick(holder.getBackgroundView(), holder.getLayoutPosition(), false);
					} else {
						listener.onGiftItemClick(holder.getBackgroundView(), holder.getLayoutPosition(), true);

						if (isSelectable(giftObj)) {
							int oldPosition = selectedPosition;
							selectedPosition = position;
							notifyItemChanged(oldPosition);
							notifyItemChanged(selectedPosition);
                        }
					}
				}
			});
			
			// The right label also acts as a button that forwards the gift's card id, whether it
			// shows a tag image or the selected row's notice icon.
			holder.getRightLabelView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.onGiftSelected(giftObj.getGiftCardId());
				}
			});
			
			// Set after the handlers so the next click reads the position of this binding, not of
			// the holder's earlier item.
			holder.getBackgroundView().setTag(R.id.regift_data, position);
		}
		
		// On the selected item, the right label shows a notice icon when the gift has a card,
		// which overrides the tag image set above. Every other item shows the right label only for
		// a right-side tag image.
		if (position == selectedPosition) {
			if (giftObj.getGiftCardId() > 0) {
				holder.getRightLabelView().setVisibility(View.VISIBLE);
				holder.getRightLabelView().setImageResource(R.drawable.icon_backpack_gashapon_notice);
			} else {
				holder.getRightLabelView().setVisibility(View.GONE);
			}
			// Restarts on every rebind of the selected row, e.g. each time setSelectedPosition or
			// a click notifies it.
			holder.getGiftIconView().startAnimation(scaleAnimation);
			holder.getBackgroundView().setBackgroundDrawable(
					context.getResources().getDrawable(GiftPanelConfig.itemBackground));
		} else {
			// Keeps the right label only for a right-side tag image, hiding a notice icon this
			// holder may still show from a selected binding.
			if (TextUtils.isEmpty(imageUrl) || giftObj.getTagPosition() != 2) {
				holder.getRightLabelView().setVisibility(View.GONE);
			}
			holder.getGiftIconView().clearAnimation();
			holder.getBackgroundView().setBackgroundColor(
					context.getResources().getColor(R.color.transparent));
		}
	}

	/**
	 * Type 20 gifts are reported on click but never become the selected item.
	 */
	private boolean isSelectable(@NonNull DataGoods giftData) {
		return giftData.getTypeId() != 20;
	}

	public GiftViewHolder createHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.regift_item, parent, false);
		return new GiftViewHolder(view);
	}
	
	@Override
	public int getItemCount() {
		return goods.size();
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindGift((GiftViewHolder) holder, position);
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}
	
	/**
	 * The old position would point at a different gift in the new list, so selection is cleared
	 * before the full refresh rebinds every row.
	 */
	public void setGoods(ArrayList<DataGoods> data) {
		selectedPosition = -1;
		goods = data;
		notifyDataSetChanged();
	}
	
	/**
	 * Looks up each child view once, when the holder is created, so binding works on cached
	 * references.
	 */
	public class GiftViewHolder extends RecyclerView.ViewHolder {
		private TextView nameView;
		private View     rootView;
		private ImageView giftIconView;
		private TextView  costView;
		private ImageView        leftLabelView;
		private ImageView rightLabelView;
		private ImageView backgroundView;

		public GiftViewHolder(View itemView) {
			super(itemView);
			rootView = itemView;
			nameView = (TextView) itemView.findViewById(R.id.tv_gift_name);
			giftIconView = (ImageView) itemView.findViewById(R.id.iv_gift);
			costView = (TextView) itemView.findViewById(R.id.tv_gift_cost_coins);
			leftLabelView = (ImageView) itemView.findViewById(R.id.iv_gift_lable_left);
			rightLabelView = (ImageView) itemView.findViewById(R.id.iv_gift_lable_right);
			backgroundView = (ImageView) itemView.findViewById(R.id.iv_gift_item_bg);
		}
		
		public TextView getNameView() {
			return nameView;
		}

		public View getRootView() {
			return rootView;
		}

		public ImageView getGiftIconView() {
			return giftIconView;
		}

		public TextView getCostView() {
			return costView;
		}

		public ImageView getLeftLabelView() {
			return leftLabelView;
		}
		
		public ImageView getRightLabelView() {
			return rightLabelView;
		}

		public ImageView getBackgroundView() {
			return backgroundView;
		}
	}
}
