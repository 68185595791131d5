/*
 * RecyclerView adapter that shows each DataTag's name in a plain TextView row built in code, and
 * reports a tapped tag to an optional listener. setItems and clearItems replace the whole list,
 * and each triggers a full refresh.
 */
package com.solrino.base.pages.selecttag;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果列表: 每行一个圈子名称, 点击即选中该圈子.
 */
public class GroupSelectAdapter extends RecyclerView.Adapter<GroupSelectAdapter.Holder> {

    /**
     * 选中一个圈子.
     */
    public interface OnGroupSelectListener {
        void onGroupSelected(DataGroup group);
    }

    private final Context context;
    /**
     * The adapter owns this list; setItems copies the elements in, so later edits to the caller's
     * list do not show until the next setItems.
     */
    private final List<DataTag> items = new ArrayList<>();
    private OnGroupSelectListener listener;

    public GroupSelectAdapter(Context context) {
        this.context = context;
    }

    public void setOnGroupSelectListener(OnGroupSelectListener listener) {
        this.listener = listener;
    }

    public void setItems(List<DataTag> tags) {
        items.clear();
        // A null list leaves the adapter empty rather than failing.
        if (tags != null) {
            items.addAll(tags);
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // 15dp is converted to pixels for the current screen; for example, it becomes 30px at
        // density 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(textView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final DataTag tag = items.get(position);
        holder.name.setText(tag.getName());
        // The tag is captured at bind time, but the listener is read at click time, so a listener
        // set later still receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The DataTag is handed over as the listener's DataGroup parameter.
                    listener.onGroupSelected(tag);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(TextView itemView) {
            super(itemView);
            name = itemView;
        }
    }
}
