/*
 * Shows the tags the user has picked, each with a visible delete icon, in a FlowTagLayout. A
 * HashSet mirrors the items so addItem skips a tag that is already present. The set relies on
 * DataTag's equals and hashCode. The delete click removes the item by its bound position and drops
 * the tag from the set. Spacing is converted from dp to pixels once, using the app context's
 * display metrics.
 */
package com.solrino.person.edit.intention;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.view.tag.TagAdapter;
import com.solrino.person.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SelectedTagAdapter extends TagAdapter<DataTag> {

    private int tagMargin;
    private int tagPaddingRight;
    private int tagPaddingBottom;

    /**
     * Mirror of the shown items used for duplicate checks.
     */
    private Set<DataTag> selectedTags = new HashSet<>();

    SelectedTagAdapter() {
        DisplayMetrics metrics = AppManager.getInstance().getContext()
                .getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to the nearest pixel; at density 2.0, 3dp gives
        // 6.5, which becomes 6px.
        tagMargin = (int) (metrics.density * 3.0F + 0.5F);
        tagPaddingRight = (int) (metrics.density * 20.0F + 0.5F);
        tagPaddingBottom = (int) (metrics.density * 14.0F + 0.5F);
    }

    @Override
    public int getItemLayout(int position) {
        return R.layout.item_make_friend_intention_tag;
    }

    @Override
    public void addItem(DataTag dataTag) {
        // A tag already in the set is ignored, so the list never shows the same tag twice.
        if (!selectedTags.contains(dataTag)) {
            selectedTags.add(dataTag);
            super.addItem(dataTag);
        }
    }

    @Override
    public void setItems(List<DataTag> selected) {
        // Adds to the set without clearing it first, then replaces the list through the base
        // class.
        selectedTags.addAll(selected);
        super.setItems(selected);
    }

    @Override
    public void bindView(final int position, int counts, View view, final DataTag tag) {
        // Marks every tag view as selected, which shows the picked look in the shared item layout.
        view.setSelected(true);
        view.setPadding(0, 0, tagPaddingRight, tagPaddingBottom);
        TextView textView = view.findViewById(R.id.tv_content);
        textView.setText(tag.getName());
        FrameLayout.LayoutParams tvParams = ((FrameLayout.LayoutParams) textView.getLayoutParams());
        tvParams.topMargin = tagMargin;
        tvParams.rightMargin = tagMargin;
        View deleteView = view.findViewById(R.id.iv_delete);
        deleteView.setVisibility(View.VISIBLE);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured at bind time, then removes the tag captured
                // with it from the set.
                SelectedTagAdapter.this.removeItem(position);
                selectedTags.remove(tag);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Item IDs are just positions, so an ID follows the slot and not the tag.
        return position;
    }
}
