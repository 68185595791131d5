/*
 * Loads the room's queue of mic requests page by page and hands the merged list to the view.
 * Clicks from the view come in through onClickRequestMicViewer and handleHostMicSwitch, which
 * apply for a slot (free or paid, chosen by the fetched config's minimum amount), cancel a pending
 * request, hang up, or open and close viewer mics for the host. A Handler task refreshes the
 * view's adapter every second while the list holds a status-2 entry that matters to this user.
 * readArguments must run before any request, since roomId and isHost come only from it.
 */
package com.solrino.room.mic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solrino.base.bean.data.DataQueryMicConfig;
import com.solrino.base.bean.data.DataRequestMicItemBean;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseQueryMicConfig;
import com.solrino.base.bean.response.ResponseRequestMicItem;
import com.solrino.base.permission.PermissionUtils;
import com.solrino.base.cache.PrivilegeUtils;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiException;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.dialog.PayDialogs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestMicListPresenter extends BasePresenter<com.solrino.room.mic.MicRequestView> {

    /**
     * Receives outcome callbacks: request success, cancel success, hang up and the host switch
     * changes. Every call site checks it for null, so passing null is allowed.
     */
    final RequestMicListener listener;
    /**
     * The response object from the last successful first page. After every page its data list is
     * replaced by micItems, so the view always receives the merged rows. It stays null until a
     * first page arrives with a non-null item list, and cancel and showRequestReason do nothing
     * until then.
     */
    DataRequestMicItemBean requestMicBean;

    /**
     * Tag values the view sets on its request button. onClickRequestMicViewer switches on them,
     * and on 2 for hang up.
     */
    public static final int TAG_APPLY_MIC = 0;
    public static final int TAG_CANCEL_APPLY = 1;

    /**
     * The 1-based page to fetch next. It moves forward only when a page returns items, and reload
     * resets it.
     */
    private int pageIndex = 1;
    public static final int PAGE_SIZE = 20;
    long roomId;
    private boolean isHost;
    private long hostUid;
    /**
     * Sent with every list query. requestMicList forces it to 0 for non-hosts on each call, so a
     * value from setListType lasts only for hosts.
     */
    private int listType = 1;

    /**
     * Created lazily by startPolling and set back to null by stopPolling. A null value means no
     * refresh is scheduled.
     */
    private Handler refreshHandler;

    /**
     * Read from the arguments. When true, an apply click only shows a toast.
     */
    private boolean userForbidden;

    /**
     * Rows from all pages fetched since the last reload. They feed both the view and the price
     * list passed to the pay page.
     */
    List<DataRequestMicItemBean.DataBean> micItems;

    public RequestMicListPresenter(RequestMicListener listener) {
        this.listener = listener;
        this.micItems = new ArrayList<>();
    }

    /**
     * The keys must match the ones the caller puts in the Bundle. A missing key gives 0 or false,
     * which makes the user a non-host in room 0.
     */
    public void readArguments(Bundle bundle) {
        roomId = bundle.getLong("roomId");
        isHost = bundle.getBoolean("isHost");
        hostUid = bundle.getLong("host_uid");
        userForbidden = bundle.getBoolean("user_beforbided_comment");
    }

    /**
     * Load more is re-enabled because an earlier empty page may have turned it off. With pageIndex
     * back at 1, the callback clears micItems before adding the new rows.
     */
    public void reload() {
        pageIndex = 1;
        getUI().setLoadMoreEnabled(true);
        requestMicList();
    }

    /**
     * The task re-posts itself one second after each run, so the adapter keeps refreshing until
     * stopPolling removes it. Removing pending copies first keeps at most one scheduled.
     */
    private Runnable refreshTask = new Runnable() {
        public void run() {
            getUI().refreshAdapter();
            refreshHandler.removeCallbacks(this);
            refreshHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Example trace: page 1 returns 20 rows, so micItems is cleared, 20 rows are added and
     * pageIndex becomes 2. Page 2 then returns 0 rows, so load more is disabled and pageIndex
     * stays 2. Responses that arrive after the view is destroyed are dropped.
     */
    public void requestMicList() {
        if (!isHost) {
            listType = 0;
        }
        ApiRequests.getInstance().queryRequestMicList(pageIndex, PAGE_SIZE, roomId, listType, "Android_RequestMicListFragment", new ResponseCallback<ResponseRequestMicItem>() {
            @Override
            public void completed(ResponseRequestMicItem response) {
                if (response != null && response.isSuccess() && getUI() != null && !getUI().isDestoryed()) {
                    DataRequestMicItemBean requestMicItemBean = response.getData();

                    List<DataRequestMicItemBean.DataBean> items = null;
                    if (requestMicItemBean != null) {
                        items = requestMicItemBean.getData();
                    }

                    getUI().stopRefreshing();
                    if (items != null) {
                        // Old rows are cleared only on a successful first page, so a failed reload
                        // leaves the current list on screen.
                        if (pageIndex == 1) {
                            requestMicBean = requestMicItemBean;
                            micItems.clear();
                        }

                        if (items.size() == 0) {
                            getUI().setLoadMoreEnabled(false);
                        } else {
                            pageIndex++;
                        }

                        micItems.addAll(items);

                        requestMicBean.setData(micItems);
                    }
                    // When the item list is null, the view is shown the previous requestMicBean
                    // unchanged, which may still be null.
                    getUI().showRequestMicItem(requestMicBean);
                    updatePolling(micItems);
                }
            }

            @Override
            public void failure(Throwable e) {
                if (getUI() != null && !getUI().isDestoryed()) {
                    getUI().stopRefreshing();
                }
            }
        });
    }

    /**
     * Acts only when the user is on mic or is the host; otherwise any running refresh keeps its
     * current state. A host polls for any status-2 row. A viewer polls only when the status-2
     * row's id equals their own uid. If no row has status 2, or the list is empty, polling stops.
     * Several matching rows just reschedule the same single task.
     */
    private void updatePolling(List<DataRequestMicItemBean.DataBean> items) {
        if (items == null) {
            return;
        }

        // 观众，判断用户是否先轮询，主播的话，一直轮询。
        if (getUI().isSelfOnMic() || isHost) {
            if (items.size() > 0) {
                boolean isWating = false;
                for (DataRequestMicItemBean.DataBean item : items) {
                    if (item.getStatus() == 2) {
                        if (!isHost && getUI().isSelfOnMic() && item.getId() == ServiceLocator.getInstance().getAccountService().getUid()) {
                            startPolling();
                        } else if (isHost) {
                            startPolling();
                        }
                        isWating = true;
                    }
                }

                if (!isWating) {
                    stopPolling();
                }
            } else {
                stopPolling();
            }
        }

    }

    /**
     * Dropping a pending run before posting keeps one scheduled copy, so the first tick always
     * comes one second after the latest call.
     */
    private void startPolling() {
        if (refreshHandler == null) {
            refreshHandler = new Handler();
        } else {
            refreshHandler.removeCallbacks(refreshTask);
        }
        refreshHandler.postDelayed(refreshTask, 1000);
    }

    /**
     * The Handler is discarded, so the next startPolling builds a fresh one.
     */
    public void stopPolling() {
        if (refreshHandler != null) {
            refreshHandler.removeCallbacks(refreshTask);
            refreshHandler = null;
        }
    }

    /**
     * Passes the room's mic config to the view. Failures are ignored, and this callback does not
     * check whether the view is destroyed.
     */
    public void requestMicConfig() {
        ApiRequests.getInstance().queryMicConfig(roomId,
                "Android_RequestMicListFragment", new ResponseCallback<ResponseQueryMicConfig>() {
                    @Override
                    public void completed(ResponseQueryMicConfig responseQueryMicConfig) {
                        if (responseQueryMicConfig != null && responseQueryMicConfig.isSuccess()) {
                            getUI().showMicConfig(responseQueryMicConfig.getData());
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                    }
                });
    }

    /**
     * Tag 0 applies for the mic, tag 1 cancels a pending request after confirmation, and tag 2
     * hands off to the listener for hang up. Other tags do nothing. Besides the annotation, the
     * apply path checks PermissionUtils itself before any request.
     */
    @NeedPermission(requestCode = 2)
    public void onClickRequestMicViewer(View v) {
        if (v.getTag() == null) {
            return;
        }

        // The view's tag must be an Integer; any other type makes this cast throw.
        final int tag = (int) v.getTag();
        switch (tag) {
            case TAG_APPLY_MIC:
                if (userForbidden) {
                    if (getUI() != null) {
                        getUI().showToast(R.string.user_be_forbided_connect_mic);
                    }
                    return;
                }
                if (PermissionUtils.isPermissionDenied(getContext())) {
                    return;
                }

                getUI().showWaitingDialog();
                // The config is fetched again on every apply click, so the free or paid choice
                // follows the server's current minimum.
                ApiRequests.getInstance().queryMicConfig(roomId,
                        "Android_RequestMicListFragment", new ResponseCallback<ResponseQueryMicConfig>() {
                            @Override
                            public void completed(ResponseQueryMicConfig responseQueryMicConfig) {
                                getUI().dismissWaitingDialogIfShowing();
                                if (responseQueryMicConfig != null && responseQueryMicConfig.isSuccess()) {
                                    if (getUI() != null && !getUI().isDestoryed()) {
                                        DataQueryMicConfig mineConfig = responseQueryMicConfig.getData();
                                        // With a minimum of 0, the user chooses between free and
                                        // paid. With a minimum of 5, the pay page opens directly.
                                        // A null config also goes to the pay page.
                                        if (mineConfig != null && mineConfig.getMinAmount() <= 0) {
                                            EventTracker.onEvent(getContext(), "click_applyfor_freecall");
                                            showRequestMicOptions(mineConfig);
                                        } else {
                                            EventTracker.onEvent(getContext(), "click_applyfor_paycall");
                                            openPayRequestPage(mineConfig);
                                        }

                                    }
                                }
                            }

                            @Override
                            public void failure(Throwable e) {
                                getUI().dismissWaitingDialogIfShowing();
                            }

                            // Answers true only for code 5419. sendRequestMic also singles out
                            // that code and shows its message as a toast.
                            @Override
                            public boolean isDealErrorCode(int code, String msg) {
                                return code == 5419;
                            }

                        });
                break;
            case TAG_CANCEL_APPLY:
                // Cancelling needs the communicate id from the first page, so the click is ignored
                // until a page has loaded.
                if (requestMicBean == null) {
                    return;
                }

                EventTracker.onEvent(getContext(), "click_cancel_applyforcall");

                //显示取消dialog
                Context context = getContext();
                String title = context.getString(R.string.title_confirm_cancle_mic);

                new CommonDialog(context)
                        .hideTitle().setContent(title).setConfirmText(R.string.btn_request_mic_confirm).
                        setCancelText(R.string.btn_request_mic_cancel).setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        //判断当前是否已经上麦, 如果正在连麦，不允许取消排麦
                        //1. 是否已经在连麦列表中，如果已经在连麦列表中，则跳过本次取消上麦
                        Map liveVideoPointMap = LiveSdkDelegate.getInstance().getCurrentOnMicBeans();
                        // The values of the on-mic map are compared with the user's uid as a
                        // string. On a match, confirming returns without sending any request.
                        if (liveVideoPointMap != null) {
                            ArrayList mLiveVideoPointList = new ArrayList<>(liveVideoPointMap.values());
                            DataLogin userInfo = ServiceLocator.getInstance().getAccountService().getUserInfo();
                            if (userInfo != null && mLiveVideoPointList.contains(userInfo.getUidStr())) {
                                return;
                            }
                        }

                        getUI().showWaitingDialog();
                        // Sends status 1 with the user's own uid and the communicate id. On
                        // success the list reloads, and the listener is told even when the view is
                        // already gone.
                        ApiRequests.getInstance().updateRequestMicStatus(roomId, 1, ServiceLocator.getInstance().getAccountService().getUid(), requestMicBean.getCommunicateId(),
                                "Android_RequestMicListFragment", new ResponseCallback<ResponseNoData>() {
                                    @Override
                                    public void completed(ResponseNoData response) {
                                        if (getUI() != null && !getUI().isDestoryed()) {
                                            getUI().dismissWaitingDialogIfShowing();
                                            getUI().reloadList();
                                        }

                                        if (listener != null) {
                                            listener.onClickRequestMicListCancelRequestSuccessViewer();
                                        }
                                    }

                                    @Override
                                    public void failure(Throwable e) {
                                        if (getUI() != null && !getUI().isDestoryed()) {
                                            getUI().dismissWaitingDialogIfShowing();
                                            getUI().stopRefreshing();
                                        }
                                    }
                                });
                    }
                }).show();
                break;
            case 2:
                if (listener != null) {
                    listener.onClickRequestMicListHangUpViewer();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The item's id is its position. 0 sends a free request, but only when
     * PrivilegeUtils.requireAuth returns true. 1 opens the pay page with the same config. The
     * sheet closes after either choice, and it is shown only while the view is attached, visible
     * and not destroyed.
     */
    private void showRequestMicOptions(final DataQueryMicConfig dataQueryMicConfig) {
        final ActionSheetDialog dialog = new ActionSheetDialog(getContext());

        String[] items = new String[]{getContext().getString(R.string.live_ask_for_connect_microphone_for_free),
                getContext().getString(R.string.live_ask_for_connect_microphone_for_pay)};
        dialog.setItems(items, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case 0:
                        EventTracker.onEvent(getContext(), "click_applyfor_noraisepricecall");

                        if (PrivilegeUtils.requireAuth(getContext(), "Android_RequestMicListFragment")) {
                            sendRequestMic();
                        }

                        break;
                    case 1:
                        EventTracker.onEvent(getContext(), "click_applyfor_raisepricecall");

                        openPayRequestPage(dataQueryMicConfig);

                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });

        dialog.setCancelButton(ResourceUtils.getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        setDialogBottomStyle(dialog);
        if (!getUI().isDetached() && !getUI().isDestoryed() && !getUI().isFragmentHidden() && getContext() != null) {
            dialog.showDialog(true);
        }

    }

    /**
     * Logs one apply event per attempt. For example, with a start time of 1000 ms and a reply at
     * 1350 ms, the event records 350 ms and a reason of the form "code-msg".
     */
    private void sendRequestMic() {
        final long startTime = System.currentTimeMillis();
        getUI().showWaitingDialog();
        ApiRequests.getInstance().applyMic(roomId, "Android_RequestMicListFragment", new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData responseNoData) {
                if (responseNoData != null && responseNoData.getBaseHeader() != null) {
                    long time = System.currentTimeMillis();
                    int code = responseNoData.getBaseHeader().getCode();
                    LogReportManager.getInstance().addLog(LogEventFactory.communicateApplyEvent(startTime, roomId, time, time - startTime, code + "-" + responseNoData.getBaseHeader().getMsg(), 0, 0f));
                }
                // The list reloads before the 5419 check, so it refreshes even when the server
                // returns that code.
                if (getUI() != null && !getUI().isDestoryed()) {
                    getUI().dismissWaitingDialogIfShowing();
                    getUI().reloadList();
                }

                // For code 5419 the server's message is shown and the listener is skipped. Only a
                // success response reaches the listener, with a null argument.
                if (responseNoData != null && responseNoData.getBaseHeader() != null
                        && responseNoData.getBaseHeader().getCode() == 5419) {
                    ToastUtils.showToast(responseNoData.getBaseHeader().getMsg());
                    return;
                }
                if (responseNoData != null && responseNoData.isSuccess() && listener != null) {
                    listener.onClickRequestMicListRequestSuccessViewer(null);
                }
            }

            @Override
            public void failure(Throwable e) {
                long time = System.currentTimeMillis();
                // The reason stays empty unless the error is an ApiException, in which case it
                // becomes "errorCode-message". A failure toast is shown even when the view is
                // gone.
                String reason="";
                if (e instanceof ApiException) {
                    ApiException exception = (ApiException) e;
                    reason = exception.getErrorCode() + "-" + exception.getMessage();
                }
                LogReportManager.getInstance().addLog(LogEventFactory.communicateApplyEvent(startTime, roomId, time, time - startTime, reason, 0, 0f));
                ToastUtils.showToast(getString(R.string.toast_request_fail_try_again_later));
                if (getUI() != null && !getUI().isDestoryed()) {
                    getUI().dismissWaitingDialogIfShowing();
                    getUI().stopRefreshing();
                }
            }

        });
    }

    /**
     * Passes the current price of each of the first rows to the pay page, each amount cast to int.
     */
    private void openPayRequestPage(DataQueryMicConfig mineConfig) {
        ArrayList<Integer> prices = new ArrayList<>();
        // The list is capped at 20 entries, the same as PAGE_SIZE. With 25 rows only the first 20
        // prices are sent; with 3 rows all 3 are sent.
        int size = micItems.size() > 20 ? 20 : micItems.size();
        for (int i = 0; i < size; i++) {
            prices.add((int) micItems.get(i).getAmount());
        }
        // The cast assumes the presenter's context is an Activity, because the result comes back
        // to it with request code 251.
        // A null config opens the page with a floor and ceiling of 0; a price it refuses reloads them.
        RequestMicPayActivity.start((Activity) getContext(), 251, roomId,
                mineConfig == null ? 0 : (int) mineConfig.getMinAmount(), mineConfig == null ? 0 : (int) mineConfig.getMaxAmount(), prices);
    }

    /**
     * Tag 7 opens viewer mics, tag 6 closes them, and -1 only shows a toast. Each successful
     * switch swaps the tag, so the same view toggles between the two actions. The tag must be an
     * Integer.
     */
    public void handleHostMicSwitch(View view) {
        if (view.getTag() == null) {
            return;
        }

        int tag = (int) view.getTag();
        switch (tag) {
            case 7:
                openViewerMic();
                break;
            case 6:
                EventTracker.onEvent(getContext(), "click_forbidcall");
                forbidViewerMic();
                break;
            case -1:
                getUI().showToast(R.string.cannot_open_connect_mic);
                break;
            default:
                break;
        }
    }

    /**
     * Sends switch value 0. Code 5421 shows the server's message in a dialog and stops there. On
     * success it shows a toast, notifies the listener, shows the closed state and sets tag 7, so
     * the next click opens. The view check here uses isDetached rather than isDestoryed.
     */
    private void forbidViewerMic() {
        getUI().showWaitingDialog();

        ApiRequests.getInstance().switchMic(roomId, 0,
                "Android_RequestMicListFragment", new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData responseNoData) {

                        if (getUI() == null || getUI().isDetached()) {
                            return;
                        }
                        getUI().dismissWaitingDialogIfShowing();

                        if (responseNoData != null && responseNoData.getBaseHeader() != null &&
                                responseNoData.getBaseHeader().getCode() == 5421) {
                            PayDialogs.showMessageDialog(getContext(), responseNoData.getBaseHeader().getMsg());

                            return;
                        }

                        if (responseNoData != null && responseNoData.isSuccess()) {
                            ToastUtils.showToast(getString(R.string.toast_host_forbidden_mic_success));

                            if (listener != null) {
                                listener.hostCloseMicSwitchSuccuess();
                            }
                            getUI().showSwitchClose();
                            getUI().setSwitchTag(7);
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        if (getUI() == null || getUI().isDetached()) {
                            return;
                        }
                        getUI().dismissWaitingDialogIfShowing();
                        ToastUtils.showToast(getString(R.string.toast_host_forbidden_mic_faile));
                    }

                    @Override
                    public boolean isDealErrorCode(int code, String msg) {
                        // Answers true only for code 5421, the same code the completed callback
                        // above turns into a message dialog.
                        return code == 5421 ? true : false;
                    }
                });
    }

    /**
     * Mirrors forbidViewerMic with switch value 1. After success it also reloads the list and sets
     * tag 6, so the next click closes.
     */
    private void openViewerMic() {
        getUI().showWaitingDialog();

        ApiRequests.getInstance().switchMic(roomId, 1,
                "Android_RequestMicListFragment", new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData responseNoData) {
                        if (getUI() == null || getUI().isDetached()) {
                            return;
                        }
                        getUI().dismissWaitingDialogIfShowing();

                        if (responseNoData != null && responseNoData.getBaseHeader() != null &&
                                responseNoData.getBaseHeader().getCode() == 5421) {
                            PayDialogs.showMessageDialog(getContext(), responseNoData.getBaseHeader().getMsg());

                            return;
                        }

                        if (responseNoData != null && responseNoData.isSuccess()) {
                            ToastUtils.showToast(getString(R.string.toast_host_open_mic_success));
                            if (listener != null) {
                                listener.hostOpenMicSwitchSuccess();
                            }
                            getUI().showSwitchOpen();
                            getUI().setSwitchTag(6);
                            getUI().reloadList();
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        if (getUI() == null || getUI().isDetached()) {
                            return;
                        }
                        getUI().dismissWaitingDialogIfShowing();
                        ToastUtils.showToast(getString(R.string.toast_host_open_mic_faile));
                    }

                    @Override
                    public boolean isDealErrorCode(int code, String msg) {
                        return code == 5421 ? true : false;
                    }
                });
    }

    /**
     * The dialog must already have a Window. Its layout params get x 0 and y equal to the display
     * height in pixels, for example 2340 on a display 2340 pixels tall, and the window gets the
     * menu animation style.
     */
    private static void setDialogBottomStyle(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        //设置坐标
        wl.x = 0;
        wl.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * For non-hosts this reads 0 after any list request, whatever was set before.
     */
    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * Opens the reason page with request code 252 and the first page's communicate id. It does
     * nothing before a page has loaded, and the presenter's context must be an Activity.
     */
    public void showRequestReason() {
        if (requestMicBean != null) {
            RequestMicReasonActivity.start((Activity) getContext(), 252, requestMicBean.getCommunicateId());
        }
    }
}
