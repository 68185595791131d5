/*
 * Shows a bottom dialog with a music tab and, unless LiveSdkDelegate reports a WB video live, a
 * sound effect tab, paged by a ViewPager whose positions the radio tabs select. It also offers
 * in-ear monitoring. The monitor switch appears only when a headset is connected and the user is
 * on the mic, its state is kept in preferences, and it is pushed to LiveSdkDelegate as voice
 * backwards. Headset events arrive over EventBus between registration in onCreate and
 * unregistration in onDestroy, and they refresh the monitor controls.
 */
package com.solrino.room.audio;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.solrino.base.BaseFragment;
import com.solrino.base.event.HeadsetStateEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.utils.DeviceUtils;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.core.LiveSdkDelegate;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SoundAllianceDialog extends DialogFragment {
    private RadioGroup tabGroup;
    private TextView suggestText;
    private ImageView monitorIcon;
    private TextView monitorText;
    private TextView subtitleText;
    private ArrayList<BaseFragment> fragments;
    private ViewPager viewPager;

    private com.solrino.base.adapter.TabFragmentAdapter pagerAdapter;
    private SoundEffectFragment effectFragment;
    private LiveSoundMusicFragment musicFragment;
    /**
     * Monitor switch state, loaded from preferences and written back on each toggle.
     */
    private boolean headsetOpen;
    private RadioButton effectTab;
    private boolean myselfOnMic;
    private boolean hostInAvRoom;
    /**
     * Room function type from the arguments, -1 when absent, passed on to the music tab.
     */
    private int roomFuncType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LibraryDialog);
        // Paired with the unregister call in onDestroy.
        EventBusHelper.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_sound_alliance, container, false);
        // Views are looked up first because initData and initListener both use them.
        initView(view);
        initData();
        initListener();
        return view;
    }

    private void initView(View view) {
        tabGroup = (RadioGroup) view.findViewById(R.id.rg_sound_tab_title);
        subtitleText = (TextView) view.findViewById(R.id.tv_sound_subtitle);
        monitorIcon = (ImageView) view.findViewById(R.id.iv_sound_monitor);
        monitorText = (TextView) view.findViewById(R.id.tv_sound_monitor);
        suggestText = (TextView) view.findViewById(R.id.tv_sound_suggest);
        viewPager = (ViewPager) view.findViewById(R.id.vp_sound);
        effectTab = (RadioButton) view.findViewById(R.id.rb_effect_tab_title);
    }

    private void initData() {
        Bundle args = getArguments();
        if (null != args) {
            // Missing arguments leave both flags false, which hides the monitor controls and
            // blocks playback in the music tab.
            myselfOnMic = args.getBoolean("is_myself_onmic");
            hostInAvRoom = args.getBoolean("host_is_inavroom");
            roomFuncType = args.getInt("room_func_type", -1);
        }
        headsetOpen = (Boolean) PrefsHelper.getValue(getContext(), "is_head_set_open", false);
        // Voice backwards is applied from the saved setting at once, before the headset state is
        // checked.
        setVoiceBackwardsEnabled(headsetOpen);
        // myselfOnMic has already been read above, so the visibility decision uses the real value.
        updateMonitorVisibility(DeviceUtils.isHeadsetOn(getContext()));

        fragments = new ArrayList<>();
        musicFragment = new LiveSoundMusicFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("host_is_inavroom", hostInAvRoom);
        bundle.putInt("room_func_type", roomFuncType);
        musicFragment.setArguments(bundle);
        // The music tab is always page 0.
        fragments.add(musicFragment);

        // In WB video live only the music page exists, so the effect tab is greyed and
        // unclickable, and the tab listener ignores it.
        if (LiveSdkDelegate.getInstance().isWBVideoLive()) {
            effectTab.setTextColor(getResources().getColor(R.color.gray));
            effectTab.setClickable(false);
        } else {
            effectFragment = new SoundEffectFragment();
            Bundle args1 = new Bundle();
            args1.putBoolean("is_myself_onmic", myselfOnMic);
            effectFragment.setArguments(args1);
            // Otherwise the effect tab is page 1.
            fragments.add(effectFragment);
        }

        pagerAdapter = new com.solrino.base.adapter.TabFragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The listener is attached later in initListener, so this first check does not run the tab
        // handler.
        tabGroup.check(R.id.rb_music_tab_title);

    }

    private void initListener() {
        monitorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with no headset connected is ignored.
                if (!DeviceUtils.isHeadsetOn(getContext())) {
                    return;
                }
                // The toggle is flipped, saved, applied to the SDK and shown on the icon, in that
                // order.
                headsetOpen = !headsetOpen;
                PrefsHelper.putValue(getContext(), "is_head_set_open", headsetOpen);
                setVoiceBackwardsEnabled(headsetOpen);
                monitorIcon.setImageResource(headsetOpen ? R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);
            }
        });

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_music_tab_title) {
                    viewPager.setCurrentItem(0);
                    subtitleText.setText(ResourceUtils.getString(R.string.back_play_music));
                } else if (checkedId == R.id.rb_effect_tab_title) {
                    if (LiveSdkDelegate.getInstance().isWBVideoLive()) {
                        return;
                    }
                    viewPager.setCurrentItem(1);
                    subtitleText.setText(ResourceUtils.getString(R.string.live_sound_effect_subtitle));
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        Window window = getDialog().getWindow();
        // Without a window or an activity, the dialog keeps its default layout.
        if (window == null || activity == null) {
            return;
        }
        // A width of -1 is MATCH_PARENT. In portrait the height is 480dp converted to pixels. In
        // landscape the height is MATCH_PARENT.
        int screenWidth = -1;
        int screenHeight;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenHeight = DensityUtils.dpToPx(getContext(), 480.0F);
        } else {
            screenHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.LibraryAnimFade);
        window.setLayout(screenWidth, screenHeight);
        // A dim of zero leaves the room behind fully visible.
        window.setDimAmount(0);
    }

    private void updateMonitorVisibility(boolean has) {
        // The monitor controls need both a headset and being on the mic; otherwise the suggestion
        // text shows instead.
        suggestText.setVisibility(has && myselfOnMic ? View.GONE : View.VISIBLE);
        monitorIcon.setVisibility(has && myselfOnMic ? View.VISIBLE : View.GONE);
        monitorText.setVisibility(has && myselfOnMic ? View.VISIBLE : View.GONE);
        monitorIcon.setImageResource(headsetOpen ? R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);
        // Reconnecting a headset while monitoring is saved as on applies voice backwards again; a
        // disconnect does not turn it off here.
        if (headsetOpen && has) {
            setVoiceBackwardsEnabled(headsetOpen);
        }
    }

    public void setVoiceBackwardsEnabled(boolean enabled) {
        LiveSdkDelegate.getInstance().setEnableVoiceBackwards(enabled);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HeadsetStateEvent event) {
        // isAdded skips events that arrive while the dialog is not attached.
        if (event != null && isAdded()) {
            updateMonitorVisibility(event.isConnected());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }
}
