/*
 * Drives an endlessly scrolling row of gift wall tabs: getItemCount reports Integer.MAX_VALUE and
 * each adapter position is folded back onto the real list with a modulo, so the tabs repeat in a
 * loop. Binding fills each row with the tab name, light-up progress, medal icon and a frame picked
 * by the tab's lit state, and wires click listeners that report the folded index. A click also
 * records its holder in selectedHolder, which hideSelectedItems and showSelectedItems later hide
 * or reveal, so those two calls do nothing until some row has been clicked.
 */
package com.solrino.person.giftwall;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataGiftWallFrame;
import com.solrino.base.bean.data.DataGiftWallTab;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.view.TextViewVertical;
import com.solrino.font.FontManager;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.person.R;

/**
 * 礼物墙弧形标签的adapter，数据循环展示
 */
class GiftWallArcAdapter extends BaseRecyclerAdapter<DataGiftWallTab> {

    private Context context;
    /**
     * Pixel sizes computed once in the constructor from dp values and passed to the image loader
     * as target sizes; the medal sizes apply to the icon, the frame sizes to both frame halves.
     */
    private int medalWidth;
    private int medalHeight;
    private int frameWidth;
    private int frameHeight;

    /**
     * 最近一次被点击的item，用于显示和隐藏选中效果
     */
    private ArcViewHolder selectedHolder;

    /**
     * Routed through getLoopItem so base-class callers that fetch by adapter position, which can
     * far exceed the list size, still get the wrapped item.
     */
    @Override
    public DataGiftWallTab getItem(int position) {
        return getLoopItem(position);
    }

    public GiftWallArcAdapter(Context context) {
        this.context = context;
        this.medalWidth = ScreenUtils.dip2px(context, 44);
        this.medalHeight = ScreenUtils.dip2px(context, 50);
        this.frameWidth = ScreenUtils.dip2px(context, 32);
        this.frameHeight = ScreenUtils.dip2px(context, 161);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArcViewHolder(View.inflate(context, R.layout.item_gift_wall_arc_label, null));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // Folds the adapter position onto the list, e.g. with 3 tabs position 7 becomes 1; this
        // folded value, not the raw position, is what the click listeners report.
        final int dataPosition = position % dataList.size();
        DataGiftWallTab item = getLoopItem(dataPosition);
        if (item == null) {
            return;
        }

        final ArcViewHolder holder = (ArcViewHolder) viewHolder;
        // Listeners are attached only when a listener is set at bind time; selectedHolder is
        // assigned before the callback runs, so the callback can already hide or show the clicked
        // row.
        if (itemClickListener != null) {
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedHolder = holder;
                    itemClickListener.onItemClick(viewHolder.itemView, dataPosition);
                }
            });
            holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemClickListener.onItemLongClick(viewHolder.itemView, dataPosition);
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }

        // 名称截取最多4个字
        holder.tabName.setText(StringUtils.truncate(item.getName(), 4));
        holder.lightUpNumber.setText(context.getString(R.string.person_gift_wall_card_collect_progress,
                item.getTypeLightCount(), item.getTypeTotalCount()));
        ImageLoader.getInstance().displayImage(holder.medalIcon, item.getIconUrl(),
                R.drawable.base_icon_gift_tab_medal, medalWidth, medalHeight);

        // The frame is chosen by lit state; when it is null the two background images are not
        // updated.
        DataGiftWallFrame frame;
        if (item.isLightStatus()) {
            frame = item.getLightFrame();
        } else {
            frame = item.getUnLightFrame();
        }
        if (frame != null) {
            ImageLoader.getInstance().displayImage(holder.leftBg, frame.getLeftPicUrl(),
                    R.drawable.person_bg_gift_left_tab, frameWidth, frameHeight);
            ImageLoader.getInstance().displayImage(holder.rightBg, frame.getRightPicUrl(),
                    R.drawable.person_bg_gift_right_tab, frameWidth, frameHeight);
        }
    }

    /**
     * 如果已经添加到无限循环中，应该用这种方式获取数据，不能直接get
     *
     * @param position 位置
     * @return 返回数据
     */
    public DataGiftWallTab getLoopItem(int position) {
        if (dataList == null || dataList.size() == 0) {
            return null;
        }
        // Java's remainder keeps the sign, so a negative position such as -1 with 3 items stays
        // -1, fails the range check and yields null.
        position = position % dataList.size();
        if (position >= 0 && position < dataList.size()) {
            return dataList.get(position);
        }
        return null;
    }

    /**
     * 隐藏选中的item
     */
    public void hideSelectedItems() {
        if (selectedHolder != null) {
            selectedHolder.leftBg.setVisibility(View.INVISIBLE);
            selectedHolder.rightBg.setVisibility(View.INVISIBLE);
            selectedHolder.tabName.setVisibility(View.INVISIBLE);
            selectedHolder.medalIcon.setVisibility(View.INVISIBLE);
            if (selectedHolder.numberLayout != null) {
                // Hiding is instant for the frame halves, name and icon, while the number layout
                // fades from alpha 1 to 0 over 400 ms.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(selectedHolder.numberLayout, "alpha", 1, 0);
                objectAnimator.setDuration(400);
                objectAnimator.start();
            }
        }
    }

    /**
     * 显示选中的item
     */
    public void showSelectedItems() {
        if (selectedHolder != null) {
            selectedHolder.leftBg.setVisibility(View.VISIBLE);
            selectedHolder.rightBg.setVisibility(View.VISIBLE);
            selectedHolder.tabName.setVisibility(View.VISIBLE);
            selectedHolder.medalIcon.setVisibility(View.VISIBLE);
            if (selectedHolder.numberLayout != null) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(selectedHolder.numberLayout, "alpha", 0, 1);
                objectAnimator.setDuration(400);
                objectAnimator.start();
            }
            // Unlike hiding, showing also fades the name in from alpha 0, so it reappears
            // gradually instead of snapping visible.
            if (selectedHolder.tabName != null) {
                ObjectAnimator tabNameAnimator = ObjectAnimator.ofFloat(selectedHolder.tabName, "alpha", 0, 1);
                tabNameAnimator.setDuration(400).start();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reporting the largest int lets the list scroll practically without end; the real item
        // count lives only in dataList.
        return Integer.MAX_VALUE;
    }

    public static class ArcViewHolder extends RecyclerView.ViewHolder {

        // item的根布局
        RelativeLayout rootView;
        // 点亮数量的布局
        LinearLayout numberLayout;
        // 奖章icon
        ImageView medalIcon;
        // 框的左边一半和右边一半
        ImageView leftBg;
        ImageView rightBg;
        // 名称
        TextViewVertical tabName;
        // 点亮数量
        TextView lightUpNumber;

        public ArcViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_view);
            numberLayout = itemView.findViewById(R.id.layout_number);
            medalIcon = itemView.findViewById(R.id.iv_icon_medal);
            leftBg = itemView.findViewById(R.id.iv_bg_left);
            rightBg = itemView.findViewById(R.id.iv_bg_right);
            tabName = itemView.findViewById(R.id.tv_tab_name);
            lightUpNumber = itemView.findViewById(R.id.tv_light_up_number);

            // The typeface is looked up once per holder at creation, not on every bind; if the
            // lookup returns null both text views keep their default font.
            Typeface typeface = FontManager.getInstance().getTypeface(itemView.getContext(), "jiuzhouzhenshu");
            if (typeface != null) {
                tabName.setTypeface(typeface);
                lightUpNumber.setTypeface(typeface);
            }
        }
    }
}
