/*
 * Loads the guard ranking for one of three tabs, page by page, and handles the actions on its
 * rows: opening user pages, the mic cancel and hang-up dialogs, blacklisting and room manager
 * changes. readArguments must run before requestRankingPage, because it picks the tab index and
 * the room or user id that choose the endpoint and its parameters. refreshRanking and loadNextPage
 * set pageNum and then call requestRankingPage. The response handler reads pageNum to decide
 * whether to clear the accumulated guardRankingList or append to it, and then hands the whole list
 * to the view. The room and manager actions read the shared static room info on LiveRoomPresenter
 * and notify other users with custom C2C messages sent through LiveSdkDelegate.
 */
package com.solrino.room.guardranking;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataGuardRanking;
import com.solrino.base.bean.data.DataGuardRankingList;
import com.solrino.base.bean.response.ResponseGuardRankingList;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.view.CommonDialog;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.card.UserCardManager;
import com.solrino.room.core.LiveRoomMessageFactory;
import com.solrino.room.core.LiveRoomPresenter;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.manager.ManagerOperationHelper;
import com.solrino.room.manager2.RoomManagerListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 守护榜presenter
 */
public class GuardRankingTabPresenter extends BasePresenter<GuardRankingView>
        implements RoomManagerListFragment.OnRemoveManagerListener {
    /**
     * Tab chosen in readArguments: 0 for the first tab title, 1 for the second or total title, and
     * 2 for anything else. It selects the endpoint and the mode number passed to
     * updateRankingPosition.
     */
    private int tabIndex;
    private long roomOrUid; // roomId或uid
    /**
     * Room owner uid taken from the arguments; when it is 0 or less, getTargetUid falls back to
     * roomOrUid.
     */
    private long currRoomUid;

    /**
     * Every row loaded since the last first-page response; it is cleared on page 1, appended to on
     * later pages, and handed whole to the view.
     */
    private List<DataGuardRanking> guardRankingList;
    /**
     * 1-based page number, raised by loadNextPage and reset by refreshRanking. It is read again
     * when the response arrives.
     */
    private int pageNum = 1;
    private int pageSize = 50;
    /**
     * Page size for tabs 1 and 2; tab 0 uses pageSize.
     */
    private int pageSizeAlt = 50;

    public GuardRankingTabPresenter() {
        guardRankingList = new ArrayList<>();
    }

    /**
     * Reads the tab title and the two ids from the fragment arguments, then maps the title to
     * tabIndex by comparing it with localized strings. If the tab name is missing, tabIndex keeps
     * its prior value, which is 0 on a new presenter. Example: a title equal to
     * guard_ranking_title_total gives tabIndex 1, and any unknown title gives 2.
     */
    public void readArguments(Bundle arguments) {
        String tab = arguments.getString("guard_ranking_tab_name");
        roomOrUid = arguments.getLong("roomId_or_uid");
        currRoomUid = arguments.getLong("curr_room_uid");
        if (tab != null) {
            if (tab.equals(getString(R.string.guard_ranking_tab_1))) {
                tabIndex = 0;
            } else if (tab.equals(getString(R.string.guard_ranking_tab_2))
                    || tab.equals(getString(R.string.guard_ranking_title_total))) {
                tabIndex = 1;
            } else {
                tabIndex = 2;
            }
        }
    }

    /**
     * Fetches page pageNum of the ranking for the current tab. The three branches differ only in
     * endpoint, page size and the mode number 0, 1 or 2 passed to updateRankingPosition.
     */
    public void requestRankingPage() {
        if (tabIndex == 0) {
            ApiRequests.getInstance().getGuardRankingList(roomOrUid, 0, pageNum, pageSize, "Android_GuardRankingFragment",
                    new ResponseCallback<ResponseGuardRankingList>() {
                        @Override
                        public void completed(ResponseGuardRankingList responseData) {
                            handleRankingResponse(responseData);
                        }

                        @Override
                        public void failure(final Throwable e) {
                            // A failure only ends the loading state; the list and pageNum are left
                            // unchanged.
                            if (getUI() == null) {
                                return;
                            }

                            if (getUI().isDestoryed()) {
                                return;
                            }
                            getUI().onLoadFinished();
                        }

                        private void handleRankingResponse(ResponseGuardRankingList responseData) {
                            // Responses that arrive after the view is gone or destroyed are
                            // dropped before any view method is touched.
                            if (getUI() == null) {
                                return;
                            }

                            if (getUI().isDestoryed()) {
                                return;
                            }
                            // onLoadFinished runs before the success and data checks, so the
                            // loading state ends even when the server reports failure or sends no
                            // list.
                            getUI().onLoadFinished();
                            if (responseData == null || !responseData.isSuccess()) {
                                return;
                            }

                            DataGuardRankingList dataList = responseData.getData();
                            if (dataList == null || dataList.getData() == null) {
                                return;
                            }

                            // pageNum is read when the response arrives, not when the request was
                            // sent. Example: after refreshRanking, pageNum is 1, so the list is
                            // cleared and replaced by the 50 new rows. After loadNextPage, pageNum
                            // is 2, so the rows are appended and the list grows to 100.
                            boolean reset = pageNum == 1;

                            List<DataGuardRanking> dataRankingList = dataList.getData();

                            if (reset) {
                                guardRankingList.clear();
                            }

                            guardRankingList.addAll(dataRankingList);
                            // The response's total diamond value goes to the view together with
                            // this tab's mode number, 0.
                            getUI().updateRankingPosition(dataList.getTotalDiamond(), 0);
                            getUI().showRankingList(guardRankingList, reset);
                            // Refreshing is set true only when the target uid equals the logged-in
                            // user's uid and this page brought at least one row; otherwise it is
                            // set false.
                            if (getTargetUid() == ServiceLocator.getInstance().getAccountService().getCurrentUid()) {
                                if (dataRankingList.size() == 0) {
                                    getUI().setRefreshing(false);
                                } else {
                                    getUI().setRefreshing(true);
                                }
                            } else {
                                getUI().setRefreshing(false);
                            }
                            getUI().setHasMore(guardRankingList.size() <= 0);
                        }
                    });
        } else if (tabIndex == 1) {
            // Tab 1 request; it is handled like tab 0 except for the weekly endpoint, pageSizeAlt
            // and mode 1.
            ApiRequests.getInstance().getGuardRankingListWeekly(roomOrUid, 0, pageNum, pageSizeAlt, "Android_GuardRankingFragment",
                    new ResponseCallback<ResponseGuardRankingList>() {
                        @Override
                        public void completed(ResponseGuardRankingList responseData) {
                            handleRankingResponse(responseData);
                        }

                        @Override
                        public void failure(final Throwable e) {
                            if (getUI() == null) {
                                return;
                            }

                            if (getUI().isDestoryed()) {
                                return;
                            }
                            getUI().onLoadFinished();
                        }

                        private void handleRankingResponse(ResponseGuardRankingList responseData) {
                            if (getUI() == null) {
                                return;
                            }

                            if (getUI().isDestoryed()) {
                                return;
                            }
                            getUI().onLoadFinished();
                            if (responseData == null || !responseData.isSuccess()) {
                                return;
                            }

                            DataGuardRankingList dataList = responseData.getData();
                            if (dataList == null || dataList.getData() == null) {
                                return;
                            }

                            boolean reset = pageNum == 1;

                            List<DataGuardRanking> dataRankingList = dataList.getData();
                            if (reset) {
                                guardRankingList.clear();
                            }

                            guardRankingList.addAll(dataRankingList);
                            getUI().updateRankingPosition(dataList.getTotalDiamond(), 1);
                            getUI().showRankingList(guardRankingList, reset);
                            if (getTargetUid() == ServiceLocator.getInstance().getAccountService().getCurrentUid()) {
                                if (dataRankingList.size() == 0) {
                                    getUI().setRefreshing(false);
                                } else {
                                    getUI().setRefreshing(true);
                                }
                            } else {
                                getUI().setRefreshing(false);
                            }
                            getUI().setHasMore(guardRankingList.size() <= 0);
                        }
                    });
        } else {
            // Tab 2 request; it is handled like tab 0 except for the by-time endpoint, pageSizeAlt
            // and mode 2.
            ApiRequests.getInstance().getGuardRankingListByTime(roomOrUid, 0, pageNum, pageSizeAlt, "Android_GuardRankingFragment",
                    new ResponseCallback<ResponseGuardRankingList>() {
                        @Override
                        public void completed(ResponseGuardRankingList responseData) {
                            handleRankingResponse(responseData);
                        }

                        @Override
                        public void failure(final Throwable e) {
                            if (getUI() == null) {
                                return;
                            }

                            if (getUI().isDestoryed()) {
                                return;
                            }
                            getUI().onLoadFinished();
                        }

                        private void handleRankingResponse(ResponseGuardRankingList responseData) {
                            if (getUI() == null) {
                                return;
                            }

                            if (getUI().isDestoryed()) {
                                return;
                            }
                            getUI().onLoadFinished();
                            if (responseData == null || !responseData.isSuccess()) {
                                return;
                            }

                            DataGuardRankingList dataList = responseData.getData();
                            if (dataList == null || dataList.getData() == null) {
                                return;
                            }

                            boolean reset = pageNum == 1;

                            List<DataGuardRanking> dataRankingList = dataList.getData();
                            if (reset) {
                                guardRankingList.clear();
                            }

                            guardRankingList.addAll(dataRankingList);
                            getUI().updateRankingPosition(dataList.getTotalDiamond(), 2);
                            getUI().showRankingList(guardRankingList, reset);
                            if (getTargetUid() == ServiceLocator.getInstance().getAccountService().getCurrentUid()) {
                                if (dataRankingList.size() == 0) {
                                    getUI().setRefreshing(false);
                                } else {
                                    getUI().setRefreshing(true);
                                }
                            } else {
                                getUI().setRefreshing(false);
                            }
                            getUI().setHasMore(guardRankingList.size() <= 0);
                        }
                    });
        }
    }

    /**
     * pageNum is advanced before the request, so the response handler sees a value above 1 and
     * appends rather than clears.
     */
    public void loadNextPage() {
        pageNum++;

        requestRankingPage();
    }

    /**
     * Resets to page 1 so that the response replaces the accumulated list.
     */
    public void refreshRanking() {
        pageNum = 1;
        requestRankingPage();
    }

    /**
     * Handles a tap on a row; the tabIndex parameter is the caller's board tab, not the field.
     * Value 1 logs a live room event chosen by tabName and reports the user to the view. Value 2
     * logs playback events chosen by isAnchor and also reports the user. Any other value opens the
     * user's page and logs the item click.
     */
    public void onRankingItemClick(long uid, String nickname, boolean isAnchor, int tabIndex, String tabName) {
        if (tabIndex == 1) {
            // 直播间
            if (tabName.equals(getString(R.string.guard_ranking_tab_1))) {
                EventTracker.onEvent(getContext(), "click_liveroom_shouhuranklist_anchor_thisrank");
            } else {
                EventTracker.onEvent(getContext(), "click_liveroom_shouhuranklist_anchor_totalrank");
            }
            getUI().onUserInfoUpdated(uid, nickname);
        } else if (tabIndex == 2) {
            // 回放
            if (isAnchor) {
                EventTracker.onEvent(getContext(), "click_playback_shouhuranklist_anchor_totalrank");
            } else {
                EventTracker.onEvent(getContext(), "click_playback_shouhuranklist_audience_totalrank");
            }
            EventTracker.onEvent(getContext(), "click_totalranklist_singleitem");
            getUI().onUserInfoUpdated(uid, nickname);
        } else {
            // 个人主页
            ServiceLocator.getInstance().getConfigService().showUserPage(getContext(), uid);
            EventTracker.onEvent(getContext(), "click_totalranklist_singleitem");
        }
    }

    /**
     * Asks for confirmation before leaving for another user's page while a mic request may be
     * pending. On confirm, any pending request is first cancelled for the logged-in uid, and then
     * the page for dataRanking's uid opens.
     */
    public void showCancelMicDialog(final DataGuardRanking dataRanking) {
        EventTracker.onEvent(getContext(), "click_cancel_applyforcall_verify");
        String content = getContext().getString(R.string.dialog_jump_out_cancle_mic);
        String cancalTxt = getContext().getString(R.string.btn_canncel_mic);
        new CommonDialog(getContext()).hideTitle().setContent(content).setConfirmText(cancalTxt).setCancelText(R.string.common_bule).setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                // The cancel call is skipped when no request is in progress or no login info is
                // available.
                if (LiveRoomPresenter.isInRequest()) {
                    DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getLoginInfo();
                    if (dataLogin != null) {
                        cancelMicRequest(dataLogin.getUid());
                    }
                }
                if (dataRanking != null) {
                    ServiceLocator.getInstance().getConfigService().showUserPage(getContext(), dataRanking.getUid());
                }
            }
        }).show();
    }

    /**
     * Sends the mic cancel record for uid in the current room. Nothing is sent when the room info
     * is missing or its room id is 0. The in-request flag is reset to 0 only on success; failures
     * are ignored and leave the flag set.
     */
    private void cancelMicRequest(long uid) {
        if (LiveRoomPresenter.dataLiveRoomInfo == null) {
            return;
        }

        long roomId = LiveRoomPresenter.dataLiveRoomInfo.getRoomId();
        if (roomId != 0) {
            ApiRequests.getInstance().saveRecord(roomId, 1, uid, -1L, "Android_GuardRankingFragment", new ResponseCallback<ResponseNoData>() {
                @Override
                public void completed(ResponseNoData responseData) {
                    LiveRoomPresenter.setInRequest(0);
                }

                @Override
                public void failure(final Throwable e) {
                }
            });
        }
    }

    /**
     * Logs the blacklist events and calls the addFavorite endpoint with the current room id and
     * uid. On success, with an attached view, it re-checks the room info, then shows a toast and
     * sends uid a C2C message built by buildRoomInviteJson.
     */
    public void addToBlacklist(final long uid) {
        EventTracker.onEvent(getContext(), "blacklist_add");
        AnalyticsTracker.getInstance().newEvent("relation", "click_pullblack").setPage("live_room_guard_rank").setType("1").flush();
        ApiRequests.getInstance().addFavorite(Long.valueOf(LiveRoomPresenter.dataLiveRoomInfo.getRoomId()), uid, "Android_GuardRankingFragment", new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData responseData) {
                if (getUI() == null) {
                    return;
                }
                // These callbacks check isDetached, whereas the ranking and manager callbacks
                // check isDestoryed.
                if (getUI().isDetached()) {
                    return;
                }
                if (LiveRoomPresenter.dataLiveRoomInfo != null) {
                    getUI().showToast(R.string.forbid_user_success);
                    //发送自定义消息
                    sendCustomMessage(String.valueOf(uid), LiveRoomMessageFactory.buildRoomInviteJson(LiveRoomPresenter.dataLiveRoomInfo.getRoomId()));
                }
            }

            @Override
            public void failure(final Throwable e) {
                if (getUI() == null) {
                    return;
                }

                if (getUI().isDetached()) {
                    return;
                }
                getUI().showToast(R.string.forbid_user_failure);
            }
        });
    }

    /**
     * Delivers the message to receiveAccount through the live SDK, and does nothing when no SDK
     * instance exists.
     */
    private void sendCustomMessage(String receiveAccount, String message) {
        LiveSdkDelegate instance = LiveSdkDelegate.getInstance();
        if (instance != null) {
            instance.sendCustomMessageC2C(receiveAccount, message);
        }
    }

    /**
     * Confirms hanging up the current talk before opening dataRanking's page. On confirm, the
     * stop-talk status message goes out first. Then the SDK stops talking and restarts playback,
     * and finally the user page opens.
     */
    private void showHangUpDialog(final DataGuardRanking dataRanking) {
        String content = getContext().getString(R.string.dialog_hangup_viewer);
        String cancalTxt = getContext().getString(R.string.common_hungup);
        new CommonDialog(getContext()).hideTitle().setContent(content).setConfirmText(cancalTxt).setCancelText(R.string.common_cancel).setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                sendStopTalkMessage();
                LiveSdkDelegate instance = LiveSdkDelegate.getInstance();
                if (instance != null) {
                    instance.stopTalk();
                    instance.startPlayAgain();
                }
                if (dataRanking != null) {
                    ServiceLocator.getInstance().getConfigService().showUserPage(getContext(), dataRanking.getUid());
                }
            }
        }).show();
    }

    /**
     * Sends the room owner (the room info uid) a status message built from false and the room id;
     * it is skipped when there is no room info.
     */
    private void sendStopTalkMessage() {
        if (LiveRoomPresenter.dataLiveRoomInfo != null) {
            sendCustomMessage(String.valueOf(LiveRoomPresenter.dataLiveRoomInfo.getUid()), LiveRoomMessageFactory.buildStatusJson(false, LiveRoomPresenter.dataLiveRoomInfo.getRoomId()));
        }
    }

    /**
     * Shows the room manager list as a tagged fragment on the hosting activity, and does nothing
     * when the context is not a BaseActivity. Any earlier instance with the same tag is removed in
     * the same transaction, so only one list is attached. This presenter becomes the new list's
     * remove listener.
     */
    public void showManagerList() {
        if (getContext() instanceof BaseActivity) {
            FragmentManager fm = ((BaseActivity)getContext()).getSupportFragmentManager();
            FragmentTransaction transactionOld = fm.beginTransaction();
            Fragment prev = fm.findFragmentByTag("RoomManagerListFragment");
            if (prev != null) {
                transactionOld.remove(prev);
            }
            RoomManagerListFragment roomManagerListFragment = RoomManagerListFragment.newInstance(LiveRoomPresenter.dataLiveRoomInfo.getUid());
            roomManagerListFragment.setRemoveListener(this);
            transactionOld.add(roomManagerListFragment, "RoomManagerListFragment");
            // commitAllowingStateLoss lets the commit go through even after the activity has saved
            // its state, at the cost of the change not being restored.
            transactionOld.commitAllowingStateLoss();

            EventTracker.onEvent(getContext(), "click_usercard_adminmenu_adminlist");
        }
    }

    /**
     * Called by the manager list fragment after it removes a manager; it forwards the notice to
     * the removed user.
     */
    @Override
    public void onRemoveManagerSuccess(long uid) {
        sendRemoveManagerMessage(uid);
    }

    /**
     * Sends targetUid a C2C message built by buildRoomJoinInviteJson with the room id; it is
     * skipped when there is no room info.
     */
    private void sendRemoveManagerMessage(long targetUid) {
        if (LiveRoomPresenter.dataLiveRoomInfo != null) {
            sendCustomMessage(String.valueOf(targetUid), LiveRoomMessageFactory.buildRoomJoinInviteJson(LiveRoomPresenter.dataLiveRoomInfo.getRoomId()));
        }
    }

    /**
     * Sends targetUid a C2C message built by buildRoomCloseInviteJson with the room id; addManager
     * calls it after a successful add.
     */
    private void sendSetManagerMessage(long targetUid) {
        if (LiveRoomPresenter.dataLiveRoomInfo != null) {
            sendCustomMessage(String.valueOf(targetUid), LiveRoomMessageFactory.buildRoomCloseInviteJson(LiveRoomPresenter.dataLiveRoomInfo.getRoomId()));
        }
    }

    /**
     * Asks the server to make uid a manager for the current room owner's uid. On success, with a
     * live view, it shows a toast naming the user, messages them and refreshes the user card's
     * manager status to true. Failures are ignored.
     */
    public void addManager(final long uid, final String name) {
        ApiRequests.getInstance().addRoomManager(LiveRoomPresenter.dataLiveRoomInfo.getUid(), uid, "Android_GuardRankingFragment", new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData responseData) {
                if (getUI() == null) {
                    return;
                }
                if (getUI().isDestoryed()) {
                    return;
                }
                getUI().showToast(String.format(getString(R.string.add_manager_success_host), name));
                sendSetManagerMessage(uid);

                UserCardManager.getInstance().refreshManagerStatus(true);
            }

            @Override
            public void failure(final Throwable e) {
            }
        });
        // The click event is logged as soon as the request is sent, whatever its outcome.
        EventTracker.onEvent(getContext(), "click_usercard_adminmenu_setadmin");
    }

    /**
     * Removes uid as manager through setManagerState. On success it shows a toast and messages the
     * user, and it refreshes the card's manager status to false only when isSender is true.
     * Failures are ignored.
     */
    public void removeManager(final long uid, final boolean isSender) {
        ApiRequests.getInstance().setManagerState(LiveRoomPresenter.dataLiveRoomInfo.getUid(), uid, "Android_GuardRankingFragment", new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData responseData) {
                if (getUI() == null) {
                    return;
                }
                if (getUI().isDestoryed()) {
                    return;
                }
                getUI().showToast(R.string.remove_manager_success);
                sendRemoveManagerMessage(uid);
                if (isSender) {
                    UserCardManager.getInstance().refreshManagerStatus(false);
                }
            }

            @Override
            public void failure(final Throwable e) {
            }
        });
        EventTracker.onEvent(getContext(), "click_usercard_adminmenu_cancleadmin");
    }

    /**
     * Opens the manager menu for a row. On board tab 1 it opens the live room menu, and only when
     * isManager is false. On any other tab it opens the playback menu regardless of isManager.
     */
    public void openManagerMenu(int rankBoardTab, boolean isManager, int userLevel, long uid) {
        if (rankBoardTab == 1) {
            // 直播间
            if (!isManager) {
                ManagerOperationHelper.showLiveManagerMenu(getContext(), LiveRoomPresenter.dataLiveRoomInfo, userLevel, uid);
            }
        } else {
            // 回放管理菜单打开
            ManagerOperationHelper.showPlaybackManagerMenu(getContext(), userLevel, uid);
        }
    }

    /**
     * Uid whose ranking is shown, compared with the logged-in uid. Example: currRoomUid 0 and
     * roomOrUid 123 give 123, while currRoomUid 456 gives 456.
     */
    private long getTargetUid() {
        return currRoomUid <= 0 ? roomOrUid : currRoomUid;
    }
}
