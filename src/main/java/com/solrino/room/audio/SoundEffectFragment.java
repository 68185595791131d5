/*
 * Shows a four-column grid of voice effects from a fixed static list, and on a tap switches the
 * audio effect through UGoManager using that entry's id. readArguments supplies whether the user
 * is on the mic. Being on the mic, with no headset and a non-original effect, triggers a headset
 * hint once, governed by a shared flag.
 */
package com.solrino.room.audio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gl.softphone.UGoManager;
import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataLiveSoundEffect;
import com.solrino.base.prefs.AppConstants;
import com.solrino.base.utils.DeviceUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.room.R;
import com.solrino.room.gift.ListItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SoundEffectFragment extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * Filled once in the static initializer, so its labels are resolved when the class loads;
     * being public and static, it is shared by every instance.
     */
    public static List<DataLiveSoundEffect> effectList = new ArrayList<>();
    private SoundEffectAdapter adapter;
    private View emptyView;
    private boolean myselfOnMic;

    static {
        // List order is display order, and the ids are not sequential: position 2 has id 5 and
        // position 4 has id 2. Id 0 is the original voice, which the headset hint skips.
        effectList.add(new DataLiveSoundEffect(ResourceUtils.getString(R.string.sound_original), R.drawable.icon_sound_original, 0));
        effectList.add(new DataLiveSoundEffect(ResourceUtils.getString(R.string.sound_recording), R.drawable.icon_sound_recording, 1));
        effectList.add(new DataLiveSoundEffect(ResourceUtils.getString(R.string.sound_sister), R.drawable.icon_sound_sister, 5));
        effectList.add(new DataLiveSoundEffect(ResourceUtils.getString(R.string.sound_ancle), R.drawable.icon_sound_uncle, 6));
        effectList.add(new DataLiveSoundEffect(ResourceUtils.getString(R.string.sound_god_song), R.drawable.icon_sound_ktv, 2));
        effectList.add(new DataLiveSoundEffect(ResourceUtils.getString(R.string.sound_concert), R.drawable.icon_sound_gad_song, 4));
        effectList.add(new DataLiveSoundEffect(ResourceUtils.getString(R.string.sound_scorpio), R.drawable.icon_sound_scropio, 7));
        effectList.add(new DataLiveSoundEffect(ResourceUtils.getString(R.string.sound_cat_man), R.drawable.icon_sound_cat_man, 8));

    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_effect, container, false);

        readArguments();
        initView(view);

        return view;
    }

    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rc_live_effect);
        emptyView = view.findViewById(R.id.empty_view);
        // Only an emptied list reaches this branch, and then the empty view replaces the grid.
        if (null == effectList || effectList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        // Four columns lay out the eight effects in two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SoundEffectAdapter(getContext(), true, new ListItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // hint once to use a headset when a non-original effect is picked without one
                if (!DeviceUtils.isHeadsetOn(getContext()) && effectList.get(position).getId() != 0 && !AppConstants.headsetTipShown && myselfOnMic) {
                    ToastUtils.show(ResourceUtils.getString(R.string.use_head_set_listen_sound));
                    // Once set, the shared flag stops the hint on later taps in any instance.
                    AppConstants.headsetTipShown = true;
                }
                // The effect id from the list, not the grid position, is passed to the SDK.
                UGoManager.getInstance().pub_UgoChangeAudioFxType(effectList.get(position).getId());

            }
        });
        adapter.setEffects(effectList);
        recyclerView.setAdapter(adapter);
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (null != args) {
            myselfOnMic = args.getBoolean("is_myself_onmic");
        }
    }

}
