/*
 * RecyclerView adapter for group tag chips that keeps the initially bound groups first, then tags
 * picked in the dialog, then optionally a trailing add button. addGroupTags fixes normalCount, the
 * size of the bound prefix; setTags rebuilds the list behind it; getDataSize decides whether the
 * add button fits, and getItemType reads that decision. Layout resource ids double as view types.
 */
package com.solrino.room.createlive.bindgroup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataTag;
import com.solrino.base.mvp.BaseViewHolder;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.room.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupTagAdapter extends FooterRecyclerAdapter<DataTag> {
    /**
     * Maximum number of tags that can be added beyond the initially bound groups.
     */
    public static final int MAX_CHOOSE_COUNT = 5;
    /** 为true时在末尾显示添加按钮 */
    private boolean editable;
    private List<DataTag> groupTags;
    private final int normalLayoutRes = R.layout.item_live_choose_group_normal;
    private final int addLayoutRes = R.layout.item_live_choose_group_add;
    /** 弹窗中选中的群组 */
    private List<DataTag> selectedTags;
    private boolean showAddItem;
    private int normalCount;

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The view type is itself a layout id, so it is inflated directly.
        View itemView = inflater.inflate(viewType, parent, false);
        final BaseViewHolder viewHolder = new BaseViewHolder(itemView, this);
        if (viewType == normalLayoutRes) {
            viewHolder.bindChildClicks(new int[]{R.id.right_iv});
        } else {
            viewHolder.bindChildClicks(new int[]{R.id.add_more_group});
        }
        return viewHolder;
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int viewType) {
        DataTag tag = getItem(position);
        if (tag == null) {
            return;
        }
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        // Bound groups, at positions below normalCount, show the spacer and hide the delete icon;
        // later tags show the icon.
        boolean isNormalType = normalCount > 0 && position < normalCount;
        baseViewHolder.setVisible(R.id.right_iv, !isNormalType);
        baseViewHolder.setVisible(R.id.space_v, isNormalType);
        baseViewHolder.setText(R.id.name_tv, tag.getName());
    }

    @Override
    protected int getDataSize() {
        int innerCount = super.getDataSize();
        // Recomputed on every size query and read by getItemType. With normalCount 2, six items
        // give 6 < 7, so the add button shows and the count is 7; seven items hide it.
        showAddItem = editable && (innerCount < normalCount + MAX_CHOOSE_COUNT);
        int totalCount = innerCount;
        if (showAddItem) {
            totalCount += 1;
        }
        return totalCount;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    protected int getItemType(int position) {
        // Only the last slot, and only while showAddItem is set, is the add button.
        if (position == getItemCount() - 1 && showAddItem) {
            // 在最后一个位置是添加按钮显示逻辑
            return addLayoutRes;
        }
        return normalLayoutRes;
    }

    /** 初始绑定的群组 */
    public void addGroupTags(List<DataTag> tags) {
        // Null or empty input changes nothing, leaving normalCount as before.
        if (tags == null || tags.size() <= 0) {
            return;
        }
        groupTags = tags;
        normalCount = groupTags.size();
        // Inserted at the front so the bound groups precede any chosen tags.
        items.addAll(0, groupTags);
        notifyDataSetChanged();
    }

    /** 添加弹窗中选中的群组 */
    public void setTags(List<DataTag> tags) {
        items.clear();
        boolean hasGroupTags = groupTags != null && groupTags.size() > 0;
        boolean hasSelectedTags = tags != null && tags.size() > 0;
        if (hasGroupTags && hasSelectedTags) {
            // 去除重复的
            items.addAll(groupTags);
            // Drops chosen tags whose id matches a bound group, from the caller's own list; group
            // ids 3 and 7 with chosen 7 and 9 give items 3, 7, 9.
            removeDuplicateTags(tags);
            items.addAll(tags);
        } else {
            if (hasGroupTags) {
                items.addAll(groupTags);
            }
            if (hasSelectedTags) {
                items.addAll(tags);
            }
        }
        // Keeps the same list object pruned above, which the dialog later receives as its
        // preselection.
        selectedTags = tags;
        notifyDataSetChanged();
    }

    private void removeDuplicateTags(List<DataTag> selectedTags) {
        final int count = groupTags.size();
        List<Integer> tagIds = new ArrayList<>(count);
        DataTag temp;
        for (int i = 0; i < count; ++i) {
            temp = groupTags.get(i);
            if (temp != null) {
                tagIds.add(temp.getId());
            }
        }
        Iterator<DataTag> iterator = selectedTags.iterator();
        while (iterator.hasNext()) {
            DataTag tag = iterator.next();
            if (tag != null && tagIds.contains(tag.getId())) {
                iterator.remove();
            }
        }
    }

    public List<DataTag> getSelectedTags() {
        return selectedTags;
    }

    public void removeTagAt(int position) {
        if (items == null || items.size() <= position || position < 0) {
            return;
        }
        DataTag removed = items.remove(position);
        // Removed from both lists by equality so the dialog's preselection matches the chips.
        selectedTags.remove(removed);
        notifyItemRemoved(position);
    }

    public String getGroupIds() {
        if (items == null) {
            return "";
        }
        final int count = items.size();
        StringBuilder sb = new StringBuilder();
        DataTag tag;
        for (int i = 0; i < count; i++) {
            tag = items.get(i);
            if (tag != null) {
                // Ids are joined with commas in list order; items 3, 7, 9 give "3,7,9".
                sb.append(tag.getId());
                if (i != (count - 1)) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }
}
