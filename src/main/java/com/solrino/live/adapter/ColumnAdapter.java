/*
 * Shows a list of columns in a RecyclerView, one row per entry, inflating whatever layout id the
 * caller passes. onBindViewHolder fills the cover, paid badge, title and recommendation, then
 * calls bindGuests for the participant line and bindPriceInfo for the footer. The footer is either
 * a paid one (price, buyer count, expected show count) or a free one (views, likes, room count),
 * and the other is hidden. Row taps go to an optional ItemEventListener with the adapter position.
 * The list is shared with the caller and refilled in place by setColumns.
 */
package com.solrino.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.live.R;

import java.util.ArrayList;
import java.util.List;

public class ColumnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int layoutId;
    /**
     * This is the caller's list object, not a copy, so setColumns also changes the caller's list;
     * a null list shows no rows.
     */
    private List<DataColumnInfo> columns;
    private Context context;

    /**
     * The raw List is stored unchecked, and getColumns later casts it to ArrayList, so callers are
     * expected to pass an ArrayList of DataColumnInfo.
     */
    public ColumnAdapter(Context context, int layoutId, List columns) {
        this.columns = columns;
        this.layoutId = layoutId;
        this.context = context;
    }

    private void bindPriceInfo(ColumnViewHolder holder, DataColumnInfo bean) {
        // Paid and free rows get exclusive footers; each branch sets both containers' visibility
        // so a recycled row never keeps the other footer.
        if (bean.getPrice() > 0) {
            // The buyer count and its icon are hidden while payCount is zero or negative.
            if (bean.getPayCount() <= 0) {
                holder.buyNum.setVisibility(View.GONE);
                holder.carIcon.setVisibility(View.GONE);
            } else {
                holder.buyNum.setText(String.format(context.getResources().getString(R.string
                                .discovery_room_view_number)
                        , NumberFormatUtils.formatCount(bean.getPayCount())));
                holder.buyNum.setVisibility(View.VISIBLE);
            }
            holder.price.setText(String.format(context.getResources().getString(R.string
                    .column_price), NumberFormatUtils.formatPrice(bean.getPrice())));
            holder.qiNum.setText(String.format(context.getResources().getString(R.string.column_qi), "" + bean
                    .getExpectedShowCount()));
            holder.bottomContainer.setVisibility(View.VISIBLE);
            holder.playbackContainer.setVisibility(View.GONE);
        } else {
            holder.playbackNum.setText(String.format(context.getResources().getString(R.string
                            .discovery_room_view_number)
                    , NumberFormatUtils.formatCount(bean.getWatchCount())));
            holder.praiseNum.setText(NumberFormatUtils.formatCount(bean.getLikeCount()));

            // Free rows always hide the ask icon and count.
            holder.askIcon.setVisibility(View.GONE);
            holder.askNum.setVisibility(View.GONE);

            holder.playbackQiNum.setText(String.format(context.getResources().getString(R.string.column_qi), "" +
                    bean.getRoomCount()));

            holder.playbackContainer.setVisibility(View.VISIBLE);
            holder.bottomContainer.setVisibility(View.GONE);

        }
    }

    private void bindGuests(ColumnViewHolder holder, List<DataColumnInfo.GuestListBean> guestList) {
        // Hidden first so a recycled row with no guests does not keep an earlier row's names.
        holder.participants.setVisibility(View.GONE);
        if (guestList == null || guestList.size() <= 0) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        // Joins at most three nicknames with a full-width comma, and the last guest gets no
        // separator. A third name followed by more guests gets the "...等" suffix. Examples: [A, B]
        // gives "A，B"; [A, B, C] gives "A，B，C" because index 2 is also the last; [A, B, C, D]
        // gives "A，B，C...等", and D is never read.
        for (int i = 0; i < guestList.size(); i++) {
            if (i == 3) {
                break;
            }
            DataColumnInfo.GuestListBean dataLogin = guestList.get(i);
            // Checked before the index-2 case so a list of exactly three guests ends without the
            // suffix.
            if (i == guestList.size() - 1) {
                sb.append(dataLogin.getNickname());
                break;
            }

            if (i == 2) {
                sb.append(dataLogin.getNickname());
                sb.append("...等");
            } else {
                sb.append(dataLogin.getNickname());
                sb.append("，");
            }
        }

        holder.participants.setText(sb.toString());
        holder.participants.setVisibility(View.VISIBLE);
    }

    public void setColumns(ArrayList<DataColumnInfo> list) {
        // Does nothing when the adapter was built with a null list; otherwise it refills the same
        // list and redraws all rows.
        if (columns != null) {
            columns.clear();
            columns.addAll(list);
            notifyDataSetChanged();
        }
    }

    public ArrayList<DataColumnInfo> getColumns() {
        return (ArrayList<DataColumnInfo>) columns;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ColumnViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Handlers are attached only if a listener was set before this bind; rows bound earlier
        // get none until they are bound again.
        if (clickListener != null) {
            holder.itemView.setOnClickListener(v -> onItemClick(holder, position, v));

            holder.itemView.setOnLongClickListener(v -> onItemLongClick(holder, position, v));
        }

        if (holder instanceof ColumnViewHolder) {
            ColumnViewHolder columnViewHolder = (ColumnViewHolder) holder;
            // Throws if position is outside the list, so the list must not shrink without a notify
            // call.
            DataColumnInfo bean = columns.get(position);

            ImageLoaderUtils.loadCoverSized(bean.getCoverPic(), columnViewHolder.cover, R.drawable.homecover);

            // Uses the same rule as bindPriceInfo: any price above zero counts as paid.
            if (bean.getPrice() > 0) {
                columnViewHolder.payBadge.setVisibility(View.VISIBLE);
            } else {

                columnViewHolder.payBadge.setVisibility(View.GONE);
            }

            columnViewHolder.title.setText(bean.getTitle());
            // Blank recommendation text hides the line so recycled rows do not show stale text.
            if (!StringUtils.isBlank(bean.getRecommendInfo())) {
                columnViewHolder.recommend.setVisibility(View.VISIBLE);
                columnViewHolder.recommend.setText(bean.getRecommendInfo());
            } else {
                columnViewHolder.recommend.setVisibility(View.GONE);
            }

            bindGuests(columnViewHolder, bean.getGuestList());

            bindPriceInfo(columnViewHolder, bean);
        }
    }

    private void onItemClick(RecyclerView.ViewHolder holder, int position, View v) {
        clickListener.onItemClick(holder.itemView, position);
    }

    /**
     * Returns false, so the long press is not reported to the view as consumed.
     */
    private boolean onItemLongClick(RecyclerView.ViewHolder holder, int position, View v) {
        clickListener.onItemLongClick(holder.itemView, position);
        return false;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return columns == null ? 0 : columns.size();
    }

    public DataColumnInfo getColumn(int position) {
        return columns.get(position);
    }

    /**
     * Optional; while null, newly bound rows get no click or long-click handlers.
     */
    private ItemEventListener clickListener;

    public void setClickListener(ItemEventListener listener) {
        clickListener = listener;
    }

    private static class ColumnViewHolder extends RecyclerView.ViewHolder {
        private ImageView cover;
        private TextView payBadge;
        private TextView price;
        private TextView title;
        private TextView buyNum;
        private TextView recommend;
        private TextView participants;
        private ImageView carIcon;
        private TextView qiNum;
        private RelativeLayout bottomContainer;
        private RelativeLayout playbackContainer;
        private TextView playbackNum;
        private TextView praiseNum;
        private ImageView askIcon;
        private TextView askNum;
        private TextView playbackQiNum;

        /**
         * Each id is looked up once per inflated view, so the layout given to the constructor must
         * contain all of them. A missing id leaves a null field, and binding that row would throw.
         */
        public ColumnViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_column_item_pic);
            payBadge = (TextView) itemView.findViewById(R.id.tv_column_item_pay);
            title = (TextView) itemView.findViewById(R.id.tv_column_item_title);

            recommend = (TextView) itemView.findViewById(R.id.tv_recommend);
            buyNum = (TextView) itemView.findViewById(R.id.tv_column_item_buy_num);
            carIcon = (ImageView) itemView.findViewById(R.id.iv_column_item_car);
            price = (TextView) itemView.findViewById(R.id.tv_column_item_price);
            qiNum = (TextView) itemView.findViewById(R.id.tv_column_item_qi_num);
            bottomContainer = (RelativeLayout) itemView.findViewById(R.id.rl_column_item_bottom_container);
            playbackContainer = (RelativeLayout) itemView.findViewById(R.id
                    .rl_column_item_bottom_container_play_back);
            playbackNum = (TextView) itemView.findViewById(R.id.tv_item_play_back_num);
            praiseNum = (TextView) itemView.findViewById(R.id.tv_item_praise_num);
            askIcon = (ImageView) itemView.findViewById(R.id.iv_item_ask);
            askNum = (TextView) itemView.findViewById(R.id.tv_item_ask_num);
            playbackQiNum = (TextView) itemView.findViewById(R.id.tv_column_item_qi_num_playback);
            participants = (TextView) itemView.findViewById(R.id.tv_participant);
        }
    }
}
