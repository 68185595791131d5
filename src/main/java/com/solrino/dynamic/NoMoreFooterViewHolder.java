/*
 * Footer row that shows the text of a FooterData in tv_nomore_des. It is created through create
 * and refreshed by bind.
 */
package com.solrino.dynamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.R;
import com.solrino.base.bean.data.FooterData;

public class NoMoreFooterViewHolder extends RecyclerView.ViewHolder {

    private final TextView textView;

    /**
     * Passes attachToRoot false, leaving attachment of the inflated view to the RecyclerView.
     */
    public static NoMoreFooterViewHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_nomore_footer, parent, false);
        return new NoMoreFooterViewHolder(view);
    }

    public NoMoreFooterViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.tv_nomore_des);
    }

    /**
     * data must be non-null, since its text is read directly and replaces whatever was shown
     * before.
     */
    public void bind(FooterData data) {
        textView.setText(data.getText());
    }

}
