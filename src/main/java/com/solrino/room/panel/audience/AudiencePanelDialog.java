/*
 * Bottom sheet with a row of three tab labels above a content area of 60 percent of screen height.
 * selectTab swaps in the guardian group, guard ranking or audience list fragment for the room held
 * in the arguments. onViewCreated takes the first tab from the arguments, and show either switches
 * tabs on a dialog that is already added or stores the tab and shows the dialog. Every tab
 * fragment receives the listener set through setOnUserCardClickListener, so that listener must be
 * set before a tab is selected for it to reach that tab.
 */
package com.solrino.room.panel.audience;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.user.ServiceLocator;
import com.solrino.room.R;
import com.solrino.room.anchorrank.OnUserCardClickListener;
import com.solrino.room.audience.list.AudienceFragment;
import com.solrino.room.fansgroup.GuardianGroupFragment;
import com.solrino.room.guardranking.GuardRankingFragment;
import com.solrino.room.view.BottomSheetLiveDialog;

/**
 * 直播间/回放的观众面板：守护团（0）、贡献榜（1）、观众（2）三个页签.
 */
public class AudiencePanelDialog extends BottomSheetLiveDialog {

    /**
     * Tab indices double as positions in tabViews and in the title array, so they must stay 0 to 2
     * in this order.
     */
    public static final int TAB_GUARD = 0;
    public static final int TAB_RANK = 1;
    public static final int TAB_AUDIENCE = 2;

    private static final String KEY_ROOM_INFO = "room_info";
    private static final String KEY_TAB = "tab";
    private static final String KEY_PLAYBACK = "playback";
    private static final String TAG = "AudiencePanelDialog";

    /**
     * 守护榜在直播间里查看
     */
    private static final int FROM_TYPE_ROOM = 1;

    private OnUserCardClickListener userCardClickListener;
    /**
     * Filled in onCreateView and sized to the three tab constants.
     */
    private final TextView[] tabViews = new TextView[3];
    /**
     * Generated on each view creation so that the child fragment container id is unique in the
     * hierarchy.
     */
    private int containerId;
    private int currentTab;
    private boolean isLiving;

    public static AudiencePanelDialog newInstance(DataLiveRoomInfo roomInfo, int tab) {
        return newInstance(roomInfo, tab, false);
    }

    /**
     * @param isPlayback 是否在回放页
     */
    public static AudiencePanelDialog newInstance(DataLiveRoomInfo roomInfo, int tab, boolean isPlayback) {
        AudiencePanelDialog dialog = new AudiencePanelDialog();
        Bundle args = new Bundle();
        args.putSerializable(KEY_ROOM_INFO, roomInfo);
        args.putInt(KEY_TAB, tab);
        args.putBoolean(KEY_PLAYBACK, isPlayback);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnUserCardClickListener(OnUserCardClickListener listener) {
        this.userCardClickListener = listener;
    }

    /**
     * 打开面板并切到指定页签.
     */
    public void show(FragmentManager fragmentManager, int tab, boolean isLiving) {
        this.isLiving = isLiving;
        if (getArguments() != null) {
            // Writing the tab into the arguments makes onViewCreated open on it when the dialog is
            // shown for the first time.
            getArguments().putInt(KEY_TAB, tab);
        }
        // When the dialog is already added, the tab is switched in place instead of calling show
        // again, which would fail for a fragment that is already added.
        if (isAdded()) {
            selectTab(tab);
        } else {
            show(fragmentManager, TAG);
        }
    }

    public void showTab(FragmentManager fragmentManager, int tab, boolean isLiving) {
        show(fragmentManager, tab, isLiving);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabs = new LinearLayout(inflater.getContext());
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        int[] titles = {R.string.live_panel_tab_guard, R.string.live_panel_tab_rank, R.string.live_panel_tab_audience};
        int pad = (int) (12 * inflater.getContext().getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tab = new TextView(inflater.getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad, pad, pad);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            tabViews[i] = tab;
            // Zero width with weight 1 splits the row evenly among the three labels.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(tabs);
        FrameLayout content = new FrameLayout(inflater.getContext());
        containerId = View.generateViewId();
        content.setId(containerId);
        int height = (int) (inflater.getContext().getResources().getDisplayMetrics().heightPixels * 0.6f);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        selectTab(getArguments() == null ? TAB_GUARD : getArguments().getInt(KEY_TAB));
    }

    private void selectTab(int tab) {
        // Out-of-range values, and calls made before the view exists or after it is gone, are
        // ignored; tabViews is only filled once the view is created.
        if (tab < TAB_GUARD || tab > TAB_AUDIENCE || getView() == null) {
            return;
        }
        currentTab = tab;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == tab);
        }
        DataLiveRoomInfo roomInfo = getArguments() == null ? null
                : (DataLiveRoomInfo) getArguments().getSerializable(KEY_ROOM_INFO);
        // With no room info only the tab highlight changes, and the content area keeps its
        // previous fragment.
        Fragment fragment = createTabFragment(tab, roomInfo);
        if (fragment != null) {
            // commitAllowingStateLoss avoids an exception if the state has already been saved, at
            // the cost of the change being lost on restore.
            getChildFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
        }
    }

    private Fragment createTabFragment(int tab, DataLiveRoomInfo roomInfo) {
        if (roomInfo == null) {
            return null;
        }
        switch (tab) {
            case TAB_GUARD: {
                GuardianGroupFragment fragment = GuardianGroupFragment.newInstance(roomInfo, 0);
                fragment.setUserCardListener(userCardClickListener);
                return fragment;
            }
            case TAB_RANK: {
                // The viewer counts as the anchor when the room's uid equals the logged-in
                // account's uid.
                boolean isAnchor = roomInfo.getUid() == ServiceLocator.getInstance().getAccountService().getUid();
                // Room id and anchor uid go as a two-element array, together with FROM_TYPE_ROOM,
                // which marks the ranking as viewed inside a room.
                GuardRankingFragment fragment = GuardRankingFragment.newInstance(FROM_TYPE_ROOM, new long[]{roomInfo.getRoomId(),
                        roomInfo.getUid()}, 0, isAnchor, roomInfo.getUid(), roomInfo.getNickName(), false, 0);
                fragment.setUserCardListener(userCardClickListener);
                return fragment;
            }
            // Covers TAB_AUDIENCE, since selectTab has already rejected other values.
            default: {
                AudienceFragment fragment = AudienceFragment.newInstance(roomInfo.getRoomId(), roomInfo.getTitle());
                fragment.setUserCardListener(userCardClickListener);
                return fragment;
            }
        }
    }
}
