/*
 * Feeds a grid of tags: each cell gets a fixed width and a background color taken in turn from a
 * list of twelve, and the adapter tracks which tags are selected. A tap toggles the tag in
 * selectedTags, capped at MAX_SELECTED, shows or hides the cell's description panel, and reports
 * to the TagSelectListener. The fragment reads the same set through getSelectedTags and can seed
 * it with addSelectedTags before a redraw.
 */
package com.solrino.talker.user.complete.tag;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.AppManager;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.utils.ToastUtils;
import com.solrino.talker.R;
import com.solrino.talker.helper.DensityUtils;
import com.solrino.talker.helper.ScreenUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 描述: 标签带适配器
 */
class TagAdapter extends BaseRecyclerAdapter<DataTag> {
    /**
     * Checked only in the tap handler.
     */
    private static final int MAX_SELECTED = 3;

    private TagSelectListener listener;
    /**
     * Membership relies on DataTag's equals and hashCode, and getSelectedTags hands out this same
     * object.
     */
    private Set<DataTag> selectedTags = new HashSet<>();

    /**
     * Filled once in the constructor with twelve colors; cells cycle through them by position.
     */
    private List<Integer> colors = new ArrayList<>();

    private LayoutInflater inflater;
    private int itemWidth;

    public TagAdapter() {
        super();
        initColors();
        // Three cells share the screen width minus 52dp; e.g. on a 1080px screen where 52dp is
        // 156px, each cell is (1080 - 156) / 3 = 308px.
        itemWidth = (ScreenUtil.getScreenWidth() - DensityUtils.dpToPx(52.0F)) / 3;
    }

    private void initColors() {
        // Uses the app-wide context because the adapter is built as a field initializer, before
        // any view exists.
        Resources resources = AppManager.getInstance().getContext().getResources();
        colors.add(ResourcesCompat.getColor(resources, R.color.t_color_F1E9FF, null));
        colors.add(ResourcesCompat.getColor(resources, R.color.t_color_FFE4CD, null));
        colors.add(ResourcesCompat.getColor(resources, R.color.t_color_E7F7FF, null));
        colors.add(ResourcesCompat.getColor(resources, R.color.t_color_FEF2CD, null));
        colors.add(ResourcesCompat.getColor(resources, R.color.t_color_FFE6E9, null));
        colors.add(ResourcesCompat.getColor(resources, R.color.t_color_FFE1F1, null));
        colors.add(ResourcesCompat.getColor(resources, R.color.t_color_FFDFD7, null));
        colors.add(ResourcesCompat.getColor(resources, R.color.t_color_E2FADF, null));
        colors.add(ResourcesCompat.getColor(resources, R.color.t_color_CEF5FF, null));
        colors.add(ResourcesCompat.getColor(resources, R.color.t_color_F4ECE2, null));
        colors.add(ResourcesCompat.getColor(resources, R.color.t_color_E0F8FE, null));
        colors.add(ResourcesCompat.getColor(resources, R.color.t_color_DEE6FF, null));
    }

    void setOnTagSelectListener(TagSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Adds without checking MAX_SELECTED and without redrawing, so the caller must call
     * notifyDataSetChanged.
     */
    public void addSelectedTags(List<DataTag> selectedTags) {
        this.selectedTags.addAll(selectedTags);
    }

    public Set<DataTag> getSelectedTags() {
        return selectedTags;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created from the first parent and reused for every later holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.t_item_make_friend_intent_tag, parent, false);
        // Overrides the layout's width so three cells fill a row.
        view.getLayoutParams().width = itemWidth;
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final DataTag tag = this.dataList.get(position);

        final TagViewHolder tagHolder = (TagViewHolder) holder;

        // Position 13 gets the color at 13 % 12 = 1, so the pattern repeats every twelve cells.
        tagHolder.bind(tag, colors.get(position % colors.size()));

        // A recycled holder keeps its last panel visibility, so every bind sets the panel again
        // from the set.
        if (selectedTags.contains(tag)) {
            tagHolder.showDesc();
        } else {
            tagHolder.hideDesc();
        }

        // Each bind attaches a new listener that captures this bind's tag, holder and position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three outcomes: a selected tag is removed; an unselected one is added
                // while fewer than three are chosen; a fourth pick is refused with a toast. The
                // listener hears about every case, with true while any tag remains selected.
                boolean isTagSelected = false;
                if (selectedTags.contains(tag)) {
                    selectedTags.remove(tag);
                    tagHolder.hideDesc();
                } else if (selectedTags.size() < MAX_SELECTED) {
                    selectedTags.add(tag);
                    tagHolder.showDesc();
                } else {
                    Context context = v.getContext();
                    ToastUtils.showToast(context, context.getString(R.string.t_make_friend_intention_tag_max_num), 0);
                }
                if (listener != null) {
                    isTagSelected = selectedTags.size() > 0;
                    listener.onTagSelected(position, tag, isTagSelected);
                }
            }
        });
    }

    interface TagSelectListener {
        void onTagSelected(int position, DataTag tag, boolean hasSelectedTags);
    }

    /**
     * Holds the name, description and description panel views; the visible panel is what marks a
     * cell as selected.
     */
    static class TagViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;
        TextView tvDesc;
        View rlDesc;

        public TagViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            rlDesc = itemView.findViewById(R.id.rl_desc);
        }

        /**
         * Sets the text and color only; showDesc and hideDesc handle the selection state.
         */
        void bind(DataTag tag, int color) {
            tvContent.setText(tag.getName());
            tvDesc.setText(tag.getGroupDesc());
            itemView.setBackgroundColor(color);
        }

        void showDesc() {
            rlDesc.setVisibility(View.VISIBLE);
        }

        void hideDesc() {
            rlDesc.setVisibility(View.GONE);
        }
    }
}
