/*
 * Runs the chat room member and settings screen. It keeps the current room info and sends each
 * room operation through MessageRepository or ApiRequests, tagged with the UI's page name.
 * setChatRoomInfo must be called first: it stores the room and starts the first member load, and
 * most operations return early while no room is set. Each callback checks that the activity or UI
 * still exists before touching ChatRoomMemberView. Several callbacks copy returned fields back
 * into the stored room info. Failures are ignored except where a waiting dialog has to be
 * dismissed.
 */
package com.solrino.im.chat.chatroom.groupchat;

import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.bean.data.DataShareInfo;
import com.solrino.base.bean.response.ResponseChatRoomDetail;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseShareInfo;
import com.solrino.base.cache.ReportUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.prefs.AppConstants;
import com.solrino.im.R;
import com.solrino.im.api.MessageRepository;
import com.solrino.im.bean.DataChatRoomMember;
import com.solrino.im.bean.DataChatRoomMemeberList;
import com.solrino.im.bean.ResponseChatRoomMembers;

import java.util.List;

public class GroupChatMemberPresenter extends BasePresenter<ChatRoomMemberView> {

    /**
     * Log tag built from the class name.
     */
    private static final String TAG = GroupChatMemberPresenter.class.getSimpleName();
    /**
     * Held by reference, so setHot, setIsSilence and setAutoShare below change the same object the
     * caller passed to setChatRoomInfo.
     */
    private DataChatRoomInfo chatRoomInfo;
    private DataShareInfo shareInfo;

    /**
     * 设置当前聊天室信息
     *
     * @param chatRoomInfo 房间信息
     */
    public void setChatRoomInfo(DataChatRoomInfo chatRoomInfo) {
        // Storing the room before loading matters, because refreshMembers returns without a request
        // while chatRoomInfo is null.
        this.chatRoomInfo = chatRoomInfo;
        refreshMembers();
    }

    /**
     * Loads members for the stored room with the fixed arguments 1 and 19 and the member list type
     * from AppConstants, then passes the result to the view.
     */
    public void refreshMembers() {
        if (chatRoomInfo == null) {
            AppLog.logLiveCommon(TAG, "mChatRoomInfo is null");
            return;
        }

        MessageRepository.getInstance().getChatRoomMembers(chatRoomInfo.getId(), 1, 19, getUI().getPageName(), AppConstants.MEMBER_LIST_TYPE, new ResponseCallback() {
            @Override
            public void completed(Object responseObj) {
                handleMembers((ResponseChatRoomMembers) responseObj);
            }

            @Override
            public void failure(Throwable e) {

            }

            // The total count goes to the view even when the member list is null, so the count can
            // update while the grid does not.
            public void handleMembers(ResponseChatRoomMembers response) {
                if (!isActivityExist()) {
                    return;
                }
                if (response != null) {
                    DataChatRoomMemeberList data = response.getData();
                    if (data != null) {
                        getUI().showMemberCount(data.getTotal());
                        if (data.getMembers() != null) {
                            List<DataChatRoomMember> members = data.getMembers();
                            // 房主或管理员在列表末尾追加一个删除成员的入口
                            if (chatRoomInfo.isRoomOwner() || chatRoomInfo.isGroupLeader()) {
                                DataChatRoomMember memberDelete = new DataChatRoomMember();
                                memberDelete.setId(-1);
                                // Appends the id -1 sentinel that GroupChatMemberAdapter draws as
                                // the delete entry. For example, an owner with 19 returned members
                                // gets 20 items, while the displayed count stays data.getTotal()
                                // because it was shown before the sentinel was added.
                                members.add(memberDelete);
                            }
                            getUI().showMembers(members);
                        }
                    }
                }

            }
        });
    }

    /**
     * Changes only the background picture: every other field in modifyChatRoom is passed as null.
     */
    public void updateBackgroundPic(String name) {
        if (chatRoomInfo == null) {
            AppLog.logLiveCommon(TAG, "mChatRoomInfo is null");
            return;
        }
        MessageRepository.getInstance().modifyChatRoom(getUI().getPageName(), chatRoomInfo.getId(), null, name, null, null, null, new ResponseCallback() {
            @Override
            public void completed(Object obj) {
                handleDetail((ResponseChatRoomDetail) obj);
            }

            @Override
            public void failure(Throwable e) {
            }

            public void handleDetail(ResponseChatRoomDetail response) {

            }
        });
    }

    /**
     * Reads chatRoomInfo without a null check, so setChatRoomInfo must have run first.
     */
    public void report() {
        ReportUtils.reportBizType54(getContext(), chatRoomInfo.getOwnerId(), chatRoomInfo.getId());
    }

