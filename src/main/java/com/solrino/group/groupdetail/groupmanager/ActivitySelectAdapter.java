/*
 * Shows parties as rows with a cover, a title and a checked or unchecked icon, and keeps the
 * chosen items in its own list. Tapping the icon does not change the selection by itself: it
 * reports the row position and the current state to the listener. The listener answers with
 * notifyItemChanged and a Boolean payload. bindPayloads then switches the icon, adds or removes
 * the item and reports the new count. Membership is tested with List.contains, so it depends on
 * DataPartyInfo equality.
 */
package com.solrino.group.groupdetail.groupmanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.group.R;

import java.util.ArrayList;
import java.util.List;

public class ActivitySelectAdapter extends FooterRecyclerAdapter<DataPartyInfo> {

    /**
     * Chosen items in the order they were picked. Only bindPayloads changes this list, so without
     * a listener that sends payloads nothing is ever selected.
     */
    private List<DataPartyInfo> selectedActivities = new ArrayList<>();

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int position) {
        return new ActivityViewHolder(inflater.inflate(R.layout.group_item_select_activity, viewGroup, false));

    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, final int position, int index) {
        super.bindClickListeners(holder, position, index);
        if (!(holder instanceof ActivityViewHolder)) return;
        final DataPartyInfo info = items.get(index);
        ActivityViewHolder activityViewHolder = ((ActivityViewHolder) holder);
        activityViewHolder.nameText.setText(info.getTitle());
        ImageLoaderUtils.loadImage(info.getTitleUrl(), activityViewHolder.coverImage);
        // The icon is taken from the selection list on every full bind, so a recycled row still
        // shows the right state after scrolling.
        if (isSelected(info)) {
            activityViewHolder.statusIcon.setImageResource(R.drawable.group_icon_common_checked);
        } else {
            activityViewHolder.statusIcon.setImageResource(R.drawable.group_icon_common_unchecked);
        }

        // The listener receives the state from before the tap, so selected=true means the user is
        // asking to deselect.
        activityViewHolder.statusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectListener != null) {
                    selectListener.onActivityToggled(position, isSelected(info));
                }
            }
        });
    }

    @Override
    protected void bindPayloads(RecyclerView.ViewHolder holder, int position, int actualPosition, List<Object> payloads) {
        // An empty payload list means a full rebind, which is passed to the base class.
        if (payloads.isEmpty()) {
            super.bindPayloads(holder, position, actualPosition, payloads);
            return;
        }
        // Only the first payload is read, and only a Boolean counts: true selects the item and
        // false deselects it. Any other payload leaves the row unchanged.
        Object o = payloads.get(0);
        if (!(o instanceof Boolean) || !(holder instanceof ActivityViewHolder)) {
            return;
        }
        ActivityViewHolder activityViewHolder = ((ActivityViewHolder) holder);
        DataPartyInfo info = items.get(actualPosition);
        if (((boolean) o)) {
            activityViewHolder.statusIcon.setImageResource(R.drawable.group_icon_common_checked);
            selectedActivities.add(info);
        } else {
            activityViewHolder.statusIcon.setImageResource(R.drawable.group_icon_common_unchecked);
            // remove takes out the first element equal to info and does nothing if there is none.
            selectedActivities.remove(info);
        }
        // The new count is reported after every Boolean payload; the dialog uses it to redraw its
        // header.
        if (selectListener != null) {
            selectListener.onSelectedCountChanged(selectedActivities.size());
        }
    }

    private boolean isSelected(DataPartyInfo info) {
        return selectedActivities.contains(info);
    }

    /**
     * Returns the live list rather than a copy, so callers see later toggles.
     */
    public List<DataPartyInfo> getSelectedActivities() {
        return selectedActivities;
    }

    private OnActivitySelectListener selectListener;

    public void setSelectListener(OnActivitySelectListener selectListener) {
        this.selectListener = selectListener;
    }


    static class ActivityViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImage;
        TextView nameText;
        ImageView statusIcon;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_activity_cover);
            nameText = itemView.findViewById(R.id.tv_activity_name);
            statusIcon = itemView.findViewById(R.id.iv_activity_status);
        }
    }

    public interface OnActivitySelectListener {

        void onSelectedCountChanged(int count);

        /**
         * selected is the state before the tap, not the requested one.
         */
        void onActivityToggled(int position, boolean selected);
    }
}
