/*
 * RecyclerView adapter for a fixed list of three background switch effects, each row showing a
 * name, a preview loaded from a URL and a check icon on the selected row. The constructor builds
 * the list, finds the row whose effect id equals the picture's dynamic effect, and copies that
 * index into the static BgPicAdapter.selectedBgPos, which BgPicManagerActivity reads on confirm.
 * Taps notify OnEffectSelectListener and move the check mark with partial rebinds that carry a
 * Boolean payload, so only the icon changes and the preview is not reloaded.
 */
package com.solrino.talker.novel.background;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.BgEffectData;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.talker.R;

import java.util.ArrayList;
import java.util.List;

public class EffectAdapter extends RecyclerView.Adapter {

    private Context context;
    private final LayoutInflater inflater;
    private List<BgEffectData> effects = new ArrayList<BgEffectData>();
    /**
     * Stays at the first effect when there is no picture or no effect id matches.
     */
    private int selectedIndex = 0;
    private OnEffectSelectListener listener;
    private DataMediaRes pic;

    public EffectAdapter(Context context, DataMediaRes selectedPic) {
        // context must be set before addDefaultEffects, which reads strings from it, and the list
        // must be filled before findSelectedIndex searches it.
        this.context = context;
        addDefaultEffects();
        pic = selectedPic;
        findSelectedIndex();
        inflater = LayoutInflater.from(context);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private void findSelectedIndex() {
        if (pic == null) {
            return;
        }
        for (int i = 0; i < effects.size(); i++) {
            if (effects.get(i).getEffectId() == pic.getDynamicEffect()) {
                selectedIndex = i;
                BgPicAdapter.selectedBgPos =selectedIndex;
                break;
            }
        }
    }

    /**
     * The ids 0, 1 and 2 equal the list positions, so an effect id can double as a row index. A
     * second call would append another copy of all three effects.
     */
    public void addDefaultEffects(){
        BgEffectData fastData = new BgEffectData(0,
                context.getString(R.string.t_fast_switch_effect),
                context.getString(R.string.t_novel_pic_effect_gif_fast),
                R.drawable.t_icon_photos_effect_default);
        BgEffectData middleData = new BgEffectData(1,
                context.getString(R.string.t_medium_speed_switch_effect),
                context.getString(R.string.t_novel_pic_effect_gif_medium),
                R.drawable.t_icon_photos_effect_flow);
        BgEffectData slowData = new BgEffectData(2,
                context.getString(R.string.t_slow_switch_effect),
                context.getString(R.string.t_novel_pic_effect_gif_slow),
                R.drawable.t_icon_photos_effect_near);
        effects.add(fastData);
        effects.add(middleData);
        effects.add(slowData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EffectViewHolder(inflater.inflate(R.layout.t_item_effect_bg, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final EffectViewHolder effectViewHolder = (EffectViewHolder) holder;
        BgEffectData data = effects.get(position);
        if (data != null) {
            effectViewHolder.effectName.setText(data.getEffectName());
            // A full bind sets the name and the check icon from selectedIndex; the preview loads
            // only when the effect has a non-empty URL.
            effectViewHolder.selectedIcon.setVisibility(selectedIndex == position ? View.VISIBLE : View.GONE);
            final String url = data.getEffectUrl();
            if(!TextUtils.isEmpty(url)){
                // Casting context to Activity means the adapter must be built with an Activity
                // context.
                ImageLoaderUtils.loadActivityGifAware((Activity)context,url, effectViewHolder.effectIcon ,data.getDefPic());
            }
            effectViewHolder.background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener first gets the tapped position, and then selectEffect calls it
                    // again with the effect id if the row changed. Because ids equal positions,
                    // tapping row 2 while row 0 is selected gives onEffectSelected(2) twice, and
                    // tapping the selected row gives one call.
                    if (listener != null) {
                        listener.onEffectSelected(position);
                    }
                    selectEffect(position);
                }
            });
        }
    }

    private void selectEffect(int position) {
        int oldPos = selectedIndex;
        if (oldPos != position) {
            selectedIndex = position;
            if (listener != null) {
                listener.onEffectSelected(effects.get(position).getEffectId());
            }
            // The old row is rebound with the payload false and the new one with true; the payload
            // overload turns these into hiding and showing the check icon.
            if (oldPos >= 0) {
                notifyItemChanged(oldPos, false);
            }
            notifyItemChanged(selectedIndex, true);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Only the first payload is read, and it must be a Boolean; an empty payload list falls
        // back to the full bind.
        if (payloads != null && payloads.size() > 0) {
            boolean selected = (Boolean) payloads.get(0);
            EffectViewHolder effectViewHolder = (EffectViewHolder) holder;
            if (selected) {
                effectViewHolder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                effectViewHolder.selectedIcon.setVisibility(View.GONE);
            }
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    public void setOnEffectSelectListener(OnEffectSelectListener listener) {
        this.listener = listener;
    }


    /**
     * The int received is a row position from the click handler or an effect id from selectEffect,
     * and with the current ids the two coincide.
     */
    public interface OnEffectSelectListener {
        void onEffectSelected(int effectId);
    }

    static class EffectViewHolder extends RecyclerView.ViewHolder {

        ImageView effectIcon;
        TextView effectName;
        FrameLayout background;
        ImageView selectedIcon;

        public EffectViewHolder(View view) {
            super(view);
            effectIcon = (ImageView) view.findViewById(R.id.iv_effect);
            effectName = (TextView) view.findViewById(R.id.tv_effect);
            background = (FrameLayout) view.findViewById(R.id.fl_effect_bg);
            selectedIcon = (ImageView) view.findViewById(R.id.iv_effect_on);
        }
    }
}
