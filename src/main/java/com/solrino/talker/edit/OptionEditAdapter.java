/*
 * Binds one question's answer options in a nested list, one row per option, each with a selection
 * icon, a read-only text and an EditText. Each adapter knows the index of its outer question row
 * and reads a two-slot selection array that it shares with the outer adapter: slot 0 holds a
 * question index and slot 1 an option index. Only the option whose indexes match both slots shows
 * the EditText and is reported to the listener through onEditFocus, while the others show the
 * TextView. Icon and text taps are forwarded to the listener with the question and option indexes.
 */
package com.solrino.talker.edit;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.AppManager;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.talker.R;
import com.solrino.talker.match.qa.bean.DataQaOptions;

public class OptionEditAdapter extends BaseRecyclerAdapter<DataQaOptions> {

    private QaItemAdapter.QaItemListener listener;
    /**
     * Index of the outer question row this list belongs to, passed as the first argument of every
     * listener call.
     */
    private int position;
    /**
     * Same array instance as the outer adapter's selection, so in-place updates there change which
     * option this adapter makes editable on its next bind.
     */
    private int[] selection;

    OptionEditAdapter(QaItemAdapter.QaItemListener listener, int index ,int[] pos) {
        this.listener = listener;
        this.position = index;
        this.selection = pos;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionEditViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.t_item_memory_editor_option, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int viewType) {
        // The click listeners below capture this index, so a later tap reports the index from this
        // bind.
        final int actualPosition = holder.getAdapterPosition();
        if (holder instanceof OptionEditViewHolder) {
            final OptionEditViewHolder holder1 = (OptionEditViewHolder) holder;
            final DataQaOptions item = getItem(actualPosition);
            if (item == null) {
                return;
            }
            String content = item.getContent();
            final EditText editText = holder1.editText;
            final ImageView selectedIcon = holder1.selectedIcon;
            final TextView textView = holder1.textView;
            selectedIcon.setSelected(item.isMeet());
            // Empty content shows a dimmed hint, and the edit text is cleared.
            if (TextUtils.isEmpty(content)) {
                textView.setTextColor(AppManager.getInstance().getContext().getResources().getColor(R.color.color_80FFFFFF));
                textView.setText(R.string.t_please_write_something);
                editText.setText("");
            } else {
                textView.setTextColor(AppManager.getInstance().getContext().getResources().getColor(R.color.color_FFFFFF));
                textView.setText(content);
                editText.setText(content);
                // Puts the cursor after the last character so editing continues at the end of the
                // existing text.
                editText.setSelection(content.length());
            }

            selectedIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onOptionSelect(position ,actualPosition);
                    }
                }
            });

            // Example: with selection {2, 1}, the adapter built for question row 2 shows option 1
            // as an editable field and the rest as plain text, and every other question's options
            // stay read-only.
            if (selection[0] == position && selection[1] == actualPosition) {
                editText.setVisibility(View.VISIBLE);
                editText.setEnabled(true);
                editText.setFocusable(true);
                textView.setVisibility(View.GONE);
                if (listener != null) {
                    // Called on every bind of the selected option, so the listener gets the
                    // EditText currently on screen even after the row was recycled.
                    listener.onEditFocus(editText, position,actualPosition);
                }
            } else {
                // Disabling input and focus keeps a recycled row from accepting typing while it
                // only shows text.
                editText.setEnabled(false);
                editText.setFocusable(false);
                textView.setVisibility(View.VISIBLE);
                editText.setVisibility(View.GONE);
            }


            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onOptionTextClick(position,actualPosition);
                    }
                }
            });


        }
    }

    public class OptionEditViewHolder extends RecyclerView.ViewHolder {

        EditText editText;
        ImageView selectedIcon;
        TextView textView;

        OptionEditViewHolder(View itemView) {
            super(itemView);
            selectedIcon = itemView.findViewById(R.id.iv_item_memory_editor_option_selected);
            editText = itemView.findViewById(R.id.et_item_memory_editor_option_content);
            textView = itemView.findViewById(R.id.tv_item_memory_editor_option_content);
        }

    }

}
