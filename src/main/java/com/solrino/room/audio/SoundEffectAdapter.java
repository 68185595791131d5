/*
 * RecyclerView adapter for sound-effect tiles with a single highlighted selection. In saved mode
 * the highlight follows an effect id stored in PrefsHelper under
 * current_select_live_sound_position, and each click rewrites that id. Otherwise row 0 is
 * highlighted on bind and names are drawn grey. Click handling is wired only when a listener is
 * given: it notifies the listener first, then moves the highlight from the remembered holder to
 * the tapped one.
 */
package com.solrino.room.audio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataLiveSoundEffect;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.room.R;
import com.solrino.room.gift.ListItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SoundEffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Resolved once from the context and reused for every row created.
     */
    private final LayoutInflater inflater;
    private ArrayList<DataLiveSoundEffect> effects = new ArrayList<>();
    private ListItemClickListener itemListener;
    private boolean useSavedPosition; // 是否记录选中的状态
    /**
     * selectedPosition and selectedHolder remember the highlighted row, so a click can hide the
     * old highlight without rebinding the list.
     */
    private int selectedPosition = -1;
    private SoundEffectHolder selectedHolder = null;

    public SoundEffectAdapter(Context context, boolean isUseSavedPosition, ListItemClickListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.itemListener = listener;
        useSavedPosition = isUseSavedPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_live_effect_host, parent, false);
        return new SoundEffectHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SoundEffectHolder soundHolder = (SoundEffectHolder) holder;
        soundHolder.nameView.setText(effects.get(position).getEffectName());
        soundHolder.icon.setImageResource(effects.get(position).getCoverRes());
        if (useSavedPosition) { // 需要记录选中状态
            // The preference holds an effect id, defaulting to 0, not a row index, so it is
            // compared against getId of each bound item.
            int soundId = (int) PrefsHelper.getValue(context, "current_select_live_sound_position", 0);
            if (soundId == effects.get(position).getId()) { // 记录的位置
                selectedPosition = position;
                selectedHolder = soundHolder;
                soundHolder.selectedBg.setVisibility(View.VISIBLE);
            } else {
                soundHolder.selectedBg.setVisibility(View.INVISIBLE);
            }
        } else {
            // Without saved state, the first row is marked selected every time it is bound.
            if (position == 0) {
                selectedPosition = position;
                selectedHolder = soundHolder;
                soundHolder.selectedBg.setVisibility(View.VISIBLE);
            } else {
                soundHolder.selectedBg.setVisibility(View.INVISIBLE);
            }
            soundHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_C7C7C7));
        }
        if (null != itemListener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onItemClick(v, position);
                    // The previous highlight is hidden only when a different row is tapped;
                    // tapping the same row keeps it visible, and it is shown again below.
                    if (null != selectedHolder) {
                        if (selectedPosition >= 0) {
                            if (selectedPosition != position) {
                                selectedHolder.selectedBg.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    selectedHolder = soundHolder;
                    selectedPosition = position;
                    soundHolder.selectedBg.setVisibility(View.VISIBLE);
                    if (useSavedPosition) {
                        // Persisting the id lets the next bind in saved mode restore the highlight
                        // on the matching effect.
                        PrefsHelper.putValue(context, "current_select_live_sound_position", effects.get(position).getId());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    /**
     * A null list is ignored and the current effects stay shown; otherwise the contents are
     * replaced and all rows redrawn.
     */
    public void setEffects(List<DataLiveSoundEffect> effects) {
        if (null != effects) {
            this.effects.clear();
            this.effects.addAll(effects);
            notifyDataSetChanged();
        }
    }

    static class SoundEffectHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView nameView;
        View selectedBg;

        public SoundEffectHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_scenes_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_scenes_name);
            selectedBg = itemView.findViewById(R.id.scenes_select_bg);
        }
    }
}
