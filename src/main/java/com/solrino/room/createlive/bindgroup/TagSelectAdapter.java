/*
 * Backs the multi-select group dialog by storing each choice as the checked flag on the DataTag
 * objects themselves, and keeps selectedCount equal to how many are checked. The dialog first
 * loads the list with setData. setSelectedTags then marks the items whose ids match the caller's
 * choices and rebuilds the count. Row taps flip a flag within the MAX_CHOOSE_COUNT cap, and
 * getSelectedTags collects the checked items in list order when the user confirms.
 */
package com.solrino.room.createlive.bindgroup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataTag;
import com.solrino.base.mvp.BaseViewHolder;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.utils.ToastUtils;
import com.solrino.room.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 直播绑定群多选的适配器
 */
public class TagSelectAdapter extends FooterRecyclerAdapter<DataTag> {
    /**
     * Caps how many tags can be checked at once in the dialog.
     */
    public static final int MAX_CHOOSE_COUNT = 5;//默认最大选择5
    /** 已选择的数量 */
    private int selectedCount;

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.dialog_item_bind_group, parent, false);
        final BaseViewHolder viewHolder = new BaseViewHolder(itemView, this);
        // One listener is set per holder at creation, so it looks up the current item on every
        // tap.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the live adapter position, because the holder is reused after rebinding.
                int position = viewHolder.getAdapterPosition();
                DataTag t = getItem(position);
                if (t != null) {
                    // 已经选择了，再次点击就设为未选中
                    if (!t.isChecked()) {
                        // 没有选择，先判断已经选择的数量
                        if (selectedCount >= MAX_CHOOSE_COUNT) {
                            // The format locale only affects how the cap number is rendered in the
                            // message.
                            ToastUtils.showToast(v.getContext(),
                                    String.format(Locale.CHINA,
                                    v.getContext().getString(R.string.bind_group_max_choose_limit), MAX_CHOOSE_COUNT), 0);
                            return;
                        }
                        // selectedCount must track the checked flags, because getSelectedTags
                        // sizes and short-circuits on it.
                        ++selectedCount;
                    } else {
                        --selectedCount;
                    }
                    // The flag flips only after the count is adjusted and the cap check has
                    // passed, so a rejected tap changes nothing.
                    t.toggle();
                    // The row's background is updated in place instead of through a rebind.
                    v.setBackgroundResource(t.isChecked() ? R.drawable.rect_a6_ff8383_c9_stff8383 : R.drawable.rect_a6_fff_c9);
                }
            }
        });
        return viewHolder;
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int viewType, int position) {
        super.bindClickListeners(viewHolder, viewType, position);
        DataTag tag = items.get(position);
        if (tag == null) {
            return;
        }
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        boolean checked = tag.isChecked();
        holder.itemView.setBackgroundResource(checked ? R.drawable.rect_a6_ff8383_c9_stff8383 : R.drawable.rect_a6_fff_c9);
        holder.setText(R.id.title_tv, tag.getName()).setText(R.id.summary_tv, tag.getGroupDesc());
    }

    /**
     * Call after setData: it marks the loaded items that match the given tags by id and rebuilds
     * selectedCount from them. Null or empty clears every check.
     */
    public void setSelectedTags(List<DataTag> tags) {
        selectedCount = 0;
        boolean validSelected = tags != null && tags.size() > 0;
        List<Integer> tagIds = null;
        if (validSelected) {
            final int tagCount = tags.size();
            // Only ids are kept, so matching works even when the caller's tags are different
            // objects from the loaded items; null entries are skipped.
            tagIds = new ArrayList<>(tagCount);
            for (int i = 0; i < tagCount; i++) {
                DataTag tag = tags.get(i);
                if (tag != null) {
                    tagIds.add(tag.getId());
                }
            }
        }
        final int itemCount = items != null ? items.size() : 0;
        DataTag originalTag;
        for (int i = 0; i < itemCount; i++) {
            originalTag = items.get(i);
            if (originalTag != null) {
                if (validSelected) {
                    // Example: caller ids 2 and 9 against items with ids 1, 2 and 3 check only
                    // item 2 and leave selectedCount at 1; id 9 is ignored because no loaded item
                    // has it.
                    boolean checked = tagIds.contains(originalTag.getId());
                    originalTag.setChecked(checked);
                    if (checked) {
                        ++selectedCount;
                    }
                } else {
                    originalTag.setChecked(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    public List<DataTag> getSelectedTags() {
        // Returns null, not an empty list, when nothing is checked.
        if (selectedCount <= 0) {
            return null;
        }
        // Sized from selectedCount, which matches the number of checked items while every flag
        // change goes through this adapter.
        final List<DataTag> tags = new ArrayList<>(selectedCount);
        final int count = items.size();
        DataTag tag;
        for (int i = 0; i < count; i++) {
            tag = items.get(i);
            if (tag != null && tag.isChecked()) {
                tags.add(tag);
            }
        }
        // The list is new but holds the adapter's own DataTag objects, so later toggles on them
        // show through to the caller.
        return tags;
    }
}
