/*
 * Shows the live-room anchor ranking as a bottom sheet 80% of the screen tall, with a single tab
 * holding one LiveAnchorRankFragment. That fragment is built from the values set on the dialog
 * before its view exists. The dialog listens to the fragment for rank changes, rule URLs, support
 * clicks and refresh events, and passes support and user-card clicks on to its own listeners. The
 * refresh button spins for at least 2 s while the current tab reloads. The spinner is released
 * only after both the RefreshHandler timer message and the fragment's onTabSelected callback have
 * arrived.
 */
package com.solrino.room.anchorrank;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.solrino.base.BaseFragment;
import com.solrino.base.adapter.TabFragmentAdapter;
import com.solrino.base.bean.data.DataLiveAhchorRank;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.view.tablayout.TabScrollScaleListener;
import com.solrino.base.view.tablayout.KilaTabLayout;
import com.solrino.base.view.viewpager.BottomSheetViewPager;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.RoomConfig;
import com.solrino.room.view.BottomSheetLiveDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 直播间榜单dialog.
 */
public class AnchorRankDialog extends BottomSheetLiveDialog implements View.OnClickListener,
        AnchorRankFragment.RankListener, LiveAnchorRankFragment.RankListener, LiveAnchorRankFragment.RankCallback {
    /**
     * Fraction of the screen height used both for the root container height and for the sheet's
     * peek height; on a 2000 px screen both become 1600 px.
     */
    private static final float HEIGHT_RATIO = 0.8f;
    /**
     * Indexed by tab position; setupViewPager reads tabTitles[i] for each tab, so it needs at
     * least as many entries as there are fragments (one here).
     */
    private String[] tabTitles;
    /**
     * Page selected on setup and again 100 ms later; nothing in this class changes it from 0.
     */
    private int currentTab = 0;

    /**
     * The one fragment shown, kept so later rank data and refresh requests reach it; null until
     * createFragments runs.
     */
    private LiveAnchorRankFragment rankFragment = null;

    private KilaTabLayout tabLayout;
    private ViewPager viewPager;

    private ImageButton refreshButton;
    private ImageButton rulesButton;
    private TabFragmentAdapter pagerAdapter;
    /**
     * Last rank data handed in; given to the fragment when it is created, so data set before the
     * view exists is not lost.
     */
    private DataLiveAhchorRank anchorRankData;
    /**
     * Read only in createFragments, where it becomes the fragment's support-hidden flag.
     */
    private boolean hostMode;
    /**
     * Read only in createFragments, where it becomes the fragment's countdown flag.
     */
    private boolean liveRoom;
    private ObjectAnimator refreshAnimator;

    /**
     * The refreshing flag blocks repeated clicks, timerExpired is set by the 2 s MSG_REFRESH, and
     * dataLoaded is set by onTabSelected; the spinner stops only once timerExpired and dataLoaded
     * are both true.
     */
    private boolean refreshing = false;
    private boolean timerExpired = false;
    private boolean dataLoaded = false;

    private static final int MSG_REFRESH = 1;
    /**
     * Used both as the rotation duration and as the MSG_REFRESH delay, so the shortest spin is one
     * full animation run.
     */
    private static final int REFRESH_TIMEOUT_MS = 2000;

    private RefreshHandler refreshHandler;
    /**
     * Passed to the fragment through setLiveMode.
     */
    private boolean showSupportButton = false;

    /**
     * Tab the fragment opens on, passed through setSelectedTab.
     */
    private int rankType;

    // 规则url
    private String ruleUrl;

    /**
     * Read at click time in onSupportClick, so it may be set at any point.
     */
    private SupportClickListener supportClickListener;

    /**
     * Receives support clicks; registered through setDismissListener.
     */
    public interface SupportClickListener {
        void onLiveAnchorRankSupportClicked();
    }

    /**
     * Handed to the fragment through setRankHelper at creation; setting it afterwards does not
     * reach an existing fragment.
     */
    private OnUserCardClickListener userCardClickListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_live_anchor_rank_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must exist before setupViewPager and onStart, because startRefreshAnimation posts to it;
        // created with no Looper argument on this thread, so its messages run here.
        refreshHandler = new RefreshHandler();
        refreshHandler.bindDialog(this);

        // One title, matching the one fragment from createFragments.
        tabTitles = new String[]{
                getString(R.string.live_dialog_anchor_rank_kila_rank),
        };

        tabLayout = (KilaTabLayout) view.findViewById(R.id.fragment_anchor_rank_tabLayout);
        tabLayout.setTabMode(0);
        tabLayout.setTabGravity(1);
        tabLayout.setNeedSwitchAnimation(true);
        tabLayout.setIndicatorWidthWrapContent(true);

        LinearLayout rootContainer = (LinearLayout) view.findViewById(R.id.live_anchor_rank_dialog_root_container);
        // The height comes from the screen size, not from the content; for example, a 2340 px
        // screen gives a 1872 px container.
        int height = DensityUtils.getScreenHeight(getContext());

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) rootContainer.getLayoutParams();
        lp.height = (int) (height * HEIGHT_RATIO);
        rootContainer.setLayoutParams(lp);

        viewPager = (BottomSheetViewPager) view.findViewById(R.id.fragment_anchor_rank_viewPager);

        // The fragment copies the dialog's setter values at this point, so callers must set them
        // before the view is created.
        setupViewPager(getChildFragmentManager());

        refreshButton = (ImageButton) view.findViewById(R.id.live_dialog_anchor_rank_refresh);
        refreshButton.setOnClickListener(this);

        rulesButton = (ImageButton) view.findViewById(R.id.live_dialog_anchor_rank_rules);
        rulesButton.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // The peek height equals the container height, so a collapsed sheet keeps the same 80%
        // height.
        behavior.setPeekHeight((int) (DensityUtils.getScreenHeight(getContext()) * HEIGHT_RATIO));
        // Spins for the first load on every start; refreshing stays false here, so refresh() is
        // not blocked during this spin.
        startRefreshAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending MSG_REFRESH so the timer cannot change flags after the dialog is
        // destroyed.
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Builds the fragments, binds them to the pager and tab layout, and gives each tab the custom
     * rank tab view and its title. If any tab is missing it returns null and skips the transformer
     * and selection steps; otherwise it returns the fragment list, which the caller ignores.
     */
    private ArrayList<BaseFragment> setupViewPager(FragmentManager fragmentManager) {
        ArrayList<BaseFragment> fragments = createFragments();
        pagerAdapter = new TabFragmentAdapter(fragmentManager, fragments);
        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
            // Keeps up to two pages on each side of the current one alive.
            viewPager.setOffscreenPageLimit(2);
            // Tabs exist only after this call, so the loop below must follow it.
            tabLayout.setupWithViewPager(viewPager);
            int tabCount = tabLayout.getTabCount();

            for (int i = 0; i < tabCount; i++) {
                KilaTabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab == null) {
                    return null;
                }
                tab.setCustomView(R.layout.live_dialog_rank_tab_item);
                tab.setText(tabTitles[i]);
            }

            tabLayout.refreshTabs();
            com.solrino.base.view.tablayout.TabScrollScaleListener tabScale = new com.solrino.base.view.tablayout.TabScrollScaleListener(tabLayout, viewPager);
            // the selected title grows by a fifth, so it still fits its tab (主播榜 whole, not cut to 播榜)
            tabScale.setScaleFactor(0.2f);
            // Registers tabScale as the page transformer, so it is called as pages scroll.
            viewPager.setPageTransformer(false, tabScale, 0);
            viewPager.setCurrentItem(currentTab);

            //延迟处理一次
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(currentTab, true);
                }
            }, 100);
        }
        return fragments;
    }

    /**
     * Creates the single LiveAnchorRankFragment and copies the dialog's flags, listeners and data
     * into it. These are copies taken once, so every setter except setAnchorRankData has no effect
     * after this runs. The dialog registers itself for rank info, support clicks and callbacks.
     */
    private ArrayList<BaseFragment> createFragments() {
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        LiveAnchorRankFragment anchorRankFragment = new LiveAnchorRankFragment();
        anchorRankFragment.setShowHourTab(RoomConfig.hourTabEnabled);
        anchorRankFragment.setRankInfoListener(this);
        anchorRankFragment.setRankHelper(userCardClickListener);
        anchorRankFragment.setSupportListener(this);
        anchorRankFragment.setSupportHidden(hostMode);
        anchorRankFragment.setShowCountdown(liveRoom);
        anchorRankFragment.setSelectedTab(rankType);
        anchorRankFragment.setLiveMode(showSupportButton);
        rankFragment = anchorRankFragment;
        anchorRankFragment.setRankData(anchorRankData);

        // 监听回调
        anchorRankFragment.setCallback(this);

        fragments.add(anchorRankFragment);
        return fragments;
    }

    /**
     * Stores the data for a fragment not yet created and forwards it to an existing one, so it
     * works whether called before or after the view exists.
     */
    public void setAnchorRankData(DataLiveAhchorRank dataLiveAhchorRank) {
        anchorRankData = dataLiveAhchorRank;
        if (rankFragment != null) {
            rankFragment.setRankData(dataLiveAhchorRank);
        }
    }

    /**
     * Closes the dialog when the fragment reports a rank change; allowing state loss lets this run
     * even after the host has saved its state.
     */
    @Override
    public void onRankChanged() {
        dismissAllowingStateLoss();
    }

    /**
     * Stores the URL for the rules button; until this arrives, ruleUrl is null and onClick passes
     * null to PageRouter.open.
     */
    @Override
    public void onRulesLoaded(String url) {
        // 规则url
        ruleUrl = url;
    }

    /**
     * The type is ignored; any call marks the data as loaded. Data arriving at 500 ms waits for
     * the timer at 2000 ms, while data arriving at 3000 ms stops the spinner at once because the
     * timer has already fired.
     */
    @Override
    public void onTabSelected(int type) {
        dataLoaded = true;
        checkRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.live_dialog_anchor_rank_refresh) {
            refresh();

        } else if (id == R.id.live_dialog_anchor_rank_rules) {
            PageRouter.open(getContext(), ruleUrl);

        }
    }

    /**
     * Ignored while a refresh is running. Otherwise it clears both completion flags and cancels
     * any pending MSG_REFRESH, so a timer left over from an earlier spin cannot end the new one
     * early. It then restarts the spin and asks the fragment to reload its current tab.
     */
    private void refresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;

        dataLoaded = false;
        timerExpired = false;
        refreshHandler.removeCallbacksAndMessages(null);

        startRefreshAnimation();

        if (rankFragment != null) {
            // 刷新当前tab排行榜
            rankFragment.refreshCurrentTab();
        }
    }

    /**
     * Builds the animator once and reuses it: two full turns (720 degrees) over 2000 ms on the
     * cubic curve below. It then posts MSG_REFRESH with the same 2000 ms delay.
     */
    private void startRefreshAnimation() {
        if (refreshAnimator == null) {
            refreshAnimator = ObjectAnimator.ofFloat(refreshButton, "rotation", 0, 720);
            refreshAnimator.setDuration(REFRESH_TIMEOUT_MS);

            // 自定义三次贝塞尔插值器
            PathInterpolator pathInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
            refreshAnimator.setInterpolator(pathInterpolator);
        }
        refreshAnimator.start();

        // 延迟消息，2秒后标记计时结束，数据也已刷新时停止刷新动画
        Message msg = Message.obtain();
        msg.what = MSG_REFRESH;
        refreshHandler.sendMessageDelayed(msg, REFRESH_TIMEOUT_MS);
    }

    /**
     * Clears refreshing so the next click is accepted, and clears any view animation on the
     * button.
     */
    private void stopRefreshAnimation() {
        refreshing = false;
        refreshButton.clearAnimation();
    }

    /**
     * On the fragment's signal, resets both flags, marks a refresh as running, cancels the pending
     * timer and restarts the spin. Unlike refresh(), it has no busy check and does not ask the
     * fragment to reload.
     */
    @Override
    public void onRankRefresh() {

        stopRefreshAnimation();
        timerExpired = false;
        dataLoaded = false;
        refreshing = true;
        refreshHandler.removeCallbacksAndMessages(null);
        startRefreshAnimation();
    }

    /**
     * Holds the dialog weakly, so a queued message does not keep a closed dialog alive; a message
     * arriving after the dialog was collected, or before bindDialog, is dropped.
     */
    private static class RefreshHandler extends Handler {
        private WeakReference<AnchorRankDialog> dialogRef;

        public void bindDialog(AnchorRankDialog dialog) {
            this.dialogRef = new WeakReference<AnchorRankDialog>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialogRef == null) {
                return;
            }
            if (dialogRef.get() == null) {
                return;
            }
            AnchorRankDialog dialog = dialogRef.get();

            if (msg.what == MSG_REFRESH) {
                // Marks the 2 s minimum as done, then stops the spinner only if the data has
                // already arrived.
                dialog.timerExpired = true;
                dialog.checkRefreshComplete();
            }
        }
    }

    /**
     * Forwards the fragment's support click; does nothing when no listener was set.
     */
    @Override
    public void onSupportClick() {
        if (supportClickListener != null) {
            supportClickListener.onLiveAnchorRankSupportClicked();
        }
    }

    /**
     * Like setLiveRoom, setRankType, setShowSupportButton and setUserCardClickListener, this only
     * stores a value that createFragments reads, so it must be called before the dialog's view is
     * created.
     */
    public void setHostMode(boolean hostMode) {
        this.hostMode = hostMode;
    }

    public void setLiveRoom(boolean liveRoom) {
        this.liveRoom = liveRoom;
    }

    /**
     * Registers the listener fired by onSupportClick.
     */
    public void setDismissListener(SupportClickListener listener) {
        this.supportClickListener = listener;
    }

    public void setUserCardClickListener(OnUserCardClickListener userCardClickListener) {
        this.userCardClickListener = userCardClickListener;
    }

    /**
     * The only place the spinner stops; it needs both flags, which the timer message and
     * onTabSelected can set in either order.
     */
    private void checkRefreshComplete() {
        if (dataLoaded && timerExpired) {
            stopRefreshAnimation();
        }
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public void setShowSupportButton(boolean showSupportButton) {
        this.showSupportButton = showSupportButton;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
