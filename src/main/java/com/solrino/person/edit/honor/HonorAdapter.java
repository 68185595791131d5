/*
 * Renders each honor as a row with a checkbox and keeps the list of checked honors that is
 * submitted on save. The checked list is seeded as rows are bound, from items whose isDisplay is
 * 1, and then changed by checkbox clicks. Those clicks are capped at maxSelect, which defaults to
 * 5 until setMaxSelect replaces it. After every click the count is reported to
 * EditHonorView.showHonorLimit. setData empties the checked list, so it is rebuilt only from rows
 * bound afterwards and from clicks.
 */
package com.solrino.person.edit.honor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.UserHonorResp;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.person.R;

import java.util.ArrayList;
import java.util.List;

public class HonorAdapter extends FooterRecyclerAdapter<UserHonorResp> implements View.OnClickListener {

    /**
     * getCheckedHonors returns this list itself, so the presenter receives the adapter's live
     * list.
     */
    private List<UserHonorResp> checkedHonors = new ArrayList<>();
    private EditHonorView view;
    /**
     * Cap on ticked honors; the activity replaces it with the server's limit.
     */
    private int maxSelect = 5;

    public HonorAdapter(EditHonorView view) {
        this.view = view;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new HonorViewHolder(inflater.inflate(R.layout.honor_item, parent, false));
    }

    /**
     * Binds all row content here as well as listeners, and adds already displayed items to the
     * checked list as they appear.
     */
    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int position, int viewType) {
        UserHonorResp data = getItem(position);
        if (viewHolder instanceof HonorViewHolder && data != null) {
            HonorViewHolder holder = ((HonorViewHolder) viewHolder);
            bindHonor(holder, data);
            int presentRank = data.getPresentRank();
            // The rank badge shows only for positive ranks.
            if (presentRank > 0) {
                holder.rankLayout.setVisibility(View.VISIBLE);
                holder.rankText.setText(String.valueOf(data.getPresentRank()));
            } else {
                holder.rankLayout.setVisibility(View.GONE);
            }
            holder.timeText.setText(ResourceUtils.getString(R.string.honor_time, data.getTime()));
            // The position tag is how onClick finds the item, since one listener (the adapter)
            // serves every row.
            holder.checkBox.setTag(position);
            holder.checkBox.setOnClickListener(this);
            boolean checked = data.getIsDisplay() == 1;
            holder.checkBox.setChecked(checked);
            // The contains check keeps rebinding the same row from adding it twice.
            if (checked && !checkedHonors.contains(data)) {
                checkedHonors.add(data);
            }
        }

    }

    /**
     * Types 11 and 12 get a "#" prefix on the item name, and a present item name adds two spaces
     * before the name, e.g. item "X", type 11, name "Y" show "#X" and "  Y".
     */
    private void bindHonor(HonorViewHolder holder, UserHonorResp data) {
        StringBuilder sbName = new StringBuilder();
        StringBuilder sbItemName = new StringBuilder();
        String itemName = data.getItemName();
        if (!TextUtils.isEmpty(itemName)) {
            int type = data.getType();
            if (type == 12 || type == 11) {
                sbItemName.append("#");
            }
            sbItemName.append(itemName);
            holder.itemNameText.setSingleLine(true);
            holder.itemNameText.setText(sbItemName.toString());
            holder.itemNameText.setVisibility(View.VISIBLE);
            sbName.append("  ");
        } else {
            holder.itemNameText.setText("");
            holder.itemNameText.setVisibility(View.GONE);
        }
        sbName.append(data.getName());
        holder.nameText.setText(sbName.toString());
    }

    public List<UserHonorResp> getCheckedHonors() {
        return checkedHonors;
    }

    /**
     * A CheckBox has already flipped its state when the click listener runs, so isChecked is the
     * new state.
     */
    @Override
    public void onClick(View v) {
        if (!(v instanceof CheckBox)) {
            return;
        }
        CheckBox checkBox = (CheckBox) v;
        UserHonorResp userHonorResp = getItem(((int) checkBox.getTag()));
        if (userHonorResp == null) {
            return;
        }
        if (checkBox.isChecked()) {
            // At the cap the tick is undone at once, e.g. with 5 of 5 checked a sixth tick shows
            // the toast and unchecks that box.
            if (checkedHonors.size() >= maxSelect) {
                ToastUtils.showToast(String.format(v.getContext().getString(R.string.honor_max_check), maxSelect));
                checkBox.setChecked(false);
                // isDisplay mirrors the checkbox so a later rebind restores the same state.
                userHonorResp.setIsDisplay(0);
            } else {
                if (!checkedHonors.contains(userHonorResp)) {
                    checkedHonors.add(userHonorResp);
                }
                userHonorResp.setIsDisplay(1);
            }
        } else {
            if (checkedHonors.contains(userHonorResp)) {
                checkedHonors.remove(userHonorResp);
            }
            userHonorResp.setIsDisplay(0);
        }
        // Reported on every click, including a refused tick, so the header always shows the
        // current count.
        view.showHonorLimit(checkedHonors.size());

    }

    /**
     * The checked list is cleared after the new data is set; rows rebuild it as they are bound.
     */
    @Override
    public void setData(List<UserHonorResp> datas) {
        super.setData(datas);
        checkedHonors.clear();
    }

    /**
     * A lower cap does not untick honors already checked; it only refuses further ticks.
     */
    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

    /**
     * Caches the row's views once so binding does not look them up again.
     */
    class HonorViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;
        TextView timeText;
        TextView nameText;
        TextView itemNameText;
        TextView rankText;
        View rankLayout;

        public HonorViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            timeText = (TextView) itemView.findViewById(R.id.time_tv);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            itemNameText = (TextView) itemView.findViewById(R.id.item_name_tv);
            rankText = (TextView) itemView.findViewById(R.id.rank_tv);
            rankLayout = itemView.findViewById(R.id.rank_layout);
        }
    }
}
