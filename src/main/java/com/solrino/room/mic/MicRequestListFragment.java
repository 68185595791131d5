/*
 * Runs the mic-request list dialog for a live room, with one layout for the host and another for
 * viewers, chosen by the isHost argument. onCreate reads room and user ids from the arguments, and
 * createView binds the views and asks the presenter for the mic config. The presenter then feeds
 * results back through showMicConfig and showRequestMicItem, which cache the config and the latest
 * list bean. The cached bean is what markOnMic, markIdle, markConnecting and removeMicItem later
 * change in place before they tell the adapter. onMicUid, micItemBean and the tags on the action
 * and switch views are the state the host and viewer paths share.
 */
package com.solrino.room.mic;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.AppManager;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataQueryMicConfig;
import com.solrino.base.bean.data.DataRequestMicItemBean;
import com.solrino.base.mvp.BaseDialogFragment;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.room.R;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.RoomFragment;
import com.solrino.room.guide.BackPackGuideManager;

import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

/**
 * The same instance is registered with the swipe layout as both its refresh listener and its
 * load-more listener in bindViews.
 */
public class MicRequestListFragment extends BaseDialogFragment<RequestMicListPresenter> implements MicRequestView, swipetoloadlayout.a_2, swipetoloadlayout.b_2 {

    public static final String TAG = "Android_RequestMicListFragment";

    /**
     * The three request codes are kept distinct (250, 251, 252); only REQUEST_CODE_SET_PRICE is
     * passed to MicSettingActivity.start in this class.
     */
    public static final int REQUEST_CODE_SET_TIME = 252;
    public static final int REQUEST_CODE_SET_PRICE = 250;//主播设置价格的requestCode
    public static final int REQUEST_CODE_SET_REASON = 251;

    /**
     * roomId
     */
    public static final String KEY_ROOM_ID = "roomId";//房间id
    /**
     * isHost
     */
    public static final String KEY_IS_HOST = "isHost";//是否是主播
    /**
     * on_mic_uids
     */
    public static final String KEY_ON_MIC_UIDS = "onMic_uids";//上麦的uid

    /**
     * Read in onCreate and handed unchanged to every RequestMicAdapter this fragment builds.
     */
    public static final String KEY_HOST_CONFIRM_LOADING_UID = "host_confirm_loading_uid";
    /**
     * host_uid
     */
    public static final String KEY_HOST_UID = "host_uid";//主播的uid

    public static final String KEY_USER_BEFORE_BIDDED_COMMENT = "user_beforbided_comment";

    /**
     * current_conmic_num
     */
    public static final String KEY_CURRENT_CONMIC_NUM = "current_conmic_num";//主播正在和多少人连麦

    /**
     * current_live_function_type 当前直播间的直播功能
     */
    public static final String KEY_CURRENT_LIVE_FUNCTYPE = "current_live_functype";

    /**
     * is_self_on_mic
     */
    public static final String KEY_IS_SELF_ON_MIC = "is_self_on_mic";//加入房间成员列表中，自己是否是连麦用户

    /**
     * Values stored as the viewer action button's tag and as a row's custom status: markConnecting
     * writes STATE_WAITING and markOnMic writes STATE_CONNECTING, while communicateStatus 1 and 2
     * map to the same two values on the button.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_WAITING = 1;
    public static final int STATE_CONNECTING = 2;

    /**
     * Tags for the host's switch icon, set through setSwitchTag; when the room is not live the tag
     * is NO_POSITION instead of either of these.
     */
    public static final int STATE_OPEN_SWITCH = 6;//开关打开按钮的状态
    public static final int STATE_CLOSE_SWITCH = 7;//开关关闭按钮的状态

    /**
     * Also used as the switch tag for "not live"; resetView writes the literal -1, which is the
     * same value.
     */
    public static final int NO_POSITION = -1;
    private boolean isHost;//是否为主播
    private long roomId;//房间id
    private boolean isSelfOnMic;////加入房间成员列表中，自己是否是连麦用户

