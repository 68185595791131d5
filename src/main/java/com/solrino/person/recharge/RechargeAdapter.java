/*
 * A grid adapter that puts one header at position 0, followed by one card per DataGoods. The
 * header shows diamond and gold balances, optional exchange text, an icon sized from its source
 * dimensions, and member and rule entries. Positions are shifted by one: the goods at adapter
 * position p is data item p-1, and the count adds one for the header. The view type values are the
 * layout resource ids themselves, so onCreateViewHolder inflates the type directly. Header state
 * lives in fields set through setDiamonds, setGold and setHeaderData, each of which redraws only
 * item 0. Header clicks are forwarded to OnHeaderActionListener.
 */
package com.solrino.person.recharge;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.ScreenSize;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.UxinImageInfo;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.image.ImageInfoListener;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;

public class RechargeAdapter extends BaseRecyclerAdapter<DataGoods> {

	/**
	 * Each id serves both as the view type value and as the layout to inflate for that type.
	 */
	public static int headerLayout = R.layout.item_gold_to_redbean_header;
	public static int goodsLayout = R.layout.person_activity_user_account_pay_item;
	/**
	 * Shown in the header, and 0 until setDiamonds or setGold is called.
	 */
	private long diamonds = 0l;
	private long gold = 0l;
	private String exchangeGoldText;
	/**
	 * Set by setHeaderData and true only when the server flag equals 1. It gates both the header
	 * exchange text and the bonus remark on every goods card.
	 */
	private boolean showText;
	private OnHeaderActionListener listener;
	private String iconUrl;

	private boolean showRechargeEntry;
	/**
	 * Used for inflation and for resolving colors, so it has to outlive the adapter's use.
	 */
	private Context context;


	public RechargeAdapter(Context context, boolean showRechargeEntry) {
		super();
		this.showRechargeEntry = showRechargeEntry;
		this.context = context;
	}

