/*
 * Footer row that shows a single message in tv_limit_des. It is built through create, then filled
 * by bind.
 */
package com.solrino.dynamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.R;

public class LimitFooterViewHolder extends RecyclerView.ViewHolder {

    private final TextView textView;

    /**
     * Inflates with attachToRoot false, so the RecyclerView adds the view to parent rather than
     * this call.
     */
    public static LimitFooterViewHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_limit_footer, parent, false);
        return new LimitFooterViewHolder(view);
    }

    public LimitFooterViewHolder(View itemView) {
        super(itemView);
        // The text view is looked up once here and reused on every bind.
        textView = itemView.findViewById(R.id.tv_limit_des);
    }

    public void bind(String message) {
        textView.setText(message);
    }

}
