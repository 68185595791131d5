/*
 * Shows every available tag in the shared tag item layout and reports taps to a TagClickListener.
 * The listener is set by the intention dialog, which decides whether to add the tag. Bottom
 * padding is converted from dp once, when the adapter is built.
 */
package com.solrino.person.edit.intention;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.view.tag.TagAdapter;
import com.solrino.person.R;

public class TagListAdapter extends TagAdapter<DataTag> {

    private int paddingBottom;
    private TagClickListener listener;

    TagListAdapter() {
        DisplayMetrics metrics = AppManager.getInstance().getContext()
                .getResources().getDisplayMetrics();
        // At density 2.75, 14 × 2.75 + 0.5 = 39.0, which gives 39px.
        paddingBottom = (int) (metrics.density * 14.0F + 0.5F);
    }

    void setListener(TagClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemLayout(int position) {
        return R.layout.item_make_friend_intention_tag;
    }

    @Override
    public void bindView(final int position, int counts, View view, final DataTag tag) {
        // Only bottom padding is set here, unlike the selected adapter, which also pads the right
        // side.
        view.setPadding(0, 0, 0, paddingBottom);
        TextView textView = view.findViewById(R.id.tv_content);
        textView.setText(tag.getName());
        // Taps made before setListener is called are dropped by the null check below.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTagClick(position, tag);
                }
            }
        });
    }

    /**
     * Receives the tapped tag and its position in this adapter.
     */
    interface TagClickListener {
        void onTagClick(int position, DataTag tag);
    }

    @Override
    public long getItemId(int position) {
        // Item IDs are positions.
        return position;
    }
}
