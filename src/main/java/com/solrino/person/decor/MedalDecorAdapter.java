/*
 * Grid adapter for the user's medals that sizes each cell's icon from the screen width and
 * supports a partial rebind that only swaps a cell's selection background.
 */
package com.solrino.person.decor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataUserMedal;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.gsylibrarysource.utils.ScreenUtils;

import java.util.List;

public class MedalDecorAdapter extends FooterRecyclerAdapter<DataUserMedal> {

    private final int itemWidth;
    /**
     * Payload value marking a selection-only change; the fragment passes it to notifyItemChanged
     * after toggling a medal.
     */
    public int selectedPayload = 0;

    public MedalDecorAdapter(Context context) {
        int screenFullWidth = ScreenUtils.getScreenWidth(context);
        int itemMargin = ScreenUtils.dpToPx(context, 132.0F);
        int spanCount = 3;
        // Screen width less 132 dp, split into three; on a 1080 px screen at density 3, (1080 -
        // 396) / 3 = 228 px per icon.
        itemWidth = (screenFullWidth - itemMargin) / spanCount;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new MedalDecorViewHolder(inflater, parent, this, itemWidth);
    }

    /**
     * No payloads means a full bind. Otherwise only the first payload is examined, and only one
     * equal to selectedPayload redraws the background; any other payload leaves the cell as it
     * was.
     */
    @Override
    protected void bindPayloads(RecyclerView.ViewHolder holder, int position, int relativePosition, List<Object> payloads) {
        if (payloads.isEmpty()) {
            bindClickListeners(holder, position, relativePosition);
        } else {
            DataUserMedal medal = getItem(position);
            Object payloadObj = payloads.get(0);
            if (payloadObj instanceof Integer && holder instanceof MedalDecorViewHolder) {
                if ((Integer) payloadObj == selectedPayload) {
                    ((MedalDecorViewHolder) holder).setSelectedBackground(medal.isSelected());
                }
            }
        }
    }

    /**
     * Full bind: after the base listeners, hands the medal to the holder to draw every field.
     */
    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int relativePosition) {
        super.bindClickListeners(holder, position, relativePosition);
        if (holder instanceof MedalDecorViewHolder) {
            DataUserMedal medal = getItem(position);
            ((MedalDecorViewHolder) holder).setItem(medal);
        }
    }
}
