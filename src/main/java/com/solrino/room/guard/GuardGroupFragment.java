/*
 * Shows the members of one guard group as a refreshable list and opens operation cards when a
 * member or an identity badge is tapped. Callers start it through ContainerActivity with a Bundle
 * holding the group ID, host flag, source type and optional room info, which are read back before
 * the view is created. Pull-to-refresh and load-more pass the group ID to GuardGroupPresenter,
 * which pushes pages back through showGuardGroups into the GuardGroupAdapter. The source type
 * picks which overload of showOperationCard a tap uses, and a missing or unknown type makes taps
 * do nothing.
 */
package com.solrino.room.guard;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.solrino.base.ContainerActivity;
import com.solrino.base.Presenter;
import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.DataGuardGroup;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.mvp.BaseMvpListFragment;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.user.ServiceLocator;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.manager.ManagerOperationHelper;

import java.util.List;

/**
 * 守护团 成员列表
 */

public class GuardGroupFragment extends BaseMvpListFragment
        implements ItemEventListener, GuardGroupAdapter.GuardGroupListener, GuardGroupView {

    public static final String TAG_PAGE_ANDROID = "Android_GuardGroupFragment";

    public static final String PAGE_NAME = "GuardGroupFragment";

    /**
     * Bundle keys shared by both start methods and onPreCreateView; each value must be read back
     * with the getter matching the type it was put with.
     */
    public static final String KEY_GROUP_ID = "key_group_id";
    public static final String KEY_IS_HOST = "key_is_host";
    public static final String KEY_FROM_TYPE = "key_from_type";

    /**
     * Source types stored under KEY_FROM_TYPE; the click handlers switch on them to choose the
     * room overload, which also takes liveRoomInfo, or the manager overload.
     */
    public static final int FROM_TYPE_ROOM = 10; // 直播间
    public static final int FROM_TYPE_MANAGER = 20; // 运营后台

    private long groupId;
    private boolean isHost;
    private int fromType = 0; // 来自直播间 或者 运营后台
    public static final String KEY_LIVE_ROOM_INFO = "key_live_room_info";
    private DataLiveRoomInfo liveRoomInfo;

    @Override
    protected FooterRecyclerAdapter createAdapter() {
        return createGuardAdapter();
    }

    @Override
    protected Presenter createPresenter() {
        return createGuardPresenter();
    }

    /**
     * 来自直播间的守护团列表
     *
     * @param context 上下文
     * @param groupId 主播的守护团的组ID
     */
    public static void startWithRoomInfo(Context context, long groupId, boolean isHost, DataLiveRoomInfo liveRoomInfo) {
        // Packs every argument onPreCreateView reads and marks the source as the live room.
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_GROUP_ID, groupId);
        bundle.putBoolean(KEY_IS_HOST, isHost);
        bundle.putInt(KEY_FROM_TYPE, FROM_TYPE_ROOM);
        bundle.putSerializable(KEY_LIVE_ROOM_INFO, liveRoomInfo);
        ContainerActivity.start(context, GuardGroupFragment.class, bundle);
    }

    /**
     * 指定来源的守护团列表
     *
     * @param context 上下文
     * @param groupId 主播的守护团的组ID
     * @param type    来源类型：FROM_TYPE_ROOM 或 FROM_TYPE_MANAGER
     */
    public static void startWithFromType(Context context, long groupId, int type) {
        // KEY_IS_HOST and KEY_LIVE_ROOM_INFO are not put here, so onPreCreateView reads isHost as
        // false and liveRoomInfo as null.
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_GROUP_ID, groupId);
        bundle.putInt(KEY_FROM_TYPE, type);
        ContainerActivity.start(context, GuardGroupFragment.class, bundle);
    }

    @Override
    protected RefreshView createView() {
        return this;
    }

    @Override
    protected void onPreCreateView(ViewGroup container, Bundle savedInstanceState) {
        super.onPreCreateView(container, savedInstanceState);
        // Arguments are read before the view is built, so the click handlers and the paging calls
        // below already see the group ID and source.
        groupId = getArguments().getLong(KEY_GROUP_ID);
        isHost = getArguments().getBoolean(KEY_IS_HOST);
        // A missing source type reads as 0, which matches neither FROM_TYPE_ROOM nor
        // FROM_TYPE_MANAGER, so both click handlers then fall to default and do nothing.
        fromType = getArguments().getInt(KEY_FROM_TYPE);
        liveRoomInfo = (DataLiveRoomInfo) getArguments().getSerializable(KEY_LIVE_ROOM_INFO);
    }

    @Override
    protected void onPostCreateView(ViewGroup container, Bundle savedInstanceState) {
        super.onPostCreateView(container, savedInstanceState);
        titleBar.setTiteTextView(getContext().getResources().getString(R.string.title_guard_group));
        // Casts getAdapter() to GuardGroupAdapter, which holds because createAdapter returns
        // createGuardAdapter; the fragment registers itself for both row taps and the
        // guard-specific callbacks.
        bindPresenterCallbacks();
    }

    /**
     * 对Adapter注册条目点击监听和守护团监听
     */
    private void bindPresenterCallbacks() {
        ((GuardGroupAdapter) getAdapter()).setItemClickListener((ItemEventListener) this);
        ((GuardGroupAdapter) getAdapter()).setListener(this);
    }

    @Override
    public void showGuardGroups(List<DataGuardGroup> guards) {
        // Skips the update while no adapter is attached.
        if (getAdapter() != null) {
            ((GuardGroupAdapter) getAdapter()).setData(guards);
        }

    }

    @Override
    public void onItemClick(View view, int position) {
        // A missing or empty list ends the tap early; otherwise position is used directly as the
        // index into that list.
        List<DataGuardGroup> data = ((GuardGroupAdapter) getAdapter()).getData();
        if (data == null || data.size() <= 0) {
            return;
        }
        DataGuardGroup guard = (DataGuardGroup) ((GuardGroupAdapter) getAdapter()).getData().get(position);
        if (null != guard) {
            DataLogin userResp = guard.getUserResp();
            if (null != userResp) {
                switch (fromType) {
                    case FROM_TYPE_ROOM: // 来自直播间
                        if (!isHost) { // 主播自己的守护不能点击
                            // Only the ID of the tapped member's DataLogin is passed, not the
                            // whole guard entry.
                            ManagerOperationHelper.showOperationCard(getContext(), liveRoomInfo, 30, userResp.getId());
                        }
                        break;
                    case FROM_TYPE_MANAGER: // 来自运营后台的房管/守护接口
                        ManagerOperationHelper.showOperationCard(getContext(), 30, userResp.getId());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    /**
     * Mirrors onItemClick for a tapped identity badge, but receives the uid directly and passes a
     * different fixed code to showOperationCard.
     */
    @Override
    public void onUserIdentityClick(long uid) {
        // 来自直播间 和 运营后台 对应的接口是不同体系的，所以要分开判断
        switch (fromType) {
            case FROM_TYPE_ROOM: // 来自直播间
                if (!isHost) { // 主播自己的守护不能点击
                    ManagerOperationHelper.showOperationCard(getContext(), liveRoomInfo, 20, uid);
                }
                break;
            case FROM_TYPE_MANAGER: // 来自运营后台的房管/守护接口
                ManagerOperationHelper.showOperationCard(getContext(), 20, uid);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataChanged() {
        // Opens a card for the signed-in account's uid from the account service, not for any list
        // entry.
        ManagerOperationHelper.showOperationCard(getContext(), 10, ServiceLocator.getInstance().getAccountService().getUid());
    }

    @Override
    public void onUserIdentityLongClick(long uid) {
        // Long-pressing an identity opens that user's guardian group page instead of an operation
        // card.
        GuardianGroupActivity.startByUid(getContext(), uid, 5);
    }

    /**
     * Both paging calls pass the fragment's group ID; the presenter keeps its own page index
     * between calls.
     */
    @Override
    public void onRefresh() {
        ((GuardGroupPresenter) getPresenter()).refresh(groupId);
    }

    @Override
    public void onLoadMore() {
        ((GuardGroupPresenter) getPresenter()).loadMore(groupId);
    }

    /**
     * Factory hooks used by createAdapter and createPresenter; an override must still return these
     * types because the fragment casts getAdapter() and getPresenter() to them.
     */
    protected GuardGroupAdapter createGuardAdapter() {
        return new GuardGroupAdapter();
    }

    protected GuardGroupPresenter createGuardPresenter() {
        return new GuardGroupPresenter();
    }

}
