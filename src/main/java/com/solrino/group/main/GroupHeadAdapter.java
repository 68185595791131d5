/*
 * Feeds a horizontal header strip of group classification tiles, with one extra tile at the end
 * that previews more groups. getItemCount adds one to the data count and getItemViewType marks the
 * last position as the more tile, so the strip shows that tile even when the list is empty. The
 * more tile holds its own three-column RecyclerView driven by a GroupHeadMoreAdapter, which is
 * filled from the DataHomeMoreGroup set through setMoreGroup. A tile click either starts login
 * when needLogin is set, or opens the matching group page.
 */
package com.solrino.group.main;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.bean.data.DataHomeGroupList;
import com.solrino.base.bean.data.DataHomeMoreGroup;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatter;
import com.solrino.base.view.decoration.GridSpacingDecoration;
import com.solrino.group.R;
import com.solrino.library.utils.density.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupHeadAdapter
        extends BaseRecyclerAdapter<DataHomeGroupList> {

    /**
     * The inner grid has three columns and shows at most nine covers, which is three full rows.
     */
    private static final int SPAN_COUNT = 3;
    private static final int MAX_ITEMS = 9;
    private static final int ITEM_LAYOUT_RES = R.layout.group_layout_new_head_item;
    private static final int MORE_LAYOUT_RES = R.layout.group_layout_new_head_more_item;

    /**
     * 最后一项固定为“更多”入口
     */
    private static final int ITEM_TYPE_MORE = 100;

    private Context context;
    /**
     * Header data for the more tile. It is read each time that tile is bound, so it must be set
     * before the bind.
     */
    private DataHomeMoreGroup moreGroup;
    private boolean needLogin;

    /**
     * Replaced each time a more holder is created, so bindMoreHeader always fills the most
     * recently created one.
     */
    private GroupHeadMoreAdapter innerAdapter;

    public GroupHeadAdapter(Context context, boolean needLogin) {
        this.context = context;
        this.needLogin = needLogin;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The more tile sits at getItemCount() - 1, which equals the data size. With 4 items,
        // positions 0 to 3 are items and 4 is the more tile.
        if (position == getItemCount() -1) {
            return ITEM_TYPE_MORE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == ITEM_TYPE_MORE) {
            View view = LayoutInflater.from(context).inflate(MORE_LAYOUT_RES, null);
            viewHolder = new MoreViewHolder(view);

            RecyclerView gridView = ((MoreViewHolder) viewHolder).innerRecyclerView;
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, SPAN_COUNT);
            gridView.setLayoutManager(gridLayoutManager);
            gridView.setFocusable(false);
            int space = DensityUtils.dp2px(context, 1F);
            // The same 1 dp value is passed for both spacing arguments between grid cells.
            GridSpacingDecoration decoration = new GridSpacingDecoration(SPAN_COUNT, space, space, false);
            gridView.addItemDecoration(decoration);

            innerAdapter = new GroupHeadMoreAdapter(context, needLogin);
            gridView.setAdapter(innerAdapter);
            return viewHolder;
        } else {
            View view = LayoutInflater.from(context).inflate(ITEM_LAYOUT_RES, null);
            viewHolder = new ItemViewHolder(view);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (getItemViewType(position) == ITEM_TYPE_MORE) {
            MoreViewHolder itemHolder;
            if (holder instanceof MoreViewHolder) {
                itemHolder = (MoreViewHolder) holder;
                bindMoreHeader(itemHolder);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (needLogin) {
                            // The cast requires the context given to the constructor to be an
                            // Activity whenever needLogin is true.
                            ServiceLocator.getInstance().getExtraService().launchLogin((Activity) context, true);
                            return;
                        }
                        ServiceLocator.getInstance().getExtraService().openAllGroups(context, needLogin);
                    }
                });
                // 内部列表的触摸交给整个条目处理
                itemHolder.innerRecyclerView.setOnTouchListener(new View.OnTouchListener() {

                    // Returns whatever the tile's own onTouchEvent returns, so the tile's click
                    // listener above can react to touches that land on the grid.
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return holder.itemView.onTouchEvent(event);
                    }
                });
            }
        } else {
            // Normal positions run from 0 to the data size minus one, so they index the data
            // directly.
            final DataHomeGroupList item = getItem(position);
            if (item == null) {
                return;
            }
            ItemViewHolder itemHolder = null;
            if (holder instanceof ItemViewHolder) {
                itemHolder = (ItemViewHolder) holder;
                loadCover(item.getClassificationPicUrl(), itemHolder.coverView);
                if (!TextUtils.isEmpty(item.getClassificationName())) {
                    itemHolder.nameView.setText(item.getClassificationName());
                }
                // The tile's background colour is parsed from the classification description text.
                itemHolder.colorBgView.setBackgroundColor(NumberFormatter.parseColor(item.getClassificationDesc()));

                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (needLogin) {
                            ServiceLocator.getInstance().getExtraService().launchLogin((Activity) context, true);
                            return;
                        }
                        // Type 1 opens the current user's own groups by uid; any other type opens
                        // the classification page for that type and id.
                        if (item.getType() == 1) {
                            ServiceLocator.getInstance().getExtraService().openMyGroups(context, ServiceLocator.getInstance().getAccountService().getUid(), true);
                        } else {
                            ServiceLocator.getInstance().getExtraService().openClassification(context, item.getType(), item.getClassificationId(), 0, item.getClassificationName());
                        }
                        // Tracked only after a page was opened, since the login branch returns
                        // first.
                        EventTracker.trackSimpleEvent(context, "um_event_click_groupzone");
                    }
                });
            }
        }
    }

    /**
     * A null moreGroup, or a null tag list, leaves the title and inner grid as they were. For
     * example, 12 tags give the first 9 to innerAdapter, while 5 tags are all passed. Copying into
     * a new list means the inner adapter never holds a subList view of the source list.
     */
    private void bindMoreHeader(MoreViewHolder itemHolder) {
        if (moreGroup == null) {
            return;
        }
        if (!TextUtils.isEmpty(moreGroup.getName())) {
            itemHolder.titleView.setText(moreGroup.getName());
        }
        List<DataGroupInfo> tagRespList = moreGroup.getTagRespList();
        if (tagRespList == null) {
            return;
        }
        List<DataGroupInfo> list = new ArrayList<>();
        if (tagRespList.size() > MAX_ITEMS) {
            list.addAll(tagRespList.subList(0, MAX_ITEMS));
        } else {
            list.addAll(tagRespList);
        }
        innerAdapter.setItems(list);
    }

    /**
     * Covers are requested at 72 by 98 dp, converted to pixels.
     */
    private void loadCover(String url, ImageView target) {
        int width = DensityUtils.dp2px(context, 72F);
        int height = DensityUtils.dp2px(context, 98F);
        ImageLoader.getInstance().displayImageWithSize(target, url, R.drawable.group_rect_f4f4f4_c9, width, height);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverView;
        private TextView nameView;
        private View colorBgView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_group_cover);
            nameView = itemView.findViewById(R.id.tv_group_name);
            colorBgView = itemView.findViewById(R.id.second_color_bg);
        }
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView innerRecyclerView;
        private TextView titleView;

        public MoreViewHolder(View itemView) {
            super(itemView);
            innerRecyclerView = itemView.findViewById(R.id.rv_group_head_more);
            titleView = itemView.findViewById(R.id.tv_group_name);
        }
    }

    public void setMoreGroup(DataHomeMoreGroup moreGroup) {
        this.moreGroup = moreGroup;
    }
}
