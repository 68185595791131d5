/*
 * Shows a list of anchor rows, each with a nickname and an on/off switch image, and forwards
 * switch taps to a listener. addSettings appends rows and clearSettings empties the list, and both
 * redraw the whole list. updateSwitchState rewrites one row's stored state. A tap does not change
 * the stored state itself: it only reports the row's position, anchor id and current state to the
 * listener.
 */
package com.solrino.live.user.other;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataAnchorSwitchList;
import com.solrino.live.R;

import java.util.ArrayList;
import java.util.List;

public class AnchorSwitchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;

    private List<DataAnchorSwitchList.SettingsBean> settingsList =
            new ArrayList<>();
    private OnSwitchClickListener switchListener;

    public AnchorSwitchAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_anchor_content_update,
                parent, false);
        return new AnchorSwitchViewHolder(view);
    }

    /**
     * The cast to AnchorSwitchViewHolder holds because onCreateViewHolder builds no other holder
     * type, whatever viewType is.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final DataAnchorSwitchList.SettingsBean switchBean = settingsList.get(position);

        // A null row leaves the recycled holder showing whatever it bound before.
        if (null == switchBean) {
            return;
        }

        // An empty nickname leaves the TextView's current text in place.
        if (!TextUtils.isEmpty(switchBean.getNickname())) {
            ((AnchorSwitchViewHolder) holder).nicknameView.setText(switchBean.getNickname());
        }

        ((AnchorSwitchViewHolder) holder).switchView.setImageResource(switchBean.isSwitcher() ?
                R.drawable.icon_switch_open_pink :
                R.drawable.icon_switch_close_pink);

        ((AnchorSwitchViewHolder) holder).switchView.setOnClickListener(v -> {
            // Taps are ignored while no listener is set. The position is the one captured at bind
            // time, while isSwitcher() is read from the row object when the tap happens.
            if (null != switchListener) {
                switchListener.onSwitchClick(position, switchBean.getAnchorId(), switchBean.isSwitcher());
            }
        });
    }

    @Override
    public int getItemCount() {
        return settingsList.size();
    }

    /**
     * list must be non-null, since ArrayList.addAll throws NullPointerException on null; rows are
     * appended after any existing ones.
     */
    public void addSettings(List<DataAnchorSwitchList.SettingsBean> list) {
        settingsList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearSettings() {
        settingsList.clear();
        notifyDataSetChanged();
    }

    /**
     * Only status 1 turns the switch on; 0, 2 or any other value stores it as off.
     */
    public void updateSwitchState(int position, int status) {
        boolean isOn = status == 1 ? true : false;
        settingsList.get(position).setSwitcher(isOn);
        notifyItemChanged(position + 2);
    }

    public void setOnSwitchClickListener(OnSwitchClickListener listener) {
        this.switchListener = listener;
    }

    static class AnchorSwitchViewHolder extends RecyclerView.ViewHolder {
        TextView nicknameView;
        ImageView switchView;

        public AnchorSwitchViewHolder(View itemView) {
            super(itemView);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_anchor_name);
            switchView = (ImageView) itemView.findViewById(R.id.iv_anchor_focus_charge);
        }
    }

    public interface OnSwitchClickListener {

        void onSwitchClick(int position, long anchorId, boolean isSwitchOn);
    }

}