    /**
     * Zero means no user is on mic: clearOnMic resets it to 0, and removeMicItem does nothing
     * while it is 0.
     */
    private long onMicUid;//当前连麦的uid
    private long hostConfirmLoadingUid;
    private long hostUid;//主播uid

    private View rootView;
    private TextView switchMicList;

    private TextView voiceConnText;
    private TextView actionViewer;
    private TextView setReasonViewer;
    private TextView setPriceHost;
    private ImageView emptyIcon;
    private TextView emptyText;
    private TextView tipsText;
    private TextView totalText;
    private TextView totalHongdouText;
    private TextView hostConnectInfo;
    private TextView hostConnectInfoHongdou;

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private RequestMicAdapter adapter;

    private LinearLayout hostConnectInfoLayout;
    private LinearLayout totalLayout;
    private LinearLayout bottomLayoutViewer;
    private LinearLayout bottomLayoutHost;
    private View emptyView;
    private View switchMicLayout;
    private ImageView switchMicIcon;

    /**
     * Last non-null bean passed to showRequestMicItem; the mark and remove methods edit its data
     * list in place, so the adapter must be showing this same bean for their position lookups to
     * match.
     */
    private DataRequestMicItemBean micItemBean;
    private PopupWindow popupWindow;
    private RequestMicListener listener;

    /**
     * Stays null until showMicConfig receives a non-null config, and the host price button falls
     * back to a price and duration of 0 while it is null.
     */
    private DataQueryMicConfig micConfig;

