/*
 * Binds one question's answer options, but a tap on either the icon or the text reports an option
 * selection. Each adapter holds the index of its outer question row and a selection array in which
 * slot 0 is a question index and slot 1 an option index. The matching option shows an enabled
 * EditText and is passed to onEditFocus, and the others show text. The selection check runs only
 * when the array has at least two slots, so a shorter array leaves each row's visibility as the
 * view already had it.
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

public class OptionSelectAdapter extends BaseRecyclerAdapter<DataQaOptions> {

    private QaItemAdapter.QaItemListener listener;
    /**
     * Outer question row index, sent as the first argument of each listener call.
     */
    private int position;
    /**
     * Shared array reference read at bind time, so an update made to it elsewhere takes effect
     * when rows are rebound.
     */
    private int[] selection;

    OptionSelectAdapter(QaItemAdapter.QaItemListener listener, int index, int[] pos) {
        this.listener = listener;
        this.position = index;
        this.selection = pos;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionSelectViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.t_item_memory_editor_option, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int viewType) {
        // Captured by the click listeners below, so taps report the index from the latest bind.
        final int actualPosition = holder.getAdapterPosition();
        if (holder instanceof OptionSelectViewHolder) {
            final OptionSelectViewHolder holder1 = (OptionSelectViewHolder) holder;
            final DataQaOptions item = getItem(actualPosition);
            if (item == null) {
                return;
            }
            String content = item.getContent();
            final EditText editText = holder1.editText;
            final ImageView selectedIcon = holder1.selectedIcon;
            final TextView textView = holder1.textView;
            selectedIcon.setSelected(item.isMeet());
            // When there is no content, the EditText is cleared so a recycled row does not keep
            // its earlier text.
            if (TextUtils.isEmpty(content)) {
                textView.setTextColor(AppManager.getInstance().getContext().getResources().getColor(R.color.color_80FFFFFF));
                textView.setText(R.string.t_please_write_something);
                editText.setText("");
            } else {
                textView.setTextColor(AppManager.getInstance().getContext().getResources().getColor(R.color.color_FFFFFF));
                textView.setText(content);
                editText.setText(content);
                // Cursor goes to the end of the text so typing appends to it.
                editText.setSelection(content.length());
            }

            selectedIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onOptionSelect(position, actualPosition);
                    }
                }
            });

            // Guards the two index reads below; with fewer than two slots the visibility and focus
            // state is left as it was.
            if (selection.length > 1) {
                if (selection[0] == position && selection[1] == actualPosition) {
                    editText.setVisibility(View.VISIBLE);
                    editText.setEnabled(true);
                    editText.setFocusable(true);
                    textView.setVisibility(View.GONE);
                    if (listener != null) {
                        // Fires on each bind of the matching option, handing over the EditText
                        // that is currently on screen.
                        listener.onEditFocus(editText, position, actualPosition);
                    }
                } else {
                    editText.setEnabled(false);
                    editText.setFocusable(false);
                    textView.setVisibility(View.VISIBLE);
                    editText.setVisibility(View.GONE);
                }
            }

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Text taps go to onOptionSelect, the same callback as the icon, so either
                        // tap selects the option.
                        listener.onOptionSelect(position, actualPosition);
                    }
                }
            });


        }
    }

    public class OptionSelectViewHolder extends RecyclerView.ViewHolder {

        EditText editText;
        ImageView selectedIcon;
        TextView textView;

        OptionSelectViewHolder(View itemView) {
            super(itemView);
            selectedIcon = itemView.findViewById(R.id.iv_item_memory_editor_option_selected);
            editText = itemView.findViewById(R.id.et_item_memory_editor_option_content);
            textView = itemView.findViewById(R.id.tv_item_memory_editor_option_content);
        }

    }

}
