/*
 * Hosts a room's audience list, a header that shows the total audience count, and a bottom bar for
 * the current user's noble status with an open, upgrade or renew button. newInstance puts the room
 * id and title into the arguments. The view is built first, then the arguments are read and the
 * presenter is asked for page 1 and for the noble info. The presenter answers through the
 * AudienceView methods, which fill the list, stop the spinners, end paging, or show or hide the
 * bottom bar. The action button and a row's noble icon open the noble center with the jump id from
 * the latest noble info. Avatar part taps open the VIP recharge page instead, and both paths first
 * notify the NobleActionListener.
 */
package com.solrino.room.audience.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.Presenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.NobleCenterJumpPara;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNoble;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.anchorrank.OnUserCardClickListener;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.network.data.DataUserNobleInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.SwipeToLoadLayout;

public class AudienceFragment extends BaseMvpFragment<AudiencePresenter> implements View.OnClickListener, ItemEventListener, AvatarImageView.PartClickListener, AudienceAdapter.HeaderClickListener, AudienceView, OnLoadMoreListener {

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView listView;
    private AudienceAdapter adapter;
    private long roomId;
    private static final String KEY_ROOM_ID = "room_id";
    private static final String KEY_ROOM_TITLE = "room_title";
    /**
     * buttonStatus comes from the server's noble info and selects both the button text and the
     * tracking event.
     */
    private static final int STATUS_UPGRADE = 1; // 贵族升级
    private static final int STATUS_OPEN = 2; // 开通贵族
    private static final int STATUS_RENEW = 3; // 贵族续费
    private OnUserCardClickListener userCardListener;
    private View headerView;
    private TextView headerText;
    private ConstraintLayout bottomBar;
    private AvatarImageView ownerAvatar;
    private TextView ownerName, ownerReminder;
    private Button actionButton;
    private DataUserNobleInfo nobleInfo;
    private int buttonStatus;
    private NobleActionListener nobleActionListener;
    /**
     * 跳转的贵族Id
     */
    private long jumpNobleId;
    /**
     * 直播间标题
     */
    private String roomTitle;