    @Override
    protected RequestMicListPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Must be called before the views are created for the adapter to get it, because bindViews
     * passes the field's current value into the adapter's constructor.
     */
    public void setListener(RequestMicListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
        Bundle arguments = getArguments();
        // getArguments() must not be null here, or this line throws; a missing key gives Bundle's
        // default of false or 0.
        isHost = arguments.getBoolean(KEY_IS_HOST);
        roomId = arguments.getLong(KEY_ROOM_ID);
        // The on-mic key is read as a single long, so this field holds one uid and not a list.
        onMicUid = arguments.getLong(KEY_ON_MIC_UIDS);
        hostConfirmLoadingUid = arguments.getLong(KEY_HOST_CONFIRM_LOADING_UID);
        hostUid = arguments.getLong(KEY_HOST_UID);
        isSelfOnMic = getArguments().getBoolean(KEY_IS_SELF_ON_MIC);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_request_mic_list, container, false);
        // The views are bound before loading starts, so that callbacks from the presenter find the
        // view fields already set.
        bindViews(rootView);
        loadRequestData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Polling is stopped so the presenter no longer drives a destroyed view.
        getPresenter().stopPolling();
        // This undoes the setCancelled(true) made in loadRequestData, so the backpack guide is no
        // longer held back once the dialog is gone.
        if (BackPackGuideManager.getInstance().isShouldShowGuide()) {
            BackPackGuideManager.getInstance().setCancelled(false);
        }
    }

    private void bindViews(View rootView) {
        swipeLayout = rootView.findViewById(R.id.swipeToLoadLayout);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setLoadMoreEnabled(true);
        emptyView = rootView.findViewById(R.id.empty_view_arrow_middle);
        emptyIcon = emptyView.findViewById(R.id.empty_icon);
        emptyText = emptyView.findViewById(R.id.empty_tv);
        emptyIcon.setImageResource(R.drawable.icon_empty_attachment);
        recyclerView = rootView.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppManager.getInstance().getContext(), LinearLayoutManager.VERTICAL, false));
        // With no item animator, the notifyItemChanged calls from the mark methods redraw rows
        // without change animations.
        recyclerView.setItemAnimator(null);
        adapter = new RequestMicAdapter(AppManager.getInstance().getContext(), hostConfirmLoadingUid, isHost, listener, isSelfOnMic);
        recyclerView.setAdapter(adapter);
        totalText = rootView.findViewById(R.id.tv_request_mic_total);
        totalHongdouText = rootView.findViewById(R.id.tv_request_mic_total_hongdou);
        totalLayout = rootView.findViewById(R.id.ll_request_mic_total);
        bottomLayoutViewer = rootView.findViewById(R.id.ll_bottom_layout_viewer);
        actionViewer = rootView.findViewById(R.id.tv_request_mic_action_viewer);
        setReasonViewer = rootView.findViewById(R.id.tv_request_mic_set_reason_viewer);
        bottomLayoutHost = rootView.findViewById(R.id.ll_bottom_layout_host);
        setPriceHost = rootView.findViewById(R.id.tv_set_mic_price_host_host);
        switchMicList = rootView.findViewById(R.id.tv_switch_mic_list);
        voiceConnText = rootView.findViewById(R.id.tv_voice_conn);
        tipsText = rootView.findViewById(R.id.tv_request_mic_tips);
        switchMicLayout = rootView.findViewById(R.id.ll_host_switch_mic);
        switchMicIcon = rootView.findViewById(R.id.iv_switch_mic);
        hostConnectInfo = rootView.findViewById(R.id.tv_host_current_connect_info);
        hostConnectInfoHongdou = rootView.findViewById(R.id.tv_host_current_connect_info_hongdou);
        hostConnectInfoLayout = rootView.findViewById(R.id.ll_host_current_connect_info);
        // The host gets the price button, the switch icon and the list picker; viewers get the
        // request button and the reason button, and the other bottom bar is hidden.
        if (isHost) {
            bottomLayoutHost.setVisibility(View.VISIBLE);
            switchMicLayout.setVisibility(View.VISIBLE);
            bottomLayoutViewer.setVisibility(View.GONE);
            setPriceHost.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    EventTracker.onEvent(getContext(), "click_callsetting");
                    // The price cannot be changed while anyone is on mic; the click only shows a
                    // toast.
                    if (LiveSdkDelegate.getInstance().isSomeBodyOnMic()) {
                        ToastUtils.showToast(getString(R.string.toast_connecting_cannot_set_price));
                        return;
                    }
                    if (micConfig != null) {
                        // The minimum amount is cast to int, which drops any fraction, for example
                        // 9.8 becomes 9.
                        int minAmount = (int) micConfig.getMinAmount();
                        MicSettingActivity.start(MicRequestListFragment.this.getActivity(), REQUEST_CODE_SET_PRICE, minAmount, micConfig.getDuration(), roomId);
                    } else {
                        MicSettingActivity.start(MicRequestListFragment.this.getActivity(), REQUEST_CODE_SET_PRICE, 0, 0, roomId);
                    }
                }
            });
            switchMicIcon.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The icon's tag, set through setSwitchTag, holds the current switch state on
                    // the view that is passed to the presenter here.
                    getPresenter().handleHostMicSwitch(v);
                }
            });
            switchMicList.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    showSwitchPopup(v);
                }
            });
        } else {
            bottomLayoutViewer.setVisibility(View.VISIBLE);
            bottomLayoutHost.setVisibility(View.GONE);
            switchMicLayout.setVisibility(View.GONE);
            actionViewer.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The view passed here carries the tag set by setAskButtonState,
                    // setCancelButtonState or setHangUpButtonState, which is one of STATE_IDLE,
                    // STATE_WAITING or STATE_CONNECTING.
                    getPresenter().onClickRequestMicViewer(v);
                }
            });
            setReasonViewer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onEvent(getContext(), "click_callreason");
                    getPresenter().showRequestReason();
                }
            });
        }
        // While the room is live, the refresh is posted so it starts after the layout is attached;
        // otherwise both gestures are disabled and the empty "not live" state is shown.
        if (RoomFragment.isLiving) {
            swipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(true);
                }
            });
        } else {
            setRefreshEnabled(false);
            setLoadMoreEnabled(false);
            resetView();
        }
    }

    private void loadRequestData() {
        // Arguments are given to the presenter before the config request, so that request runs
        // with the room data already read.
        getPresenter().readArguments(getArguments());
        getPresenter().requestMicConfig();
        // The guide is marked cancelled while the dialog is open; onDestroy clears the flag.
        if (BackPackGuideManager.getInstance().isShouldShowGuide()) {
            BackPackGuideManager.getInstance().setCancelled(true);
        }
    }


    @Override
    protected BaseView getMvpView() {
        return this;
    }

    protected RequestMicListPresenter newPresenter() {
        // The presenter keeps the listener reference current at this moment, so a later
        // setListener call does not reach it.
        return new RequestMicListPresenter(listener);
    }

    @Override
    public void n_() {
        // Asks the presenter for the next part of the list.
        getPresenter().requestMicList();
    }

    @Override
    public void k_() {
        // Reloads the list and, if a listener is set, calls its rollPolling as well.
        getPresenter().reload();
        if (listener != null) {
            listener.rollPolling();
        }
    }

    @Override
    public void stopRefreshing() {
        // Returns early if called before bindViews has set the layout.
        if (swipeLayout == null) {
            return;
        }
        if (swipeLayout.c()) {
            swipeLayout.setRefreshing(false);
        }
        if (swipeLayout.d()) {
            swipeLayout.setLoadingMore(false);
        }

    }

    @Override
    public void showMicConfig(DataQueryMicConfig micConfig) {
        // A null config is ignored and any earlier config is kept; viewers see the price and
        // duration tips, while the host only forwards the config to the listener.
        if (micConfig != null) {
            this.micConfig = micConfig;
            if (!isHost) {
                showTips((int) micConfig.getMinAmount(), micConfig.getDuration());
            } else {
                if (listener != null) {
                    listener.updateMicConfig(micConfig);
                }
            }
        }
    }

    @Override
    public void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void refreshAdapter() {
        // Countdowns are ticked only when the adapter has rows.
        if (adapter != null && adapter.getItemCount() > 0) {
            adapter.tickCountdowns();
        }
    }

    @Override
    public void showRequestMicItem(DataRequestMicItemBean mic) {
        // Results that arrive after the fragment is detached, or null results, are dropped before
        // any state is stored.
        if (!isAdded()) {
            return;
        }
        if (mic == null) {
            return;
        }
        this.micItemBean = mic;
        if (listener != null) {
            listener.updateMicListInfo(mic);
        }
        if (isHost) {
            switchMicList.setVisibility(View.VISIBLE);
            voiceConnText.setVisibility(View.GONE);
            // The switch shows open only when status is 1 and the room is live; the tag becomes
            // STATE_CLOSE_SWITCH when live and closed, and NO_POSITION when not live.
            if (mic.getStatus() == 1 && RoomFragment.isLiving) {
                showSwitchOpen();
                setSwitchTag(STATE_OPEN_SWITCH);
            } else {
                if (RoomFragment.isLiving) {
                    showSwitchClose();
                    setSwitchTag(STATE_CLOSE_SWITCH);
                } else {
                    showSwitchClose();
                    setSwitchTag(NO_POSITION);
                }
            }
            // bindViews always creates the adapter; this only builds one again if the field is
            // null.
            if (adapter == null) {
                adapter = new RequestMicAdapter(AppManager.getInstance().getContext(), hostConfirmLoadingUid, isHost, listener, isSelfOnMic);
                recyclerView.setAdapter(adapter);
            }
            adapter.setData(mic);
            // For an empty list the host message is chosen in this order: not live, mic not open
            // (status other than 1), then list type 1 (waiting) against any other type.
            if (mic.getData() != null && mic.getData().size() != 0) {
                showListContent();
            } else {
                if (!RoomFragment.isLiving) {
                    emptyText.setText(getString(R.string.live_connect_microphone_u_can_open_mic_after_living));
                } else {
                    if (mic.getStatus() != 1) {
                        emptyText.setText(getString(R.string.live_connect_microphone_u_didnt_open_mic));
                    } else {
                        if (getPresenter().getListType() == 1) {
                            emptyText.setText(ResourceUtils.getString(R.string.none_waiting_mic));
                        } else {
                            emptyText.setText(ResourceUtils.getString(R.string.none_request_mic));
                        }
                    }
                }
                showEmptyView();
            }
            // Called after the list or empty view is set, so the host's connect-info row is shown
            // and the total row is hidden again.
            showTotal(mic);
        } else {
            switchMicList.setVisibility(View.GONE);
            voiceConnText.setVisibility(View.VISIBLE);
            showTotal(mic);
            if (adapter == null) {
                adapter = new RequestMicAdapter(AppManager.getInstance().getContext(), hostConfirmLoadingUid, isHost, listener, isSelfOnMic);
                recyclerView.setAdapter(adapter);
            }
            adapter.setData(mic);
            if (mic.getData() != null && mic.getData().size() != 0) {
                showListContent();
            } else {
                // Viewer empty text uses the same order as the host's: not live first, then host
                // mic not open, then no requests.
                if (!RoomFragment.isLiving) {
                    emptyText.setText(getString(R.string.live_connect_microphone_u_can_conn_mic));
                } else {
                    if (mic.getStatus() != 1) {
                        emptyText.setText(ResourceUtils.getString(R.string.live_connect_microphone_host_didnt_open_mic));
                    } else {
                        emptyText.setText(ResourceUtils.getString(R.string.none_request_mic));
                    }
                }
                showEmptyView();
            }
            // communicateStatus 2 gives the hang-up button, 1 gives the cancel button with the
            // reason button, and any other value gives the request button, enabled only when
            // status is 1.
            if (mic.getCommunicateStatus() == 2) {
                //处于连麦状态
                setHangUpButtonState();
            } else if (mic.getCommunicateStatus() == 1) {
                //处于连麦等待中
                setCancelButtonState();
            } else {
                setAskButtonState(mic.getStatus() == 1 ? true : false);
            }
        }
        // This runs after the button state is set, so with an idle tag and a max duration above 0
        // the request label is replaced by the version with minutes; it uses getMaxDuration, while
        // showMicConfig passes getDuration.
        showTips((int) mic.getMinAmount(), mic.getMaxDuration());
    }

    /**
     * Sets the idle tag that showTips checks before it writes the minutes label.
     */
    private void setAskButtonState(boolean status) {
        actionViewer.setEnabled(status);
        actionViewer.setText(getString(R.string.live_ask_for_connect_microphone));
        actionViewer.setTag(STATE_IDLE);
        setReasonViewer.setVisibility(View.GONE);
    }

    /**
     * The reason button is shown only in this waiting state.
     */
    private void setCancelButtonState() {
        actionViewer.setEnabled(true);
        actionViewer.setText(getString(R.string.live_cancel_connect_microphone));
        actionViewer.setTag(STATE_WAITING);
        setReasonViewer.setVisibility(View.VISIBLE);
    }

    private void setHangUpButtonState() {
        actionViewer.setEnabled(true);
        actionViewer.setText(getString(R.string.live_confirm_hang_up_viewer));
        actionViewer.setTag(STATE_CONNECTING);
        setReasonViewer.setVisibility(View.GONE);
    }

    private void showListContent() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // The viewer total row is shown with the list; the host's is hidden because the host uses
        // the connect-info row.
        if (!isHost) {
            totalLayout.setVisibility(View.VISIBLE);
        } else {
            totalLayout.setVisibility(View.GONE);
        }
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // INVISIBLE, not GONE, so the total row still takes its space when the list is empty.
        totalLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the price half and the duration half, joined by four spaces; for example minPrice 0
     * and maxDuration 10 give the "free" price text followed by the minutes text filled with "10".
     */
    private void showTips(int minPrice, long maxDuration) {
        if (!isAdded()) {
            return;
        }
        // A price of 0 or less counts as free, and a duration of 0 or less uses the "no time
        // limit" wording.
        if (minPrice <= 0) {
            if (maxDuration <= 0) {
                tipsText.setText(String.format(getString(R.string.request_mic_tips_no_yuan_no_minute), getString(R.string.str_free)) + "    " + String.format(getString(R.string.request_mic_no_minute), getString(R.string.no_time_long)));
            } else {
                tipsText.setText(String.format(getString(R.string.request_mic_tips_no_yuan_no_minute), getString(R.string.str_free)) + "    " + String.format(getString(R.string.request_mic_yes_minute), "" + maxDuration));
            }
        } else {
            if (maxDuration <= 0) {
                tipsText.setText(String.format(getString(R.string.request_mic_tips_no_minute), "" + minPrice) + "    " + String.format(getString(R.string.request_mic_no_minute), getString(R.string.no_time_long)));
            } else {
                tipsText.setText(String.format(getString(R.string.request_mic_tips), "" + minPrice) + "    " + String.format(getString(R.string.request_mic_yes_minute), "" + maxDuration));
            }
        }
        // The tag was stored as an int and is boxed, so the cast unboxes it; a null tag, as on a
        // host before any viewer state is set, skips the relabel.
        if (maxDuration > 0){
            if (actionViewer.getTag() != null && (int)actionViewer.getTag() == STATE_IDLE){
                actionViewer.setText(String.format(getString(R.string.live_ask_for_connect_microphone_with_minute),maxDuration));
            }
        }

    }

    /**
     * A null bean changes nothing; the count is put in a colored font tag inside the string, which
     * Html.fromHtml then renders.
     */
    private void showTotal(DataRequestMicItemBean micItem) {
        if (micItem == null) {
            return;
        }
        int count = micItem.getCount();
        // The total amount is cast to int; 0 or less picks the "no money" string and hides the
        // amount view, for example 0 hides it and 1200 shows the formatted 1200.
        int totalMoney = (int) micItem.getTotalAmount();
        if (isHost) {
            String totalNumberString;
            if (totalMoney > 0) {
                // List type 1 picks the waiting-list text, and any other type picks the
                // all-requests text.
                totalNumberString = String.format(getPresenter().getListType() == 1 ? getString(R.string.host_multi_connect_mic_wait_info) : getString(R.string.host_multi_connect_mic_all_info), "<font color='#FF8383'>" + count + "</font>");
                hostConnectInfoHongdou.setVisibility(View.VISIBLE);
                hostConnectInfoHongdou.setText(NumberFormatUtils.formatAmount(totalMoney));
            } else {
                totalNumberString = String.format(getPresenter().getListType() == 1 ? getString(R.string.host_multi_connect_mic_wait_info_nomoney) : getString(R.string.host_multi_connect_mic_all_info_nomoney), "<font color='#FF8383'>" + count + "</font>");
                hostConnectInfoHongdou.setVisibility(View.GONE);
            }
            hostConnectInfo.setText(Html.fromHtml(totalNumberString));
            hostConnectInfoLayout.setVisibility(View.VISIBLE);
            totalLayout.setVisibility(View.GONE);
        } else {
            String totalNumberString;
            if (totalMoney > 0) {
                totalNumberString = String.format(getString(R.string.mic_total_des), "<font color='#FF8383'>" + count + "</font>");
                totalHongdouText.setVisibility(View.VISIBLE);
                totalHongdouText.setText(NumberFormatUtils.formatAmount(totalMoney));
            } else {
                totalNumberString = String.format(getString(R.string.mic_no_total_des), "<font color='#FF8383'>" + count + "</font>");
                totalHongdouText.setVisibility(View.GONE);
            }
            totalText.setText(Html.fromHtml(totalNumberString));
            totalLayout.setVisibility(View.VISIBLE);
            hostConnectInfoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismissDialog() {
        dismiss();
    }

    @Override
    public void reloadList() {
        // The config is fetched again, and the refresh spinner is started with a post so it runs
        // after any layout that is pending.
        if (getPresenter() != null) {
            getPresenter().requestMicConfig();
        }
        if (swipeLayout != null) {
            swipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void setRefreshEnabled(boolean enable) {
        swipeLayout.setRefreshEnabled(enable);
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        swipeLayout.setLoadMoreEnabled(enable);
    }


    /**
     * 主播断开连麦，将要显示主播未开麦
     */
    public void showNotOpenMic() {
        // onMicUid is cleared and the empty view shown for every caller; only the host also gets
        // its text and a closed switch.
        clearOnMic();
        showEmptyView();
        if (isHost) {
            emptyText.setText(getString(R.string.live_connect_microphone_u_didnt_open_mic));
            showSwitchClose();
            setSwitchTag(STATE_CLOSE_SWITCH);
        }
    }

    /**
     * 结束直播重置按钮
     */
    private void resetView() {
        // Clears the on-mic state and shows the empty view; the tags written here match
        // NO_POSITION and STATE_IDLE.
        clearOnMic();
        showEmptyView();
        if (isHost) {
            emptyText.setText(getString(R.string.live_connect_microphone_u_can_open_mic_after_living));
            showSwitchClose();
            setSwitchTag(-1);
        } else {
            emptyText.setText(getString(R.string.live_connect_microphone_u_can_conn_mic));
            // The request button is disabled and tagged 0 (STATE_IDLE), so a later showTips can
            // still relabel it with minutes.
            actionViewer.setEnabled(false);
            actionViewer.setText(getString(R.string.live_ask_for_connect_microphone));
            actionViewer.setTag(0);
            setReasonViewer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSwitchOpen() {
        switchMicIcon.setImageResource(R.drawable.icon_switch_open_pink);
    }

    @Override
    public void showSwitchClose() {
        switchMicIcon.setImageResource(R.drawable.icon_switch_close_pink);
    }

    @Override
    public void setSwitchTag(int tag) {
        switchMicIcon.setTag(tag);
    }

    @Override
    public boolean isSelfOnMic() {
        return isSelfOnMic;
    }

    public void markOnMic(long uid) {
        // Without a loaded list this returns before onMicUid is set, so the uid is only recorded
        // when a list exists.
        if (micItemBean == null || micItemBean.getData() == null) {
            return;
        }
        onMicUid = uid;
        List<DataRequestMicItemBean.DataBean> data = micItemBean.getData();
        int oldPosition = -1;
        // Only the first row with the same id is marked; for example uid 42 at index 3 sets row 3
        // to STATE_CONNECTING and refreshes only that position.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == uid) {
                data.get(i).setCustomStatus(STATE_CONNECTING);
                oldPosition = i;
                break;
            }
        }
        if (oldPosition != -1) {
            adapter.notifyItemChanged(oldPosition);
            // The adapter's connected-user mark is reset, then onTimeTick is called with the
            // on-mic uid.
            adapter.resetConnectedUser();
            adapter.onTimeTick(uid);
        }
    }

    public void markIdle(long uid) {
        // The on-mic uid is cleared before the data check, so it is reset even when no list is
        // loaded.
        clearOnMic();
        if (micItemBean == null || micItemBean.getData() == null) {
            return;
        }
        List<DataRequestMicItemBean.DataBean> data = micItemBean.getData();
        int oldPosition = -1;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == uid) {
                // The matching row goes back to STATE_IDLE; rows with no match leave the adapter
                // untouched.
                data.get(i).setCustomStatus(STATE_IDLE);
                oldPosition = i;
                break;
            }
        }
        if (oldPosition != -1) {
            adapter.notifyItemChanged(oldPosition);
            adapter.resetConnectedUser();
            adapter.onDataCleared();
        }
    }

    public void markConnecting(long uid) {
        // The on-mic uid is cleared here as well, because a user who is still connecting is not
        // yet on mic.
        clearOnMic();
        if (micItemBean == null || micItemBean.getData() == null) {
            return;
        }
        List<DataRequestMicItemBean.DataBean> data = micItemBean.getData();
        int oldPosition = -1;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == uid) {
                data.get(i).setCustomStatus(STATE_WAITING);
                oldPosition = i;
                break;
            }
        }
        if (oldPosition != -1) {
            adapter.notifyItemChanged(oldPosition);
            // This user is recorded as the adapter's connected user while their row shows
            // STATE_WAITING.
            adapter.setConnectedUserId(uid);
            adapter.onDataCleared();
        }
    }

    /**
     * Builds the host's list-type picker each time it is opened, and each choice sets the
     * presenter's list type, starts a refresh and updates the label.
     */
    private void showSwitchPopup(View anchor) {
        View contentView = View.inflate(getContext(), R.layout.pop_window_for_mic_list, null);
        View fixView = contentView.findViewById(R.id.fix_view);
        View waitForMic = contentView.findViewById(R.id.wait_for_conn_mic);
        waitForMic.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                EventTracker.onEvent(getContext(), "click_calllist");
                // The list type is set before refreshing starts, so the refresh and the empty-text
                // choice in showRequestMicItem see type 1.
                getPresenter().setListType(1);
                swipeLayout.setRefreshing(true);
                switchMicList.setText(getString(R.string.wait_for_conn_mic));
                popupWindow.dismiss();
            }
        });
        View allForMic = contentView.findViewById(R.id.all_for_conn_mic);
        allForMic.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                getPresenter().setListType(0);
                swipeLayout.setRefreshing(true);
                switchMicList.setText(getString(R.string.all_for_conn_mic));
                popupWindow.dismiss();
            }
        });
        // The option for the list type already in use is hidden, so only the other choice is
        // offered; other type values hide neither option.
        switch (getPresenter().getListType()) {
            case 0:
                allForMic.setVisibility(View.GONE);
                break;
            case 1:
                waitForMic.setVisibility(View.GONE);
                break;
        }
        // The popup size is 100 by 400 in dp converted to pixels, for example density 2.0 gives
        // 200 by 800 px.
        float density = getResources().getDisplayMetrics().density;
        popupWindow = new PopupWindow(contentView,
                (int) (100 * density), (int) (400 * density), true);
        // 设置背景，点击外部可以关闭此pop
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The extra view inside the popup is shown only on API 24 and above.
        if (Build.VERSION.SDK_INT >= 24) {
            fixView.setVisibility(View.VISIBLE);
        } else {
            fixView.setVisibility(View.GONE);
        }
        popupWindow.showAsDropDown(anchor);

    }

    public void clearOnMic() {
        // Zero is the "nobody on mic" value; the adapter is told too if it exists.
        onMicUid = 0;
        if (adapter != null) {
            adapter.onDataCleared();
        }
    }

    public void updateOnMicSelection(long newOnMicUid) {
        // Unlike markOnMic, this does not touch row statuses; it only records the uid and passes
        // it to the adapter's onTimeTick.
        this.onMicUid = newOnMicUid;
        if (adapter != null) {
            adapter.onTimeTick(newOnMicUid);
        }
    }

    public void removeMicItem() {
        // Needs a nonzero onMicUid and a loaded list; only the first row with that id is removed,
        // and the adapter is given the bean again only when a row was removed.
        if (onMicUid != 0 && micItemBean != null && micItemBean.getData() != null) {
            int oldPosition = -1;
            for (int i = 0; i < micItemBean.getData().size(); i++) {
                if (micItemBean.getData().get(i).getId() == onMicUid) {
                    oldPosition = i;
                    // remove(Object) removes the first element equal to the row found, and the
                    // loop stops right away, so the index change does not skip any row.
                    micItemBean.getData().remove(micItemBean.getData().get(i));
                    break;
                }
            }
            if (oldPosition != -1) {
                adapter.setData(micItemBean);
            }
        }
    }
}
