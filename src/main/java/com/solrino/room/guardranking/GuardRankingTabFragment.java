/*
 * Shows one tab of a guard ranking as a pull-to-refresh list and routes row taps to a
 * GuardRankingTabPresenter. newInstance packs the tab name, room or user id, anchor flag, entry
 * point and current room id into saved data. onPreCreateView unpacks them into fields, and
 * onPostCreateView styles the list for non-navigation entry points, hands the arguments to the
 * presenter and schedules the first refresh. The presenter reports back through GuardRankingView
 * methods, which fill the adapter, open the manager and blacklist dialogs, and update a user's
 * rank. Name taps and profile updates are forwarded to an optional GuardActionCallback.
 */
package com.solrino.room.guardranking;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.Presenter;
import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.DataGuardRanking;
import com.solrino.base.mvp.BaseMvpListFragment;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;

import java.util.List;

public class GuardRankingTabFragment extends BaseMvpListFragment implements ItemEventListener
        , GuardRankingAdapter.GuardRankingClickListener, GuardRankingView {

    public static final String TAG = "Android_GuardRankingFragment";
    public static final String KEY_TAB_NAME = "guard_ranking_tab_name";
    /**
     * This key string is the same one that GuardIntimacyRankingPresenter.readArguments reads.
     */
    public static final String KEY_ROOM_OR_UID = "roomId_or_uid";
    public static final String KEY_CURR_ROOM_UID = "curr_room_uid";
    private static final String KEY_IS_ANCHOR = "is_anchor";
    private static final String KEY_FROM_TYPE = "from_type";

    /**
     * Optional; every use of it is null-checked.
     */
    private GuardActionCallback listener;
    private String tabName;
    private boolean mIsAnchor;
    /**
     * Entry point, which switches styling, load-more and the room-owner rules below.
     */
    private int mFromType;
    private long currRoomUid;

    /**
     * Both factories delegate to protected methods that a subclass can override.
     */
    @Override
    protected FooterRecyclerAdapter createAdapter() {
        return createRankingAdapter();
    }

    @Override
    protected Presenter createPresenter() {
        return createRankingPresenter();
    }

    /**
     * @param tabName  榜单类型
     * @param roomUid  如果在守护榜单,则是 房号, 进入个人主页则是 用户ID
     * @param isAnchor 是否是主播
     * @param fromType 从哪个模块进入的,0 在导航里查看, 1,在直播间里查看,2,在个人主页里查看
     * @param currRoomUid 当前房间号
     * @return GuardRankingTabFragment
     */
    public static GuardRankingTabFragment newInstance(String tabName, long roomUid, boolean isAnchor, int fromType, long currRoomUid) {
        Bundle args = new Bundle();
        args.putString(KEY_TAB_NAME, tabName);
        args.putLong(KEY_ROOM_OR_UID, roomUid);
        args.putBoolean(KEY_IS_ANCHOR, isAnchor);
        args.putInt(KEY_FROM_TYPE, fromType);
        args.putLong(KEY_CURR_ROOM_UID, currRoomUid);

        GuardRankingTabFragment fragment = new GuardRankingTabFragment();
        // The arguments go in through setSavedData and are read back with getSavedData in
        // onPreCreateView and onPostCreateView.
        fragment.setSavedData(args);
        return fragment;
    }

    @Override
    protected void onPreCreateView(ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getSavedData();
        tabName = args.getString(KEY_TAB_NAME);
        mIsAnchor = args.getBoolean(KEY_IS_ANCHOR);
        mFromType = args.getInt(KEY_FROM_TYPE);
        currRoomUid = args.getLong(KEY_CURR_ROOM_UID);
    }

    @Override
    protected void onPostCreateView(ViewGroup container, Bundle savedInstanceState) {
        // Live-room and profile entry points get a transparent background, a custom refresh header
        // and a restyled footer; navigation keeps the defaults.
        if (mFromType != 0) {
            rootView.setBackgroundColor(Color.TRANSPARENT);
            setRefreshHeaderView((GuardRankingRefreshHeaderView) LayoutInflater.from(getContext()).inflate(R.layout.layout_refresh_header_guard, null));
            setupFooter();
        }

        // The arguments reach the presenter before the delayed refresh in scrollToTop fires, so
        // the first request already has the ids.
        loadData(getSavedData());
        bindPresenterCallbacks();
        // Load-more starts enabled only for the navigation entry point.
        setLoadingMore(mFromType == 0 ? true : false);
    }

    private void setupFooter() {
        // The layout is assumed to include the swipe footer; these lookups are not null-checked.
        View footerView = rootView.findViewById(R.id.swipe_load_more_footer);
        ImageView loadMoreArrowView = footerView.findViewById(R.id.ivArrow);
        ImageView loadMoreRefreshView = footerView.findViewById(R.id.ivRefresh);
        TextView loadMoreTextView = footerView.findViewById(R.id.tvLoadMore);
        loadMoreTextView.setTextColor(getResources().getColor(R.color.color_E9E8E8));
        loadMoreArrowView.setBackgroundResource(R.drawable.pic_me_loading01_light);
        //加载更多
        loadMoreRefreshView.setBackgroundResource(R.drawable.mini_card_connect_mic_animator);
    }

    private void bindPresenterCallbacks() {
        // The adapter reports both generic item clicks and ranking-specific clicks to this
        // fragment.
        GuardRankingAdapter adapter = (GuardRankingAdapter) getAdapter();
        if (adapter != null) {
            adapter.setItemClickListener(this);
            adapter.setListener(this);
        }
    }


    @Override
    protected RefreshView createView() {
        // The fragment acts as its own RefreshView.
        return this;
    }

    @Override
    protected boolean shouldShowTopContainer() {
        return false;
    }



    private void loadData(Bundle args) {
        GuardRankingTabPresenter presenter = (GuardRankingTabPresenter) getPresenter();
        presenter.readArguments(args);
        scrollToTop();
    }

    public void scrollToTop() {
        if (swipeToLoadLayout != null) {
            // The scroll and reload run 200 ms later on the swipe layout's queue; if there is no
            // swipe layout, neither happens.
            swipeToLoadLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(0);
                    GuardRankingTabPresenter presenter = (GuardRankingTabPresenter) getPresenter();
                    // Every scrollToTop call therefore also triggers a ranking refresh.
                    presenter.refreshRanking();
                }
            }, 200);
        }
    }

    protected GuardRankingAdapter createRankingAdapter() {
        DataLogin login = ServiceLocator.getInstance().getAccountService().getCurrentUser();
        // -1 means no host uid is passed to the adapter.
        long hostUid = -1L;
        // 在直播间查看自己房间的榜单时, 非 tab_2 的榜单传入主播 uid
        if (login != null && mFromType == 1 && login.getUid() == currRoomUid) {
            String tabName = this.tabName;
            if (tabName != null && !tabName.equals(getString(R.string.guard_ranking_tab_2))) {
                hostUid = currRoomUid;
            }
        }
        return new GuardRankingAdapter(getContext(), mFromType, hostUid);
    }

    protected GuardRankingTabPresenter createRankingPresenter() {
        return new GuardRankingTabPresenter();
    }

    @Override
    public void onItemLongClick(View view, int position) {


    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.icon_empty_dynamic;
    }

    @Override
    public void onLoadMore() {
        GuardRankingTabPresenter presenter = (GuardRankingTabPresenter) getPresenter();
        // Paging state lives in the presenter, not in the fragment.
        presenter.loadNextPage();
    }

    @Override
    public void onRefresh() {
        GuardRankingTabPresenter presenter = (GuardRankingTabPresenter) getPresenter();
        presenter.refreshRanking();
    }

    @Override
    public void showRankingList(List<DataGuardRanking> dataList, boolean isRefresh) {
        if (getAdapter() == null) {
            return;
        }
        GuardRankingAdapter adapter = (GuardRankingAdapter) getAdapter();
        // The given list replaces the adapter data; isRefresh is not consulted here.
        adapter.setData(dataList);
    }

    @Override
    public void showAddBlacklistDialog(String name, long uid, ActionSheetDialog dialog, boolean isManager) {
        new CommonDialog(getContext())
                .useDefaultStyle()
                .setMessage(String.format(getString(R.string.add_to_backlist_msg), name))
                .setPositiveButton(R.string.common_confirm)
                .setNegativeButton(R.string.common_cancel)
                .setConfirmListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        GuardRankingTabPresenter presenter = (GuardRankingTabPresenter) getPresenter();
                        // Adds the uid first, then closes the menu dialog if one was passed in.
                        presenter.addToBlacklist(uid);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        EventTracker.trackClick(getContext(), "add_blacklist_windowshow_click");
                    }
                }).show();
    }

    @Override
    public void showManageMenu(String name, long uid, boolean inBlackList, boolean isManager) {
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
        setDialogBottomStyle(dialog);

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_host_manage_menu, null);
        TextView tvRemove = contentView.findViewById(R.id.tv_remove_user_from_managerlist);
        // One row toggles between removing a current manager and adding a new one.
        tvRemove.setText(isManager ? R.string.host_manage_menu_remove_user : R.string.host_manage_menu_add_manager);
        tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isManager) {
                    GuardRankingTabPresenter presenter = (GuardRankingTabPresenter) getPresenter();
                    presenter.removeManager(uid, true);
                } else {
                    GuardRankingTabPresenter presenter = (GuardRankingTabPresenter) getPresenter();
                    presenter.addManager(uid, name);
                }
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_managers_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuardRankingTabPresenter presenter = (GuardRankingTabPresenter) getPresenter();
                presenter.showManagerList();

                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_add_black).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes right after the confirmation dialog opens; confirming later
                // calls dismiss on the menu again.
                showAddBlacklistDialog(name, uid, dialog, isManager);
                dialog.dismiss();

                EventTracker.trackClick(getContext(), "click_usercard_adminmenu_defriend");
            }
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentLayout(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void setDialogBottomStyle(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);  //添加动画
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0; // 新位置X坐标
            // With bottom gravity and x at 0, y is set to the full screen height in pixels.
            lp.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels; // 新位置Y坐标
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    public void updateRankingPosition(long uid, int position) {
        // Only the adapter row for this uid is updated, and only when an adapter exists.
        if (getAdapter() != null) {
            ((GuardRankingAdapter) getAdapter()).setRankData(uid, position);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Example: in a live room on a tab other than tab_2, the room owner tapping row 0 only
        // makes that row unclickable; any other row, viewer or tab goes on to the normal path.
        if (!tabName.equals(getString(R.string.guard_ranking_tab_2))
                && mFromType == 1
                && ServiceLocator.getInstance().getAccountService().getCurrentUid() == currRoomUid
                && position == 0) {
            // 在直播间, 用户榜, 当前用户是主播, 点击第一名时 不触发点击事件
            view.setClickable(false);
        } else {
            if (getAdapter() == null) return;
            DataGuardRanking info = ((GuardRankingAdapter) getAdapter()).getItem(position);
            // Stealth entries and missing items both just show the invisible-user toast.
            if (info != null && !info.isStealthState()) {
                GuardRankingTabPresenter presenter = (GuardRankingTabPresenter) getPresenter();
                // The anchor flag, entry point and tab name go along so the presenter can pick the
                // action.
                presenter.onRankingItemClick(info.getUid(), info.getNickname(), mIsAnchor, mFromType, tabName);
            } else {
                ToastUtils.show(getString(R.string.invisible_enter_tip));
            }
        }
    }

    @Override
    public void onHeadClick() {
        // The callback's onRefresh runs before the manager menu opens.
        if (listener != null) {
            listener.onRefresh();
        }
        GuardRankingTabPresenter presenter = (GuardRankingTabPresenter) getPresenter();
        // The head passes position type 10 with the current user's uid, while onUserIdentifyClick
        // passes 20 with the tapped uid.
        presenter.openManagerMenu(mFromType, mIsAnchor, 10, ServiceLocator.getInstance().getAccountService().getCurrentUid());
    }

    @Override
    public void onUserIdentifyClick(long uid) {
        GuardRankingTabPresenter presenter = (GuardRankingTabPresenter) getPresenter();
        presenter.openManagerMenu(mFromType, mIsAnchor, 20, uid);
    }

    @Override
    public void onUserNameClick(long uid) {
        // Without a listener the tap is ignored.
        if (listener != null) {
            listener.onUserClick(uid);
        }
    }


    public void setListener(GuardActionCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onUserInfoUpdated(long uid, String alias) {
        // Alias updates are only forwarded; the list itself is not changed here.
        if (listener != null) {
            listener.onUserInfoUpdated(uid, alias);
        }
    }
}