    /**
     * Routed through the overridable newPresenter, so a subclass can supply its own
     * AudiencePresenter.
     */
    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    public static AudienceFragment newInstance(long roomId, String title) {
        AudienceFragment fragment = new AudienceFragment();

        Bundle bundle = new Bundle();

        bundle.putLong(KEY_ROOM_ID, roomId);
        bundle.putString(KEY_ROOM_TITLE, title);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_fragment_auditorium, container, false);
        initViews(view);
        // Must run after initViews, because loading turns on the spinner of swipeLayout.
        readArgsAndLoad();
        return view;
    }

    private void initViews(View view) {
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipe_to_load);
        // Pull-to-refresh is off; refreshes come only from code, through readArgsAndLoad and
        // autoRefresh, while the user can still trigger load-more.
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setOnLoadMoreListener(this);
        Context context = view.getContext();
        listView = view.findViewById(R.id.swipe_target);
        headerView = View.inflate(getContext(), R.layout.live_item_auditorium_header, null);
        headerText = headerView.findViewById(R.id.tv_content);
        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AudienceAdapter(context);
        // The header is attached before the adapter is set on the list, so it is present from the
        // first layout pass.
        adapter.setHeaderView(headerView);
        listView.setAdapter(adapter);
        adapter.setPartClickListener(this);
        adapter.setItemClickListener(this);
        adapter.setHeaderClickListener(this);
        // These views belong to the bottom bar; onClick tells the avatar apart by its
        // R.id.iv_avatar id.
        ownerAvatar = view.findViewById(R.id.iv_avatar);
        ownerName = view.findViewById(R.id.tv_name);
        ownerReminder = view.findViewById(R.id.tv_content);
        actionButton = view.findViewById(R.id.bt_action);
        bottomBar = view.findViewById(R.id.cl_bottom_bar);
        actionButton.setOnClickListener(this);
    }

    private void readArgsAndLoad() {
        Bundle bundle = getArguments();
        // Without arguments nothing is loaded and roomId stays 0.
        if (bundle == null) {
            return;
        }
        roomId = bundle.getLong(KEY_ROOM_ID);
        roomTitle = bundle.getString(KEY_ROOM_TITLE);
        swipeLayout.setRefreshing(true);
        getPresenter().refresh(roomId);
    }

    public void setUserCardListener(OnUserCardClickListener userCardListener) {
        this.userCardListener = userCardListener;
    }

    /**
     * Does nothing before the view exists or when swipeLayout.c() returns true. Otherwise it
     * scrolls to the top and undoes what showNoMore turned off, both the load-more gesture and the
     * adapter's load-finished flag, before reloading page 1.
     */
    public void autoRefresh() {
        if (swipeLayout == null) {
            return;
        }
        if (swipeLayout.c()) {
            return;
        }
        listView.scrollToPosition(0);
        swipeLayout.setLoadMoreEnabled(true);
        swipeLayout.setRefreshing(true);
        adapter.setLoadFinished(true);
        getPresenter().refresh(roomId);
    }

    @Override public void onLoadMore() {
        getPresenter().loadAudience(roomId);
    }

    @Override public void showNoMore() {
        swipeLayout.setLoadMoreEnabled(false);
        adapter.setLoadFinished(false);
    }

    /**
     * A null value, which the presenter sends when the request fails, hides the whole bottom bar.
     */
    @Override public void showNobleInfo(DataUserNobleInfo nobleInfo) {
        this.nobleInfo = nobleInfo;
        if (nobleInfo == null) {
            bottomBar.setVisibility(View.GONE);
            return;
        }
        bottomBar.setVisibility(View.VISIBLE);
        DataLogin data = nobleInfo.getData();
        // Stored before getButtonTextRes runs, because that method reads this field.
        buttonStatus = nobleInfo.getButtonStatus();
        ownerAvatar.setData(data);
        ownerAvatar.setOnClickListener(this);
        // The bottom avatar gets a plain click, which opens the user card, and a part click, which
        // goes to onPartClick.
        ownerAvatar.setOnClickPartListener(this);
        ownerName.setText(data.getNickname());
        ownerReminder.setText(nobleInfo.getReminder());
        actionButton.setText(getButtonTextRes());
        jumpNobleId = nobleInfo.getJumpNobleId();
    }

    /**
     * The header always shows the server's total count, not the number of rows loaded. Example: a
     * first page of 20 rows with a total of 53 shows 53. clear is true for page 1, which replaces
     * the rows; later pages are appended.
     */
    @Override public void showAudienceList(List<DataLogin> data, boolean clear, int number) {
        headerText.setText(
                ResourceUtils.format(getString(R.string.live_auditorium_text),
                        new Object[] { String.valueOf(number) }));
        if (clear) {
            adapter.setData(data);
        } else {
            adapter.addData(data);
        }
    }

    @Override public void onItemClick(View v, int position) {
        DataLogin data = adapter.getItem(position);
        // Other users in stealth show a toast instead of their user card.
        if (data.isStealthState() && !data.isCurrentUser()) {
            showToast(R.string.invisible_enter_tip);
        } else {
            if (userCardListener != null) {
                userCardListener.onShowUserCardClick(data.getUid(), data.getNickname());
            }
        }
    }

    @Override public void onItemLongClick(View v, int position) {

    }

    @Override public void stopLoading() {
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }

    protected AudiencePresenter newPresenter() {
        return new AudiencePresenter();
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        // Both ids here belong to the bottom bar; the row avatars use the part-click listener
        // instead.
        if (id == R.id.bt_action) {
            jumpToNobleCenter(jumpNobleId);
        } else if (id == R.id.iv_avatar) {
            if (nobleInfo == null || nobleInfo.getData() == null) {
                return;
            }
            userCardListener.onShowUserCardClick(nobleInfo.getData().getUid(), nobleInfo.getData().getNickname());
        }
    }

    /**
     * Does nothing once the fragment is detached. Otherwise it notifies the listener, opens the
     * noble center for this room, and then records a tracking event for the current button status.
     */
    private void jumpToNobleCenter(long nobleId) {
        if (getContext() == null) {
            return;
        }
        invokeNobleAction();
        NobleCenterJumpPara para = new NobleCenterJumpPara();
        para.nobleId = nobleId;
        para.roomId = roomId;
        para.hostName = roomTitle;
        ServiceLocator.getInstance().getConfigService().openNobleCenter(getContext(), para);
        trackNobleClick();
    }

    /**
     * 埋点开通贵族点击按钮处埋点
     */
    private void trackNobleClick() {
        DataLogin currUser = ServiceLocator.getInstance().getAccountService().getCurrentUser();
        DataLiveRoomInfo dataLiveRoomInfo = LiveSdkDelegate.getInstance().getDataLiveRoomInfo();

        if (getContext() == null || currUser == null) {
            return;
        }

        long anchorId = 0;
        if (dataLiveRoomInfo != null) {
            anchorId = dataLiveRoomInfo.getUid();
        }
        // Defaults describe a plain user: id -2 with the "normal" name. A noble user with noble
        // data reports their noble id and name, a KVIP member reports -1 with the "member" name,
        // and either of these sets is_member to 1.
        long userNobleId = -2;
        String userNobleName = getResources().getString(R.string.value_noble_normal);
        long uid = currUser.getUid();
        int isMember = 0;
        if (currUser.isNobleUser()) {
            // 用户为贵族
            DataNoble noble = currUser.getUserNobleResp();
            if (noble != null) {
                isMember = 1;
                userNobleId = noble.getNobleId();
                userNobleName = noble.getName();
            }
        } else if (currUser.isKVipUser()) {
            // 用户为普通会员
            isMember = 1;
            userNobleId = -1;
            userNobleName = getResources().getString(R.string.value_noble_member);
        }
        Map<String, String> params = new HashMap<>(5);
        params.put("anchor_uid", String.valueOf(anchorId));
        params.put("uid", String.valueOf(uid));
        params.put("section_name", "nobleseats");

        // Open sends is_member; upgrade and renew send the user's noble id and name. Any other
        // status sends no event.
        if (buttonStatus == STATUS_OPEN) {
            // 开通贵族
            params.put("is_member", String.valueOf(isMember));
            EventTracker.trackEvent(getContext(), "click_buy_noble", params);
        } else if (buttonStatus == STATUS_UPGRADE) {
            // 贵族升级
            params.put("user_noble_id", String.valueOf(userNobleId));
            params.put("user_noble_name", userNobleName);
            EventTracker.trackEvent(getContext(), "click_upgrade_noble", params);
        } else if (buttonStatus == STATUS_RENEW) {
            // 贵族续费
            params.put("user_noble_id", String.valueOf(userNobleId));
            params.put("user_noble_name", userNobleName);
            EventTracker.trackEvent(getContext(), "click_renew_noble", params);
        }
    }

    public interface NobleActionListener {
        void onNobleAction();
    }

    /**
     * An unknown status falls back to the "open" text.
     */
    private int getButtonTextRes() {
        int result;
        switch (buttonStatus) {
            case STATUS_UPGRADE:
                result = R.string.live_upgrade_noble;
                break;

            case STATUS_OPEN:
                result = R.string.live_open_noble;
                break;

            case STATUS_RENEW:
                result = R.string.live_renew_noble;
                break;

            default:
                result = R.string.live_open_noble;
        }
        return result;
    }

    public void setNobleActionListener(NobleActionListener nobleActionListener) {
        this.nobleActionListener = nobleActionListener;
    }

    /**
     * Reached from the row avatars through the adapter and from the bottom bar avatar.
     */
    @Override public void onPartClick() {
        invokeNobleAction();
        getPresenter().openNobleGuide();
    }

    private void invokeNobleAction() {
        if (nobleActionListener != null) {
            nobleActionListener.onNobleAction();
        }
    }

    /**
     * Called by the adapter when a row's noble icon is tapped.
     */
    @Override public void onHeaderClick() {
        jumpToNobleCenter(jumpNobleId);
    }

    @Override protected BaseView getUI() {
        return this;
    }
}