    /**
     * recommended is final so the callback can pick the matching hot flag and toast.
     */
    public void updateRecommend(final boolean recommended) {
        if (chatRoomInfo == null) {
            return;
        }
        MessageRepository.getInstance().setChatRoomTop(chatRoomInfo.getId(), recommended, getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object responseObj) {
                handleNoData((ResponseNoData) responseObj);
            }

            @Override
            public void failure(Throwable e) {

            }

            public void handleNoData(ResponseNoData response) {
                // The room's hot flag changes locally only after the server reports success, so a
                // failed request leaves it as it was.
                if (isActivityExist() && response.isSuccess()) {
                    if (recommended) {
                        chatRoomInfo.setHot(true);
                        showToast(R.string.im_recommend_success);
                    } else {
                        chatRoomInfo.setHot(false);
                        showToast(R.string.im_unrecommend_success);
                    }
                }
            }
        });
    }

    /**
     * Like report, this uses chatRoomInfo without a null check, so it needs the room to be set
     * already.
     */
    public void exitChatRoom() {
        MessageRepository.getInstance().leaveChatRoom(chatRoomInfo.getId(), getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object obj) {
                handleNoData((ResponseNoData) obj);
            }

            @Override
            public void failure(Throwable e) {
            }

            public void handleNoData(ResponseNoData response) {
                // The exit is reported only when the server's success flag is set.
                if (isActivityExist() && response != null && response.isSuccess()) {
                    getUI().onExitChatRoomSuccess();
                }
            }
        });
    }

    /**
     * Sends only the remind value and does not store the result in chatRoomInfo. The view gets the
     * remind state that the server returns.
     */
    public void updateRemind(int remind) {
        if (chatRoomInfo == null) {
            AppLog.logLiveCommon(TAG, "mChatRoomInfo is null");
            return;
        }
        MessageRepository.getInstance().modifyChatRoom(getUI().getPageName(), chatRoomInfo.getId(), null, null, remind, null, null, new ResponseCallback() {
            @Override
            public void completed(Object obj) {
                handleDetail((ResponseChatRoomDetail) obj);
            }

            @Override
            public void failure(Throwable e) {

            }

            public void handleDetail(ResponseChatRoomDetail response) {
                if (!isActivityExist()) {
                    return;
                }
                if (response != null) {
                    DataChatRoomInfo data = response.getData();
                    if (data != null) {
                        // Uses the server's returned remind state, not the value that was sent.
                        getUI().onRemindChanged(data.isRemind());
                    }
                }
            }
        });
    }

    /**
     * Shows a waiting dialog before the request. failure dismisses it, and so does any non-null
     * response. A null response returns without dismissing it.
     */
    public void updateSilence(int isSilence) {
        if (chatRoomInfo == null) {
            AppLog.logLiveCommon(TAG, "mChatRoomInfo is null");
            return;
        }
        getUI().showWaitingDialog();
        MessageRepository.getInstance().modifyChatRoom(getUI().getPageName(), chatRoomInfo.getId(), null, null, null, isSilence, null, new ResponseCallback() {
            @Override
            public void completed(Object obj) {
                handleDetail((ResponseChatRoomDetail) obj);
            }

            @Override
            public void failure(Throwable e) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
            }

            public void handleDetail(ResponseChatRoomDetail response) {
                if (!isActivityExist()) {
                    return;
                }
                if (response != null) {
                    getUI().dismissWaitingDialogIfShowing();
                    DataChatRoomInfo data = response.getData();
                    if (data != null) {
                        // Stores the server's silence value in the shared room info before
                        // notifying the view, so later reads of chatRoomInfo match what is
                        // displayed.
                        chatRoomInfo.setIsSilence(data.getIsSilence());
                        getUI().onSilenceChanged(data.isSilence());
                    }
                }
            }
        });
    }

    /**
     * Works the same way as updateSilence for the autoShare field. Here the liveness check is a
     * null and isDestoryed test on the UI, not isActivityExist.
     */
    public void updateAutoShare(int autoShare) {
        if (chatRoomInfo == null) {
            AppLog.logLiveCommon(TAG, "mChatRoomInfo is null");
            return;
        }
        getUI().showWaitingDialog();
        MessageRepository.getInstance().modifyChatRoom(getUI().getPageName(), chatRoomInfo.getId(), null, null, null, null, autoShare, new ResponseCallback() {
            @Override
            public void completed(Object obj) {
                handleDetail((ResponseChatRoomDetail) obj);
            }

            @Override
            public void failure(Throwable e) {
                if (getUI() != null && !getUI().isDestoryed()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
            }

            public void handleDetail(ResponseChatRoomDetail response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                if (response != null) {
                    getUI().dismissWaitingDialogIfShowing();
                    DataChatRoomInfo data = response.getData();
                    if (data != null) {
                        // The server's value replaces the local one, so the view reflects what was
                        // saved.
                        chatRoomInfo.setAutoShare(data.getAutoShare());
                        getUI().onAutoShareChanged(data.isAutoShare());
                    }
                }
            }
        });
    }

    /**
     * Asks the server to change the room's status through updateChatRoomStatus.
     */
    public void disbandChatRoom() {
        if (chatRoomInfo == null) {
            AppLog.logLiveCommon(TAG, "mChatRoomInfo is null");
            return;
        }
        MessageRepository.getInstance().updateChatRoomStatus(getUI().getPageName(), chatRoomInfo.getId(), new ResponseCallback() {
            @Override
            public void completed(Object obj) {
                handleNoData((ResponseNoData) obj);
            }

            @Override
            public void failure(Throwable e) {

            }

            public void handleNoData(ResponseNoData response) {
                // onChatRoomClosed fires on any completed response, without reading the response's
                // content.
                if (isActivityExist()) {
                    getUI().onChatRoomClosed();
                }
            }
        });
    }

    /**
     * The share request uses the roomId and authorId passed in, but the panel's owner id comes
     * from the stored chatRoomInfo, so a room must already be set.
     */
    public void shareChatRoom(final long roomId, final int authorId) {
        ApiRequests.getInstance().getShareInfo(roomId, authorId, getUI().getRequestPage(), new ResponseCallback() {
            @Override
            public void completed(Object obj) {
                handleShareInfo((ResponseShareInfo) obj);
            }

            @Override
            public void failure(Throwable e) {

            }

            public void handleShareInfo(ResponseShareInfo response) {
                if (!isActivityExist() || response == null) {
                    return;
                }
                DataShareInfo data = response.getData();
                if (data != null) {
                    // Passes -1 and 54 as fixed arguments; 54 matches the biz type that
                    // report reports.
                    getUI().showSharePanel(getContext(), isActivityDestoryed(), roomId,
                            chatRoomInfo.getOwnerId(), -1, 54, data,
                            authorId, getUI().getRequestPage(), 0L, getUI().hashCode());
                }
            }
        });
    }
}
