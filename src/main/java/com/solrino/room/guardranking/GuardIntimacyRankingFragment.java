/*
 * Shows one page of a guard intimacy ranking list inside a base MVP list fragment, with a
 * presenter that loads pages and an adapter that renders them. Arguments travel from newInstance
 * through setSavedData into onPreCreateView, which copies the style flags into fields, and into
 * the presenter through readArguments. After the view is created, a delayed task scrolls to the
 * top and asks the presenter for the first page, and results come back through showRankingList
 * into the adapter. Taps are either forwarded to the presenter with the cached flags or reported
 * to an optional GuardActionCallback.
 */
package com.solrino.room.guardranking;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.Presenter;
import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.DataGuardRanking;
import com.solrino.base.mvp.BaseMvpListFragment;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ToastUtils;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;

import java.util.List;

/**
 * 守护亲密度榜
 */
public class GuardIntimacyRankingFragment extends BaseMvpListFragment<GuardIntimacyRankingPresenter, DataGuardRanking, GuardIntimacyRankingAdapter>
        implements ItemEventListener, GuardIntimacyRankingAdapter.OnRankingActionListener, GuardRankingListView {
    public static final String TAG = "Android_GuardIntimacyRankingFragment";

    public static final String KEY_TAB_NAME = "guard_ranking_tab_name";
    public static final String KEY_ROOM_ID_OR_UID = "roomId_or_uid";
    public static final String KEY_CURR_ROOM_UID = "curr_room_uid";
    private static final String KEY_IS_ANCHOR = "is_anchor";
    private static final String KEY_FROM_TYPE = "from_type";


    /**
     * Filled from the saved bundle in onPreCreateView; until then they hold Java defaults (null,
     * false, 0, 0).
     */
    private String tabName;
    private boolean isAnchor;
    private int fromType;
    private long roomUid;

    /**
     * Optional receiver for item and honor taps; when null, valid item taps and honor taps have no
     * effect.
     */
    private GuardActionCallback listener;

    @Override
    protected boolean shouldShowTopContainer() {
        return false;
    }

    @Override
    protected FooterRecyclerAdapter createAdapter() {
        return buildAdapter();
    }

    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected RefreshView createView() {
        return this;
    }

    /**
     * roomUid and currRoomUid go under separate keys, and only currRoomUid is read back into the
     * roomUid field, while the whole bundle is also handed to the presenter.
     */
    public static GuardIntimacyRankingFragment newInstance(String tabName, long roomUid, boolean isAnchor, int fromType, long currRoomUid) {
        Bundle args = new Bundle();
        args.putString(KEY_TAB_NAME, tabName);
        args.putLong(KEY_ROOM_ID_OR_UID, roomUid);
        args.putBoolean(KEY_IS_ANCHOR, isAnchor);
        args.putInt(KEY_FROM_TYPE, fromType);
        args.putLong(KEY_CURR_ROOM_UID, currRoomUid);
        GuardIntimacyRankingFragment fragment = new GuardIntimacyRankingFragment();
        fragment.setSavedData(args);
        return fragment;
    }

    @Override
    protected void onPreCreateView(ViewGroup rootView, Bundle savedInstanceStates) {
        // Reads the bundle stored by newInstance; missing keys fall back to null, false or 0.
        Bundle bundle = getSavedData();
        tabName = bundle.getString(KEY_TAB_NAME);
        isAnchor = bundle.getBoolean(KEY_IS_ANCHOR);
        fromType = bundle.getInt(KEY_FROM_TYPE);
        // Loaded from KEY_CURR_ROOM_UID, so buildAdapter compares the login uid against the
        // current room uid argument.
        roomUid = bundle.getLong(KEY_CURR_ROOM_UID);
    }

    @Override
    protected void onPostCreateView(ViewGroup rootView, Bundle savedInstanceStates) {
        // Any nonzero fromType switches to the overlay look: transparent root, the custom pull
        // header and a restyled footer; with fromType 0 the base fragment's default header and
        // footer stay.
        if(fromType != 0) {
            this.rootView.setBackgroundColor(Color.TRANSPARENT);
            GuardRankingRefreshHeaderView headerLayout = (GuardRankingRefreshHeaderView) LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_refresh_header_guard, null);
            setRefreshHeaderView(headerLayout);

            setupFooter();
        }

        // The presenter must receive the arguments before the first page load that bindAdapterData
        // schedules.
        Bundle savedData = this.getSavedData();
        bindAdapterData(savedData);
        bindAdapterListeners();
        // The flag is true only when fromType is 0, so every overlay variant passes false.
        setLoadingMore(fromType == 0);
    }
    /**
     * Assumes the footer and its arrow, refresh and text views exist in the layout, since none of
     * the lookups is null-checked.
     */
    private void setupFooter(){
        View footer = rootView.findViewById(R.id.swipe_load_more_footer);
        ImageView arrowImage = (ImageView)footer.findViewById(R.id.ivArrow);
        ImageView refreshView = (ImageView) footer.findViewById(R.id.ivRefresh);
        TextView footerText = (TextView) footer.findViewById(R.id.tvLoadMore);
        footerText.setTextColor(getResources().getColor(R.color.color_E9E8E8));
        arrowImage.setBackgroundResource(R.drawable.pic_me_loading01_light);
        refreshView.setBackgroundResource(R.drawable.mini_card_connect_mic_animator);
    }

    private void bindAdapterListeners() {
        // When the adapter is not available yet, the click and action listeners stay unbound.
        GuardIntimacyRankingAdapter adapter = (GuardIntimacyRankingAdapter) getAdapter();
        if (adapter != null) {
            adapter.setItemClickListener(this);
            adapter.setActionListener(this);
        }
    }

    private void bindAdapterData(Bundle savedData) {
        ((GuardIntimacyRankingPresenter) getPresenter()).readArguments(savedData);
        scrollToTop();
    }

    /**
     * Delays the scroll and first-page reload by 200 ms so they run after the current creation
     * pass finishes; if swipeToLoadLayout is null nothing is scheduled and no initial load
     * happens.
     */
    public void scrollToTop() {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(0);
                    ((GuardIntimacyRankingPresenter) getPresenter()).reloadFirstPage();
                }
            }, 200);
        }
    }

    /**
     * Chooses the anchor uid passed to the adapter, with -1 meaning none. It relies on fields set
     * in onPreCreateView, so if it ran earlier fromType would be 0 and the result would be -1.
     * Example: login uid 500, fromType 1 and roomUid 500 give 500 on any tab whose name differs
     * from the second tab's string, and -1 on that second tab.
     */
    protected GuardIntimacyRankingAdapter buildAdapter() {
        DataLogin userInfo = ServiceLocator.getInstance().getAccountService().getLoginData();
        long anchorUid = -1;
        // Pass the room uid only when the logged-in user owns the room and this is not the second tab
        if(userInfo!=null && fromType==1 && userInfo.getUid()==roomUid && (tabName!=null && !tabName.equals(getString(R.string.guard_ranking_tab_2)))) {
            anchorUid = roomUid;
        }
        return new GuardIntimacyRankingAdapter(getContext(), fromType, anchorUid);
    }

    protected GuardIntimacyRankingPresenter buildPresenter() {
        return new GuardIntimacyRankingPresenter();
    }

    @Override
    public void onLoadMore() {
        ((GuardIntimacyRankingPresenter) getPresenter()).loadNextPage();
    }

    @Override
    public void onRefresh() {
        ((GuardIntimacyRankingPresenter) getPresenter()).reloadFirstPage();
    }

    @Override
    public void showRankingList(List<DataGuardRanking> list, boolean hasNext) {
        if (null == getAdapter()) {
            return;
        }
        if (null == list || list.size() == 0) {
            return;
        }
        // The posted runnable looks up the adapter again when it runs, after the layout pass.
        if (recyclerView.isComputingLayout()) {  //防止调用adapter.notify*()时抛出异常
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    ((GuardIntimacyRankingAdapter) getAdapter()).setData(list);
                }
            });
        } else {
            ((GuardIntimacyRankingAdapter) getAdapter()).setData(list);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a page-show event on every resume, not only on the first display, tagged with this
        // fragment's page id.
        AnalyticsTracker.getInstance().newEvent("default", "show_rank_fans_guard")
                .setCurrentPageId(getCurrentPageId())
                .setType("7").commit();
    }

    @Override
    public String getCurrentPageId() {
        return "rank_fans_guard";
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // A null item is treated like a stealth one: the invisible-entry toast is shown and
        // nothing is reported to the listener.
        DataGuardRanking item = ((GuardIntimacyRankingAdapter) getAdapter()).getItem(position);
        if (item == null || item.isStealthState()) {
            ToastUtils.showToast(getString(R.string.invisible_enter_tip));
            return;
        }
        if (listener != null) {
            listener.onUserInfoUpdated(item.getUid(), item.getNickname());
        }
    }

    @Override
    public void onItemLongClick(View itemView, int position) {
    }

    /**
     * Avatar and user taps share handleManagerAction and differ only in the constant (10 or 20)
     * and the uid. The avatar path passes the logged-in user's uid, and the user path passes the
     * tapped uid.
     */
    @Override
    public void onAvatarClick() {
        ((GuardIntimacyRankingPresenter) getPresenter()).handleManagerAction(fromType,
                isAnchor,
                10,
                ServiceLocator.getInstance().getAccountService().getLoginUid());
    }

    @Override
    public void onUserClick(long uid) {
        ((GuardIntimacyRankingPresenter) getPresenter()).handleManagerAction(fromType,
                isAnchor,
                20,
                uid);
    }

    /**
     * Honor taps bypass the presenter and go straight to the callback, if one is set.
     */
    @Override
    public void onHonorClick(long uid) {
        if (listener != null) {
            listener.onUserClick(uid);
        }
    }

    /**
     * Can be replaced at any time; later taps go to the newest listener.
     */
    public void setListener(GuardActionCallback listener) {
        this.listener = listener;
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.icon_empty_dynamic;
    }
}
