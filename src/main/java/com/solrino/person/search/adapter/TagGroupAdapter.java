/*
 * Binds tag groups into views supplied by the TagAdapter base. Each view shows the group name and
 * reports clicks, with the view's position, to a listener set through setListener. onViewSelected
 * swaps the name for an arrow that points down when selected and up otherwise. bindView swaps it
 * back.
 */
package com.solrino.person.search.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.view.tag.TagAdapter;
import com.solrino.person.R;

/**
 * 标签分组适配器
 */
public class TagGroupAdapter extends TagAdapter<DataGroup> {
    private OnTagClickListener listener;

    @Override
    public void bindView(final int position, int parentPosition, View view, DataGroup data) {
        // The holder is a local variable discarded after the bind; nothing is cached on the view.
        TagViewHolder holder = new TagViewHolder();
        // Rebinding always returns the view to name mode, undoing any arrow shown by
        // onViewSelected.
        view.findViewById(R.id.tv_tag_arrow).setVisibility(View.GONE);
        view.findViewById(R.id.tv_tag_name).setVisibility(View.VISIBLE);
        if (data != null) {
            holder.nameView = (TextView) view.findViewById(R.id.tv_tag_name);
            holder.nameView.setText(data.getName());
            // The listener field is read at click time, so a listener set after binding still
            // receives clicks.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTagClick(v, position);
                    }
                }
            });
        } else {
            holder.nameView = (TextView) view.findViewById(R.id.tv_tag_name);
            holder.nameView.setText("");
        }
    }

    @Override
    public int getItemLayout(int position) {
        return R.layout.item_tag_history_recommend;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they stay stable only while the list order is unchanged.
        return position;
    }

    public interface OnTagClickListener {
        void onTagClick(View view, int position);
    }

    public void setListener(OnTagClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void onViewSelected(View view, boolean selected) {
        super.onViewSelected(view, selected);
        TextView tvTagName = (TextView) view.findViewById(R.id.tv_tag_name);
        tvTagName.setVisibility(View.GONE);

        ImageView tvArrow = (ImageView) view.findViewById(R.id.tv_tag_arrow);
        tvArrow.setVisibility(View.VISIBLE);

        tvArrow.setImageResource(selected ? R.drawable.icon_fold_arrow_down : R.drawable.icon_fold_arrow_up);
    }


    private static class TagViewHolder {
        TextView nameView;
    }

}
