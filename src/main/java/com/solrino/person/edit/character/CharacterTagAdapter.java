/*
 * Shows tags as checkboxes and keeps each item's checked state in a SelectableTag, so the state
 * can be read back when saving. bindView writes every check change into its item, and
 * getSelectedTags then collects the checked tags in list order.
 */
package com.solrino.person.edit.character;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.solrino.base.bean.data.DataTag;
import com.solrino.base.view.tag.TagAdapter;
import com.solrino.person.R;

import java.util.ArrayList;
import java.util.List;

public class CharacterTagAdapter extends TagAdapter<CharacterTagAdapter.SelectableTag> {
    @Override
    public void bindView(int channel, final int position, View view, final SelectableTag selectableTag) {
        // Views that are not checkboxes and items without a tag are left unbound.
        if (!(view instanceof CheckBox) || selectableTag == null || selectableTag.getTag() == null) {
            return;
        }
        CheckBox checkBox = (CheckBox) view;
        checkBox.setText(selectableTag.getTag().getName());
        checkBox.setChecked(selectableTag.isSelected());
        // The listener writes straight into the item, so no separate record of toggles is needed.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                selectableTag.setSelected(isChecked);
            }
        });
    }

    @Override
    public int getItemLayout(int position) {
        return R.layout.item_user_character_tag;
    }

    /**
     * The tag's server id serves as the item id; any exception, such as a bad position or a
     * missing tag, yields 0.
     */
    @Override
    public long getItemId(int position) {
        try {
            return items.get(position).getTag().getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns null when no items were ever set; otherwise it returns a new list of the checked
     * tags in display order, which may be empty.
     */
    public List<DataTag> getSelectedTags() {
        if (items == null) {
            return null;
        }
        List<DataTag> selectedTags = new ArrayList<>();
        int count = items.size();
        for (int i = 0; i < count; i++) {
            SelectableTag tag = getItem(i);
            if (tag.isSelected()) {
                selectedTags.add(tag.getTag());
            }
        }
        return selectedTags;
    }

    /**
     * Pairs a tag with its checked state; the presenter builds it with the saved state and the
     * checkbox listener changes it.
     */
    public static class SelectableTag {
        private boolean selected;
        private DataTag tag;

        public SelectableTag(boolean selected, DataTag tag) {
            this.selected = selected;
            this.tag = tag;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public DataTag getTag() {
            return tag;
        }

        public void setTag(DataTag tag) {
            this.tag = tag;
        }
    }
}
