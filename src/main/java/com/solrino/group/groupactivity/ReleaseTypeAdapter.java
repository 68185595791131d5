/*
 * Lists release types as rows with a name and a checkbox, and tracks which ones the user has
 * checked. Each type's isSelect flag sets its checkbox when the row is bound, while the user's
 * taps only add to or remove from the selection list, which getSelectedTypes hands out.
 */
package com.solrino.group.groupactivity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.group.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动发布类型的选择列表
 */
class ReleaseTypeAdapter extends FooterRecyclerAdapter<DataPartyInfo.ReleaseType> {

    /**
     * Selected types are added during binding when isSelect is set and again on each check; binding
     * adds a type only if it is not already in the list.
     */
    private List<DataPartyInfo.ReleaseType> selectedTypes = new ArrayList<>();

    public ReleaseTypeAdapter() {
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int type) {
        View view = inflater.inflate(R.layout.group_item_party_release_type, parent, false);
        return new ReleaseTypeViewHolder(view);
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, final int position, final int type) {
        super.bindClickListeners(holder, position, type);
        if (holder instanceof ReleaseTypeViewHolder) {
            final DataPartyInfo.ReleaseType releaseType = getItem(position);
            if (releaseType != null) {
                ((ReleaseTypeViewHolder) holder).nameView.setText(releaseType.getName());
                ((ReleaseTypeViewHolder) holder).checkBox.setOnCheckedChangeListener(null);
                // The checkbox follows isSelect on every bind; taps never change isSelect, so a
                // rebound row shows the item's flag rather than the last tap.
                if (releaseType.isSelect()) {
                    ((ReleaseTypeViewHolder) holder).checkBox.setChecked(true);
                    if (!selectedTypes.contains(releaseType)) {
                        selectedTypes.add(releaseType);
                    }
                } else {
                    ((ReleaseTypeViewHolder) holder).checkBox.setChecked(false);
                }

                ((ReleaseTypeViewHolder) holder).checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only the selection list changes; the item's isSelect flag stays as it
                        // was.
                        if (isChecked) {
                            selectedTypes.add(releaseType);
                        } else {
                            selectedTypes.remove(releaseType);
                        }
                    }
                });
            }
        }
    }

    public List<DataPartyInfo.ReleaseType> getSelectedTypes() {
        // Returns the adapter's own list, so callers see later taps and any edits they make change
        // it.
        return selectedTypes;
    }

    class ReleaseTypeViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        CheckBox checkBox;

        public ReleaseTypeViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_release_type);
            // The checkbox is found under the iv_release_type id.
            checkBox = view.findViewById(R.id.iv_release_type);
        }
    }
}
