package com.solrino.im.session.list;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.bean.data.DataChatTxtMsgContent;
import com.solrino.base.bean.data.DataMessage;
import com.solrino.base.bean.data.DataMessageList;
import com.solrino.base.bean.data.DataTalkerMatch;
import com.solrino.base.bean.data.DataWithdrawMsg;
import com.solrino.base.bean.response.ResponseMeUser;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.cache.DataCache;
import com.solrino.base.event.MessageCountEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.RequestCall;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.download.DownloadTask;
import com.solrino.base.network.download.dispatch.DownloadDispatcher;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.JsonUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.im.R;
import com.solrino.im.api.MessageRepository;
import com.solrino.im.bean.ResponseNewMessage;
import com.solrino.im.chat2.IMChatManager;
import com.solrino.im.view.SessionTypePopWindow;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class SessionListPresenter extends BasePresenter<SessionListUi> implements SessionListContract.ItemClickListener {
    private static final String TAG = "BaseSessionListPresenter";
    private static final int PAGE_SIZE = 35;
    private DataLogin mLoginUser;
    private long mLastClickTime;
    private RequestCall<ResponseNewMessage> mNewMessageRequest;
    private boolean mRequesting;
    private final String mRefreshType = "letterRefresh";
    private long mRequestStartTime;
    private int mPageIndex = 1;
    private int mRequestFailCount;
    private int mClickedPosition = -1;
    private boolean mAvatarFrameRequested;
    private List<DataChatMsgContent> mPendingContents = new ArrayList<>();
    private CopyOnWriteArraySet<Long> mRequestingSessionIds = new CopyOnWriteArraySet<>();
    private boolean mIsJumpDialogPage;
    private boolean mIsInLivingRoom;
    private boolean mIsFilterExtraSession;
    private boolean mIsFilterTalkerMatchSession;
    private RecyclerView.OnScrollListener mScrollListener;
    private SessionTypePopWindow mSessionView;
    private DownloadDispatcher mSerialExecutor;
    private boolean mLocalDataIsEmpty;
    private HashMap<String, String> mExtraParams;


    /**
     * Paging stops after two failures or empty pages in a row. A page with data resets
     * mRequestFailCount to 0, and so does resetSessions.
     */
    private boolean canLoadMore() {
        return mRequestFailCount < 2;
    }

    RecyclerView.OnScrollListener getScrollListener() {
        return mScrollListener;
    }

    public SessionListPresenter() {
        // Single worker, so cache rewrites in removeSessionFromCache run one at a time and do not
        // overwrite each other's saved message box.
        mSerialExecutor = new DownloadDispatcher(1);
        mLoginUser = ServiceLocator.getInstance().getAccountService().getLoginUser();

        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }

                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter == null) {
                    return;
                }
                int itemCount = adapter.getItemCount();
                int lastItem = layoutManager.findLastVisibleItemPosition();
                int childCount = recyclerView.getChildCount();

                int maxTimes = itemCount / PAGE_SIZE;
                int reqIndex = 0;
                if (maxTimes > 0) {
                    // Prefetch threshold: loading starts once the last visible row reaches this
                    // index. Example: 35 items gives maxTimes 1 and reqIndex 7; 70 items gives
                    // maxTimes 2 and reqIndex 37. Fewer than 35 items leaves reqIndex at 0.
                    reqIndex = (maxTimes - 1) * (PAGE_SIZE - 5) + 7;
                }
                // itemCount > childCount stops paging when every row already fits on screen.
                // canLoadMore stops paging after two failed or empty pages in a row.
                if (childCount > 0 && lastItem >= reqIndex && itemCount > childCount && canLoadMore()) {
                    queryNewMessage();
                }
            }
        };
    }

    public void readArguments(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        mIsJumpDialogPage = bundle.getBoolean("isJumpDialogPage");
        mIsInLivingRoom = bundle.getBoolean("isInLivingRoom");
        mIsFilterExtraSession = bundle.getBoolean("isFilterExtraSession");
        mIsFilterTalkerMatchSession = bundle.getBoolean("isFilterTalkerMatchSession");
    }

    public int getClickedPosition() {
        return mClickedPosition;
    }

    void resetClickedPosition() {
        mClickedPosition = -1;
    }

    void refreshSessions() {
        loadCachedSessions();
        queryNewMessage();
    }

    private void loadCachedSessions() {
        DataMessageList dataMessageList = DataCache.getMessageBox();
        if (dataMessageList != null) {
            List<DataMessage> data = dataMessageList.getData();
            removeFilteredItems(data);
            if (isActivityExist()) {
                getUI().setData((data), true);
            }
            // Read by the failure and empty paths to choose between the empty view and the normal
            // list when the network gives nothing.
            mLocalDataIsEmpty = (data == null || data.size() <= 0);
            AppLog.info(TAG, "loadDataFromCache  mLocalDataIsEmpty: " + mLocalDataIsEmpty);
        } else {
            mLocalDataIsEmpty = true;
        }
    }

    private void queryNewMessage() {
        // Only one list request runs at a time. refreshFirstPage and updateMessage also check this
        // flag, so it must be cleared on every exit path of a request.
        if (mRequesting) {
            return;
        }
        mRequesting = true;
        mRequestStartTime = System.currentTimeMillis();
        mNewMessageRequest = MessageRepository.getInstance().getSessionList("Android_BaseSessionListFragment", mPageIndex, PAGE_SIZE, new ResponseCallback<ResponseNewMessage>() {
            @Override
            public void completed(ResponseNewMessage reponseEntity) {
                handleResponse(reponseEntity);
            }

            @Override
            public void failure(Throwable e) {
                clearRequesting();
                mRequestFailCount++;
                AppLog.info(TAG, "queryNewMessage failed  requestTime++: " + mRequestFailCount);
                if (getUI() != null && !getUI().isDestoryed()) {
                    if (!mLocalDataIsEmpty) {
                        getUI().showEmptyView(false);
                    } else {
                        getUI().showEmptyView(true);
                    }
                }
            }

            public void handleResponse(ResponseNewMessage responseNewMessage) {
                clearRequesting();
                if (getUI() == null || getUI().isDestoryed() || null == responseNewMessage) {
                    return;
                }

                String resultMsg = getString(R.string.im_logcenter_report_success);
                DataMessageList messageList = responseNewMessage.getData();
                // The first page is saved to the cache with the special rows (types 80 and 90)
                // still in it. The filters are applied after the save, so the cached box always
                // holds the full list.
                if (null != messageList && mPageIndex == 1) {
                    List<DataMessage> dataMessageList = messageList.getData();
                    DataTalkerMatch dataTalkerMatch = messageList.getMatch();
                    List<DataMessage> sessionList = insertSpecialItems(dataMessageList, dataTalkerMatch, true);
                    messageList.setData(sessionList);

                    DataCache.saveMessageBox(messageList);
                    removeFilteredItems(sessionList);
                    publishRedCount(messageList.getRedCount());
                }
                if (null != messageList && null != messageList.getData() && messageList.getData().size() > 0) {
                    List<DataMessage> dataMessageList = messageList.getData();
                    DataTalkerMatch dataTalkerMatch = messageList.getMatch();
                    // Later pages get no header rows. insertSpecialItems with isFirstPage false
                    // only drops attention messages.
                    if (mPageIndex != 1) {
                        dataMessageList = insertSpecialItems(dataMessageList, dataTalkerMatch, false);
                    }
                    getUI().setData((dataMessageList), mPageIndex == 1);
                    if (mIsInLivingRoom) {
                        getUI().showEmptyView(false);
                    } else {
                        // Size 1 or less means only the header row is left, so there are no real
                        // sessions to show.
                        getUI().showNoSessionTip(dataMessageList == null || dataMessageList.size() <= 1);
                    }

                    // mPageIndex advances only when a page returns data. An empty page leaves it
                    // unchanged, so the next scroll asks for the same page again.
                    mPageIndex++;
                    mRequestFailCount = 0;
                    AppLog.info(TAG, "queryNewMessage requestTime = 0: " + mRequestFailCount);
                } else {
                    resultMsg = getString(R.string.im_logcenter_report_success_response);
                    getUI().showEmptyView((mLocalDataIsEmpty && mPageIndex == 1) ? true : false);
                    mRequestFailCount++;
                    AppLog.info(TAG, "queryNewMessage requestTime++: " + mRequestFailCount);
                }
                // Only the first load is timed and reported: index 1 when it came back empty,
                // index 2 when it had data.
                if (mPageIndex == 1 || mPageIndex == 2) {
                    LogReportManager.getInstance().addLog(LogEventFactory.defaultTimedEvent(mRefreshType,
                            mRequestStartTime, System.currentTimeMillis(), resultMsg));
                }
            }
        });
    }

    /**
     * Moves attention messages into one type-80 row at index 0 and puts a type-90 match row at
     * index 1 when a match is present. Returns null for null input. With no match, the match row
     * is turned off for good through mIsFilterTalkerMatchSession, which also changes getTopOffset.
     */
    private List<DataMessage> insertSpecialItems(List<DataMessage> dataMessageList, DataTalkerMatch dataTalkerMatch, boolean isFirstPage) {
        if (null == dataMessageList) {
            return null;
        }

        List<DataMessage> dataMessageListNormal = new ArrayList<>();
        List<DataMessage> dataMessageListExtra = new ArrayList<>();

        for (int i = 0; i < dataMessageList.size(); i++) {
            if (dataMessageList.get(i).isAttentionMsg()) {
                dataMessageListExtra.add(dataMessageList.get(i));
            } else {
                dataMessageListNormal.add(dataMessageList.get(i));
            }
        }

        if (isFirstPage) {
            DataMessage extraDataMessage = new DataMessage();
            extraDataMessage.setMessageType(80);
            extraDataMessage.setAttationDataList(dataMessageListExtra);


            // Index 0 must stay the attention row. getTopOffset counts it as one of the fixed
            // header rows.
            dataMessageListNormal.add(0, extraDataMessage);

            if (dataTalkerMatch != null) {
                DataMessage tuokeDataMessage = new DataMessage();
                tuokeDataMessage.setMessageType(90);
                tuokeDataMessage.setTalkerMatch(dataTalkerMatch);
                dataMessageListNormal.add(1, tuokeDataMessage);
            } else {
                mIsFilterTalkerMatchSession = true;
            }
        }

        return dataMessageListNormal;
    }

    /**
     * Removes at most one row of each special type. Calling List.remove inside the iterator loop
     * is only done because break leaves the loop right after it.
     */
    private void removeFilteredItems(List<DataMessage> dataMessageList) {
        if (dataMessageList == null || dataMessageList.size() == 0) {
            return;
        }

        if (mIsFilterExtraSession) {
            // 过滤关注消息会话
            Iterator<DataMessage> iterator = dataMessageList.iterator();
            while (iterator.hasNext()) {
                DataMessage extraDataMessage = iterator.next();
                if (extraDataMessage.getMessageType() == 80) {
                    dataMessageList.remove(extraDataMessage);
                    break;
                }
            }
        }

        if (mIsFilterTalkerMatchSession) {
            // 过滤匹配会话
            Iterator<DataMessage> iterator = dataMessageList.iterator();
            while (iterator.hasNext()) {
                DataMessage dataMessage = iterator.next();
                if (dataMessage.getMessageType() == 90) {
                    dataMessageList.remove(dataMessage);
                    break;
                }
            }
        }
    }


    private void querySession(long sessionId) {

        // Skips the call if this session is already being fetched. The id is removed only in
        // deleteSession, so each session id is fetched at most once until it is deleted.
        if (mRequestingSessionIds.contains(sessionId)) {
            return;
        }

        mRequestingSessionIds.add(sessionId);
        MessageRepository.getInstance().getSessionById(sessionId, new ResponseCallback<ResponseNewMessage>() {
            @Override
            public void completed(ResponseNewMessage reponseEntity) {
                handleResponse(reponseEntity);
            }

            @Override
            public void failure(Throwable e) {
                AppLog.info(TAG, "获取单个会话失败 ： " + e.getMessage());
            }

            private void handleResponse(ResponseNewMessage reponseEntity) {
                if (reponseEntity == null
                        || reponseEntity.getData() == null
                        || reponseEntity.getData().getData() == null
                        || reponseEntity.getData().getData().size() == 0
                        || getUI() == null
                        || getUI().isDestoryed()) {

                    AppLog.info(TAG, "找不到对应的会话：" + sessionId);
                    return;
                }

                DataMessage sessionData = reponseEntity.getData().getData().get(0);
                //直播间的新会话，单独处理
                if (sessionData.getMessageType() != 54 || (sessionData.getChatRoomResp() != null && !sessionData.getChatRoomResp().isRemind())) {
                    adjustUnreadCount(sessionData.getMessageNumber());
                }

                // Pinned sessions go right after the header rows. Others go after the header rows
                // and all pinned rows.
                int position = sessionData.isTop() ? getTopOffset() : getTopOffset() + getUI().getTopCount();
                getUI().insertSession(position, sessionData);
                getUI().showEmptyView(false);
            }
        });
    }

    private void clearRequesting() {
        mRequesting = false;
    }

    public void reloadFirstPage() {
        mPageIndex = 1;
        queryNewMessage();
    }

    public void toggleTop(final DataMessage dataMessage) {
        dataMessage.setRequesting(true);
        if (!dataMessage.isTop()) {
            MessageRepository.getInstance().setSessionTop("Android_BaseSessionListFragment", dataMessage.getSessionId(), dataMessage.getUserInfo().getId(),
                    new ResponseCallback<ResponseNoData>() {
                        @Override
                        public void completed(ResponseNoData reponseEntity) {
                            handleNoData(reponseEntity);
                        }

                        @Override
                        public void failure(Throwable e) {
                            dataMessage.setRequesting(false);
                        }

                        private void handleNoData(ResponseNoData responseNoData) {
                            applyTopState(dataMessage);
                        }
                    });
        } else {
            MessageRepository.getInstance().unsetSessionTop("Android_BaseSessionListFragment", dataMessage.getSessionId(), dataMessage.getUserInfo().getId(),
                    new ResponseCallback<ResponseNoData>() {
                        @Override
                        public void completed(ResponseNoData reponseEntity) {
                            handleNoData(reponseEntity);
                        }

                        @Override
                        public void failure(Throwable e) {
                            dataMessage.setRequesting(false);
                        }

                        private void handleNoData(ResponseNoData responseNoData) {
                            applyTopState(dataMessage);
                        }
                    });
        }
    }

    private void applyTopState(DataMessage dataMessage) {
        if (getUI() == null || getUI().isDetached()) {
            return;
        }
        // Flips the local pin state only after the server confirms it. On failure, only the
        // requesting flag is cleared.
        dataMessage.setTop(!dataMessage.isTop());
        getUI().onTopChanged(dataMessage);
        dataMessage.setRequesting(false);
    }

    void deleteSession(final DataMessage dataMessage, int unreadCount) {
        // Lets querySession fetch this id again if a new message arrives for it later.
        mRequestingSessionIds.remove(dataMessage.getSessionId());
        if (unreadCount > 0) {
            // The unread badge is lowered right away, before the server confirms the delete.
            adjustUnreadCount(-unreadCount);
        }

        MessageRepository.getInstance().deleteSession("Android_BaseSessionListFragment", dataMessage.getSessionId(),
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData reponseEntity) {
                        handleNoData(reponseEntity);
                    }

                    @Override
                    public void failure(Throwable e) {
                    }

                    private void handleNoData(ResponseNoData responseNoData) {
                        if (responseNoData.isSuccess()) {
                            removeSessionFromCache(dataMessage);
                            // 删除草稿
                            if (dataMessage.getUserInfo() != null) {
                                IMChatManager.getInstance().removeDraft(dataMessage.getUserInfo().getId());
                            }
                        }
                    }
                });
    }

    private void removeSessionFromCache(final DataMessage dataMessage) {
        // Only private chats (39) and group chats (54) have a local history key. For other types
        // the method returns before deleting anything.
        long userId = 0;
        if (dataMessage.getMessageType() == 39) {
            DataLogin userInfo = dataMessage.getUserInfo();
            if (userInfo != null) {
                userId = userInfo.getId();
            }
        } else if (dataMessage.getMessageType() == 54) {
            DataChatRoomInfo dataChatRoomInfo = dataMessage.getChatRoomResp();
            if (dataChatRoomInfo != null) {
                userId = dataChatRoomInfo.getId();
            }
        }
        if (userId <= 0) {
            return;
        }

        //删除本地聊天记录
        IMChatManager.getInstance().deleteMessage(userId);

        mSerialExecutor.enqueue(new DownloadTask() {
            @Override
            protected void runTask() {
                DataMessageList cachedBox = DataCache.getMessageBox();
                if (cachedBox == null || cachedBox.getData() == null) {
                    return;
                }
                List<DataMessage> dataMessageList = cachedBox.getData();
                Iterator<DataMessage> it = dataMessageList.iterator();
                while (it.hasNext()) {
                    if (it.next().getSessionId() == dataMessage.getSessionId()) {
                        // Rewrites the cached box without this session. It runs on
                        // mSerialExecutor, so it is not on the caller's thread.
                        it.remove();
                        DataCache.saveMessageBox(cachedBox);
                        break;
                    }
                }
            }
        });
    }

    synchronized void updateMessage(List<DataMessage> dataList, DataChatMsgContent msgContent) {

        if (msgContent == null || msgContent.getSessionId() == 0) {
            if (msgContent == null) {
                AppLog.info(TAG, "updateMessage msgContent: null");
            } else {
                AppLog.info(TAG, "updateMessage msgContent: " + msgContent.toString());
            }
            return;
        }

        // While a list request is running, incoming messages are queued. applyPendingUpdates
        // replays them after refreshFirstPage merges its result. A paging request from
        // queryNewMessage does not clear this queue.
        if (mRequesting) {
            //  列表还在刷新时缓存这些未读消息，等刷新结束后再进行处理
            mPendingContents.add(msgContent);
            return;
        }

        // An empty list can't be patched in place, so the first page is fetched again instead.
        if (dataList == null || dataList.size() == 0) {
            AppLog.info(TAG, "updateMessage dataList no data");
            reloadFirstPage();
            return;
        }

        int i = 0;
        for (; i < dataList.size(); i++) {
            DataMessage dataMessage = dataList.get(i);
            if (dataMessage.getSessionId() != msgContent.getSessionId()) {
                continue;
            }
            AppLog.info(TAG, "被更新消息的sessionId=" + msgContent.getSessionId() + " msgNum=" + dataMessage.getMessageNumber());

            int oldIndex = i;
            // The old row is removed first, so the insert position below is calculated on the list
            // without it.
            dataList.remove(i);

            DataMessage newDataMessage = new DataMessage();
            newDataMessage.setTop(dataMessage.isTop());
            newDataMessage.setMessageType(dataMessage.getMessageType());
            newDataMessage.setCopywriter(dataMessage.getCopywriter());
            newDataMessage.setUserInfo(msgContent.getUserInfo() == null ? dataMessage.getUserInfo() : msgContent.getUserInfo());
            newDataMessage.setCommentUserInfo(dataMessage.getCommentUserInfo());
            DataChatRoomInfo dataChatRoomInfo = dataMessage.getChatRoomResp();
            // A new row object is built instead of changing the old one, and it goes to the top of
            // its section. onSessionUpdated receives the index the row had before.
            DataChatMsgContent msgContentWithDraw = null;
            //数量加一
            if (mClickedPosition == oldIndex) {
                //有锁定某个session的情况下，不加1
                newDataMessage.setMessageNumber(0);
            } else if (dataChatRoomInfo != null && dataChatRoomInfo.isRemind()) {
                // -1 marks a room that has reminders on. Its messages are not added to the unread
                // total.
                newDataMessage.setMessageNumber(-1);
            } else if (msgContent.getMsgType() == 5
                    && msgContent.getSysContentResp() != null
                    && msgContent.getSysContentResp().getType() == 1007) {
                //撤回消息需要处理数量 内容
                msgContentWithDraw = JsonUtils.fromJson(JsonUtils.toJson(msgContent), DataChatMsgContent.class);
                // A withdraw notice (system type 1007) takes one away from the count and the
                // total. The row shows a text copy of the withdrawn message, made with a JSON
                // round trip so msgContent itself is not changed.
                newDataMessage.setMessageNumber(dataMessage.getMessageNumber() - 1);
                adjustUnreadCount(-1);
                DataWithdrawMsg dataWithdrawMsg = JsonUtils.fromJson(msgContent.getSysContentResp().getExtContent(), DataWithdrawMsg.class);
                DataChatTxtMsgContent dataChatTxtMsgContent = new DataChatTxtMsgContent();
                dataChatTxtMsgContent.setContent(dataWithdrawMsg.getC());
                msgContentWithDraw.setTxtContentResp(dataChatTxtMsgContent);
                msgContentWithDraw.setMsgType(1);
            } else {
                newDataMessage.setMessageNumber(dataMessage.getMessageNumber() + 1);
                adjustUnreadCount(1);
            }
            newDataMessage.setSessionId(dataMessage.getSessionId());
            newDataMessage.setLatestLetterTime(msgContent.getCreateTime());
            if (msgContentWithDraw != null) {
                newDataMessage.setMsgResp(msgContentWithDraw);
            } else {
                newDataMessage.setMsgResp(msgContent);
            }
            newDataMessage.setChatRoomResp(dataChatRoomInfo);
            newDataMessage.setIsRemind(dataMessage.getIsRemind());
            int position = dataMessage.isTop() ? getTopOffset() : getTopOffset() + getUI().getTopCount();
            dataList.add(position, newDataMessage);

            getUI().onSessionUpdated(oldIndex);
            break;
        }

        // i equals the size only when the loop finished without a match and without break. The
        // session is then fetched from the server and inserted.
        if (i == dataList.size()) {
            AppLog.info(TAG, "updateMessage not found old session");
            querySession(msgContent.getSessionId());
        }

    }

    /**
     * Number of fixed header rows: 0, 1 or 2, depending on which special rows are filtered.
     */
    public int getTopOffset() {
        int offset = 0;
        if (!mIsFilterExtraSession) {
            offset++;
        }
        if (!mIsFilterTalkerMatchSession) {
            offset++;
        }
        return offset;
    }

    void refreshFirstPage(final List<DataMessage> srcDataList) {
        if (mRequesting) {
            return;
        }
        mRequesting = true;

        AppLog.info(TAG, "更新列表中的前pageSize条消息");

        // Copied so the merge works on a snapshot and does not change the caller's list.
        final List<DataMessage> sourceData = new ArrayList<>(srcDataList);
        MessageRepository.getInstance().getSessionList("Android_BaseSessionListFragment", 1, PAGE_SIZE, new ResponseCallback<ResponseNewMessage>() {
            @Override
            public void completed(ResponseNewMessage reponseEntity) {
                handleResponse(reponseEntity);
            }

            @Override
            public void failure(Throwable e) {
                clearRequesting();
                AppLog.info(TAG, "更新列表中的前pageSize条消息 failed");
            }

            public void handleResponse(ResponseNewMessage reponseEntity) {
                AppLog.info(TAG, "更新列表中的前pageSize条消息 success");
                if (reponseEntity == null || reponseEntity.getData() == null) {
                    clearRequesting();
                    return;
                }

                DataMessageList dataMessageList = reponseEntity.getData();
                List<DataMessage> dataList = dataMessageList.getData();
                DataTalkerMatch dataTalkerMatch = dataMessageList.getMatch();
                dataList = insertSpecialItems(dataList, dataTalkerMatch, true);
                removeFilteredItems(dataList);
                dataMessageList.setData(dataList);
                DataCache.saveMessageBox(dataMessageList);
                publishRedCount(dataMessageList.getRedCount());
                // If the response list is empty, the flag is cleared here. Pending contents are
                // not replayed and stay queued.
                if (dataList == null || dataList.size() <= 0) {
                    clearRequesting();
                    return;
                }
                mergeNewData(sourceData, dataList);
            }
        });
    }

    /**
     * Drops old rows that also appear in the new first page, then puts the new page in front.
     * Older rows that are not in it stay after it.
     */
    private void mergeNewData(List<DataMessage> sourceData, List<DataMessage> dataList) {
        AppLog.info(TAG, "计算旧数据和新数据的差别");
        for (DataMessage d : dataList) {
            Iterator<DataMessage> iterator = sourceData.iterator();
            while (iterator.hasNext()) {
                DataMessage oldData = iterator.next();
                if (oldData.getSessionId() == d.getSessionId()) {
                    iterator.remove();
                }
            }
        }
        sourceData.addAll(0, dataList);
        //更新等待中的未读消息
        clearRequesting();
        applyPendingUpdates(sourceData);
    }

    private void applyPendingUpdates(List<DataMessage> sourceData) {
        for (DataChatMsgContent msgContent : mPendingContents) {
            int i;
            for (i = 0; i < sourceData.size(); i++) {
                DataMessage dataMessage = sourceData.get(i);
                if (dataMessage.getSessionId() != msgContent.getSessionId()) {
                    continue;
                }
                dataMessage.setUserInfo(msgContent.getUserInfo() == null ? dataMessage.getUserInfo() : msgContent.getUserInfo());
                //数量加一
                DataChatRoomInfo dataChatRoomInfo = dataMessage.getChatRoomResp();
                if (dataChatRoomInfo != null && dataChatRoomInfo.isRemind()) {
                    dataMessage.setMessageNumber(-1);
                } else {
                    // Replayed messages add to the count in place. They do not move the row to the
                    // top the way updateMessage does.
                    dataMessage.setMessageNumber(dataMessage.getMessageNumber() + 1);
                    adjustUnreadCount(1);
                }
                dataMessage.setLatestLetterTime(msgContent.getCreateTime());
                dataMessage.setMsgResp(msgContent);

                break;
            }
            if (i == sourceData.size()) {
                AppLog.info(TAG, "updateMessage not found old session");
                querySession(msgContent.getSessionId());
            }
        }

        getUI().setData(sourceData, true);
        if (mIsInLivingRoom) {
            getUI().showEmptyView(sourceData.isEmpty());
        } else {
            getUI().showNoSessionTip(sourceData.size() <= 1);
        }
        mPendingContents.clear();
    }

    @Override
    public boolean onItemLongClick(View view, DataMessage dataMessage, int position) {
        if (getUI() != null && !getUI().isDestoryed()) {
            if (dataMessage.getMessageType() == 39) {
                getUI().showSessionMenu(view, dataMessage, position);
            } else {
                getUI().showSessionDialog(dataMessage, position);
            }
        }
        // Returns true only for private chats, which open the session menu. Other types open a
        // dialog and return false.
        return dataMessage.getMessageType() == 39;
    }

    @Override
    public boolean onItemClick(DataMessage dataMessage, int position) {
        // Clicks less than 1500 ms apart are ignored. The time is recorded even when the click is
        // rejected further down.
        if (System.currentTimeMillis() - mLastClickTime < 1500) {
            return true;
        }
        mLastClickTime = System.currentTimeMillis();
        if (dataMessage == null) {
            return true;
        }
        //群聊的时候，不能点击
        if (dataMessage.getMessageType() == 54 && mIsInLivingRoom) {
            ToastUtils.show(getContext().getString(R.string.im_check_group_msg_inbox));
            return true;
        }
        // Set before the type checks, so it is set even when a jump is stopped by missing user or
        // room info.
        mClickedPosition = position;
        switch (dataMessage.getMessageType()) {
            case 39:
                DataLogin userInfo = dataMessage.getUserInfo();
                if (userInfo == null) {
                    AppLog.info(TAG, "userInfo is null, cannot jump to personalChatPage");
                    return true;
                }
                adjustUnreadCount(-dataMessage.getMessageNumber());
                if (mIsJumpDialogPage) {
                    // Casts the UI to SessionListFragment, so this branch needs the UI to be that
                    // fragment.
                    ServiceLocator.getInstance().getImModuleService().showPrivateChatDialog(((SessionListFragment) getUI()).getActivity(), dataMessage.getSessionId(), userInfo.getUid(), userInfo.getNickname(), false);
                } else {
                    ServiceLocator.getInstance().getImModuleService().preparePrivateChat(getContext(), userInfo.getUid());
                    ServiceLocator.getInstance().getImModuleService().launchPrivateChat(getContext(), dataMessage.getSessionId(),
                            userInfo.getUid(), userInfo.getNickname(), false, 102);
                }
                reportTuokeClick(userInfo.getUid());
                break;

            case 54:
                DataChatRoomInfo info = dataMessage.getChatRoomResp();
                if (info == null) {
                    AppLog.info(TAG, "chatRoomResp is null, cannot jump to groupChatPage");
                    return true;
                }
                int messageCount = dataMessage.getMessageNumber();
                if (messageCount > 0) {
                    adjustUnreadCount(-messageCount);
                }
                if (mIsJumpDialogPage) {
                    ServiceLocator.getInstance().getImModuleService().showGroupChatDialog(((SessionListFragment) getUI()).getActivity(), info.getId(), getUI().getPageName());
                } else {
                    ServiceLocator.getInstance().getImModuleService().launchGroupChat(getContext(), info, getUI().getPageName(), 102);
                }
                break;

            case 90:
                // getTalkerMatch is used without a null check. A type-90 row is only built when a
                // match exists.
                if (dataMessage.getTalkerMatch().hasMatched()) {
                    //匹配成功的埋点
                    AnalyticsTracker.getInstance().newEvent("consume", "click_massage_tuoke_matchinglist_user")
                            .currentPage("index_news")
                            .type("1")
                            .report();
                    //进入匹配页面
                    ServiceLocator.getInstance().getImModuleService().launchMatchList(getContext());
                    EventTracker.trackEvent(getContext(), "click_massage_tuoke_matchinglist_user");

                } else {
                    // 匹配 item 点击埋点
                    AnalyticsTracker.getInstance().newEvent("consume", "click_massage_tuoke")
                            .currentPage("index_news")
                            .type("1")
                            .report();
                    EventTracker.trackEvent(getContext(), "click_massage_tuoke");

                    if (isActivityExist()) {
                        // 进入匹配页面
                        ServiceLocator.getInstance().getExtraService().launchTalkerMatch(getContext(), 0, getUI().getPageName());
                    }
                }
                break;
        }
        return false;
    }

    private void reportTuokeClick(long uid) {
        HashMap<String, String> umengMap = new HashMap<>();
        umengMap.put("uid", ServiceLocator.getInstance().getAccountService().getUid() + "");
        umengMap.put("clicked_uid", uid + "");
        AnalyticsTracker.getInstance().newEvent("produce", "click_tuoke_massage_center_dialog")
                .type("1").currentPage(getUI().getCurrentPageId()).params(umengMap).report();
        EventTracker.trackEvent(getContext(), "click_tuoke_massage_center_dialog");
    }

    private void adjustUnreadCount(int unreadCount) {
        MessageCountEvent messageEvent = new MessageCountEvent();
        messageEvent.setChangeCount(unreadCount);
        EventBusHelper.post(messageEvent);
    }

    private void publishRedCount(int redCount) {
        MessageCountEvent messageEvent = new MessageCountEvent();
        messageEvent.setRedCount(redCount);
        EventBusHelper.post(messageEvent);
    }


    void scrollToSession(List<DataMessage> dataList, long sessionId, int position) {

        if (dataList == null || dataList.size() == 0) {
            return;
        }

        // The caller's position leaves out the header rows, so the offset is added. If the row
        // there does not match, the whole list is searched by session id.
        position = position + getTopOffset();
        if (position < dataList.size() && dataList.get(position).getSessionId() == sessionId) {
            int unreadCount = dataList.get(position).getMessageNumber();
            if (unreadCount > 0) {
                adjustUnreadCount(-unreadCount);
            }
            getUI().scrollToPosition(position);
        } else {
            for (position = 0; position < dataList.size(); position++) {
                if (dataList.get(position).getSessionId() == sessionId) {
                    int unreadCount = dataList.get(position).getMessageNumber();
                    if (unreadCount > 0) {
                        adjustUnreadCount(-unreadCount);
                    }
                    getUI().scrollToPosition(position);
                    break;
                }
            }
        }
    }

    public void resetSessions() {
        MessageRepository.getInstance().clearUnread("Android_BaseSessionListFragment", new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData reponseEntity) {
                handleNoData(reponseEntity);
            }

            @Override
            public void failure(Throwable e) {
                AppLog.info(TAG, e.getMessage());
            }

            private void handleNoData(ResponseNoData responseNoData) {
                if (null != responseNoData && responseNoData.isSuccess()) {
                    // The running page request is cancelled, so a later page can't arrive after
                    // paging is reset to page 1.
                    if (mNewMessageRequest != null && mNewMessageRequest.isRunning()) {
                        mNewMessageRequest.cancel();
                    }
                    mRequesting = false;
                    mPageIndex = 1;
                    mRequestFailCount = 0;
                    queryNewMessage();
                }
            }
        });
    }

    public void fetchAvatarFrames() {
        //如果用户没有头像框数据,请求一下
        if (mLoginUser.getAvatarFrameList() == null && !mAvatarFrameRequested) {
            mAvatarFrameRequested = true;
            ApiRequests.getInstance().getMeUserInfo(mLoginUser.getUid(), getUI().getPageName(), new ResponseCallback<ResponseMeUser>() {
                @Override
                public void completed(ResponseMeUser reponseEntity) {
                    handleUserResponse(reponseEntity);
                }

                @Override
                public void failure(Throwable e) {
                    AppLog.info(TAG, e.getMessage());
                }

                private void handleUserResponse(ResponseMeUser responseMeUser) {
                    if (responseMeUser.isSuccess() && responseMeUser.getData() != null && responseMeUser.getData().getUserResp() != null) {
                        mLoginUser.setAvatarFrameList(responseMeUser.getData().getUserResp().getAvatarFrameList());
                    }
                }
            });
        }
    }

}
