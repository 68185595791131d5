/*
 * Builds the panel in code: a RecyclerView grid above a bottom row of scrollable group tabs and a
 * delete key. setItems copies the groups and rebuilds one tab per group, then selectGroup fills
 * shownItems from the chosen group, sets the column count and highlights its tab. ItemAdapter
 * renders shownItems as text cells. Taps on cells and on the delete key go to the menuListener
 * from EmojiIconPanelBase, and are dropped while none is set.
 */
package com.solrino.im.chat.emoji.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.im.emoticon.EmojiItem;
import com.solrino.im.emoticon.EmoticonGroup;
import com.solrino.im.emoticon.EmoticonItem;
import com.solrino.im.emoticon.EmoticonTitle;
import com.solrino.library.utils.density.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji panel under the chat input: a grid with the items of the selected group and a row of
 * group tabs with a delete key. A group tab shows the group's icon (its position is a drawable id)
 * or its title.
 */
public class EmojiIconPanel extends EmojiIconPanelBase {

    /**
     * Own copy of the groups last passed to setItems; tab i selects groups.get(i), so tab order
     * and list order stay in step.
     */
    private final List<EmoticonGroup> groups = new ArrayList<>();
    /**
     * Items of the selected group; the adapter reads only this list, so it is changed together
     * with notifyDataSetChanged.
     */
    private final List<EmoticonItem> shownItems = new ArrayList<>();
    private RecyclerView grid;
    private GridLayoutManager layoutManager;
    private LinearLayout tabs;
    private ItemAdapter adapter;

    public EmojiIconPanel(Context context) {
        this(context, null);
    }

    public EmojiIconPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        grid = new RecyclerView(context);
        // Starts at 7 columns; selectGroup switches between 3 and 7 by group type.
        layoutManager = new GridLayoutManager(context, 7);
        grid.setLayoutManager(layoutManager);
        adapter = new ItemAdapter();
        grid.setAdapter(adapter);
        addView(grid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 200)));
        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        HorizontalScrollView tabScroll = new HorizontalScrollView(context);
        tabs = new LinearLayout(context);
        tabs.setOrientation(HORIZONTAL);
        tabScroll.addView(tabs);
        // Zero width with weight 1 lets the tab strip take all width left of the delete key,
        // scrolling when tabs overflow.
        bottom.addView(tabScroll, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView delete = new TextView(context);
        delete.setText("⌫");
        delete.setTextSize(20);
        delete.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dip2px(context, 12);
        delete.setPadding(padding, 0, padding, 0);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) {
                    menuListener.onDeleteClicked();
                }
            }
        });
        bottom.addView(delete, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtils.dip2px(context, 40)));
        addView(bottom, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 40)));
    }

    /**
     * A null list acts as empty: no tabs are built and selectGroup(0) leaves the grid empty with
     * no tab highlighted.
     */
    public void setItems(List<EmoticonGroup> items) {
        groups.clear();
        if (items != null) {
            groups.addAll(items);
        }
        tabs.removeAllViews();
        for (int i = 0; i < groups.size(); i++) {
            // Copied into a final local so each click listener keeps its own tab index.
            final int index = i;
            EmoticonGroup group = groups.get(i);
            View tab;
            if (group.getTitle() != null) {
                TextView title = new TextView(getContext());
                title.setText(group.getTitle());
                title.setGravity(Gravity.CENTER);
                tab = title;
            } else {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(group.getPosition());
                icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                tab = icon;
            }
            int padding = DensityUtils.dip2px(getContext(), 12);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectGroup(index);
                }
            });
            tabs.addView(tab, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Every rebuild opens on the first group.
        selectGroup(0);
    }

    private void selectGroup(int index) {
        shownItems.clear();
        // An out-of-range index or a group without items leaves the grid empty and the column
        // count unchanged. With two groups, index 0 of an EMOTICONS group gives 3 columns; index 1
        // of an emoji group then gives 7.
        if (index < groups.size() && groups.get(index).getItems() != null) {
            shownItems.addAll(groups.get(index).getItems());
            // Text emoticons are wider than emoji: fewer per row.
            layoutManager.setSpanCount(groups.get(index).getType() == EmoticonItem.ItemType.EMOTICONS ? 3 : 7);
        }
        // Only the tab at index gets the highlight; all others are reset to transparent, clearing
        // the previous selection.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setBackgroundColor(i == index ? Color.parseColor("#F2F2F2") : Color.TRANSPARENT);
        }
        adapter.notifyDataSetChanged();
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView cell = new TextView(parent.getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(22);
            // Full width fills the cell's grid column; the height is fixed at 44dp.
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(parent.getContext(), 44)));
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The click listener captures this item, so a recycled cell reports the item it was
            // last bound to.
            final EmoticonItem item = shownItems.get(position);
            TextView cell = (TextView) holder.itemView;
            // Emoji get size 22 and text emoticons 14 so their longer strings fit the 3-column
            // grid; any other item type shows an empty cell.
            if (item instanceof EmojiItem) {
                cell.setTextSize(22);
                cell.setText(((EmojiItem) item).getText());
            } else if (item instanceof EmoticonTitle) {
                cell.setTextSize(14);
                cell.setText(((EmoticonTitle) item).getText());
            } else {
                cell.setText("");
            }
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuListener != null) {
                        menuListener.onEmoticonClicked(item);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return shownItems.size();
        }
    }
}