	/**
	 * The header is always present, so an empty goods list still gives a count of 1.
	 */
	@Override
	public int getItemCount() {
		// one extra item for the header
		return getDataList().size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return headerLayout;
		} else {
			return goodsLayout;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == headerLayout) {
			View header = LayoutInflater.from(context).inflate(headerLayout, parent, false);
			return new HeaderViewHolder(header);
		} else {
			View goods = LayoutInflater.from(context).inflate(goodsLayout, parent, false);
			return new GoodsViewHolder(goods);
		}
	}


	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		// Applies only to a GridLayoutManager: the header takes 3 spans and each goods card takes
		// 1. Other layout managers get no span lookup.
		if (manager instanceof GridLayoutManager) {
			GridLayoutManager gridManager = (GridLayoutManager) manager;
			gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

				@Override
				public int getSpanSize(int position) {
					int type = getItemViewType(position);
					if (type == headerLayout) {
						return 3;
					} else {
						return 1;
					}
				}

			});
		}
	}

	/**
	 * Limits for the header icon: the height is capped at 25 dp in pixels, and the width-to-height
	 * ratio at 1.6.
	 */
	private static float maxImageRatio = 1.6f;
	private static float defaultImageRatio = 1.0f;
	private static int maxImageHeight = 25 * ScreenSize.ONE_DP;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		super.onBindViewHolder(viewHolder, position);
		int viewType = getItemViewType(position);
		if (viewType == headerLayout) {
			final HeaderViewHolder header = (HeaderViewHolder) viewHolder;
			header.diamondNumView.setText(NumberFormatUtils.formatNumber(diamonds));
			header.goldLeftView.setText(NumberFormatUtils.formatNumber(gold));

			// The exchange text appears only when showText is set and the text is non-empty.
			// Otherwise its whole container is hidden.
			if (showText && !TextUtils.isEmpty(exchangeGoldText)) {
				header.contentLayout.setVisibility(View.VISIBLE);
				header.contentView.setText(exchangeGoldText);
			} else {
				header.contentLayout.setVisibility(View.GONE);
			}

			header.itemsDesView.setVisibility(View.VISIBLE);
			// Loads the icon from iconUrl, and the load listener resizes the view once the source
			// size is known.
			ImageLoader.getInstance().display(header.iconImageView, iconUrl, ImageOptions.newBuilder().setLoadListener(new ImageInfoListener() {
				@Override
				public void onImageInfo(UxinImageInfo info) {
					if (info != null) {
						int width = info.getSrcWidth();
						int height = info.getSrcHeight();

						// With a 75 px cap, a 300x100 source gets height 75 and a ratio of 3.0
						// capped to 1.6, so width 120. A 40x50 source keeps height 50 and ratio
						// 0.8, so width 40. Unknown sizes use ratio 1.0 against the cap for the
						// width.
						int desImageHeight = Math.min(maxImageHeight, height);
						int desImageWidth;
						float imageRatio;
						if (width <= 0 || height <= 0) {
							imageRatio = defaultImageRatio;
							desImageWidth = (int) (imageRatio * maxImageHeight);
						} else {
							imageRatio = width * 1.0f / height;
							if (imageRatio > maxImageRatio) {
								imageRatio = maxImageRatio;
							}
							desImageWidth = (int) (imageRatio * desImageHeight);
						}

						ViewGroup.LayoutParams params = header.iconImageView.getLayoutParams();
						params.width = desImageWidth;
						params.height = desImageHeight;
						header.iconImageView.setLayoutParams(params);
					}
				}
			}));


			// The open-member entry is hidden for noble or KVip users. With no login user, its
			// visibility and listener are left as they were.
			DataLogin login = ServiceLocator.getInstance().getAccountService().getLoginUser();
			if (login != null) {
				if (login.isNobleUser() || login.isKVipUser()) {
					header.openMemberView.setVisibility(View.GONE);
				} else {
					header.openMemberView.setVisibility(View.VISIBLE);
					header.openMemberView.setOnClickListener(new OnSingleClickListener() {
						@Override
						public void onSingleClick(View v) {
							if (listener != null) {
								listener.onRechargeClick();
							}
						}
					});
				}
			}

			// Visibility follows the constructor flag, but the click listener is attached either
			// way.
			header.goldRuleView.setVisibility(showRechargeEntry ? View.VISIBLE : View.GONE);
			header.goldRuleView.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void onSingleClick(View v) {
					if (listener != null) {
						listener.onGoldRuleClick(header.goldRuleView);
					}
				}
			});
		} else {
			GoodsViewHolder goodsViewHolder = (GoodsViewHolder) viewHolder;

			// Subtracts 1 because position 0 is the header.
			DataGoods goods = getItem(position - 1);

			goodsViewHolder.titleView.setText(NumberFormatUtils.formatNumber(goods.getGolds()));
			goodsViewHolder.priceView.setText(NumberFormatUtils.formatPrice(goods.getPrice()));

			goodsViewHolder.iconView.setImageResource(com.solrino.person.R.drawable.icon_diamond_small_red);
			// Every goods card gets the same icon and background color.
			goodsViewHolder.backgroundView.setBackgroundColor(context.getResources().getColor(R.color.color_C7C7C7));

			// The bonus remark needs showText, a non-empty text and a bonus above 0. It is built
			// by appending the bonus count to the text, for example a text of "X" and 50 gives
			// "X50".
			if (showText && !TextUtils.isEmpty(goods.getExtraAddGlodText()) && goods.getMemberExtraAddGlods() > 0) {
				goodsViewHolder.remarkView.setVisibility(View.VISIBLE);
				goodsViewHolder.remarkView.setText(goods.getExtraAddGlodText() + goods.getMemberExtraAddGlods());
				goodsViewHolder.remarkView.setTextColor(context.getResources().getColor(R.color.color_989A9B));
			} else {
				goodsViewHolder.remarkView.setVisibility(View.GONE);

			}
		}
	}


	private class HeaderViewHolder extends RecyclerView.ViewHolder {
		private TextView diamondNumView;
		private TextView goldLeftView;
		private TextView itemsDesView;
		private TextView contentView;
		private TextView openMemberView;
		private ImageView goldRuleView;
		private ImageView iconImageView;
		private ConstraintLayout contentLayout;

		public HeaderViewHolder(View itemView) {
			super(itemView);
			diamondNumView = itemView.findViewById(R.id.tv_diamond_number);
			goldLeftView = itemView.findViewById(R.id.tv_gold_left_num);
			itemsDesView = itemView.findViewById(R.id.items_des);
			contentView = itemView.findViewById(R.id.tv_content);
			openMemberView = itemView.findViewById(R.id.tv_open_member);
			goldRuleView = itemView.findViewById(R.id.iv_gold_to_bean_rule);
			iconImageView = itemView.findViewById(R.id.iv);
			contentLayout = itemView.findViewById(R.id.cl_content);
		}
	}


	private class GoodsViewHolder extends RecyclerView.ViewHolder {
		TextView titleView;
		TextView priceView;
		RelativeLayout backgroundView;
		ImageView iconView;
		TextView remarkView;

		public GoodsViewHolder(View itemView) {
			super(itemView);
			titleView = itemView.findViewById(R.id.tv_item_title);
			priceView = itemView.findViewById(R.id.tv_item_price);
			backgroundView = itemView.findViewById(R.id.rl_goods_bg);
			iconView = itemView.findViewById(R.id.iv_item_price);
			remarkView = itemView.findViewById(R.id.tv_item_remark_charge_des);
		}
	}

	public void setDiamonds(long diamonds) {
		this.diamonds = diamonds;
		// Changing a balance rebinds only the header, not the goods cards.
		notifyItemChanged(0);
	}

	public void setGold(long gold) {
		this.gold = gold;
		notifyItemChanged(0);
	}

	public void setHeaderData(DataGoodsList dataGoodsList) {
		// The argument must be non-null. Because only item 0 is notified, goods cards already
		// bound keep the old showText until they are bound again.
		exchangeGoldText = dataGoodsList.getExchangeGlodText();
		showText = (dataGoodsList.getShowText() == 1);
		iconUrl = dataGoodsList.getIconUrl();
		notifyItemChanged(0);
	}


	public interface OnHeaderActionListener {
		void onRechargeClick();

		void onGoldRuleClick(View view);
	}

	public void setListener(OnHeaderActionListener l) {
		// May be left unset or set to null. Each click handler checks before forwarding.
		listener = l;
	}
}
