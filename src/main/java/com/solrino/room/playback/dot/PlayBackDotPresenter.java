/*
 * Prepares the marked messages for the replay list and pushes them to the view. initData stores
 * the arguments, then either filters a list given by the fragment or, without one, asks the server
 * for messages covering the media length in minutes. Both paths end in filterAndShow, which trims
 * dotList in place and hands it to showMsgList. The fragment reads the getters when it builds its
 * adapter, so initData must run first.
 */
package com.solrino.room.playback.dot;

import android.os.Bundle;
import android.text.TextUtils;

import com.solrino.base.bean.data.DataLiveMsg;
import com.solrino.base.bean.data.DataLiveMsgList;
import com.solrino.base.bean.response.ResponseLiveMsgList;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.download.playback.DownloadPlayBackManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlayBackDotPresenter extends BasePresenter<PlayBackDotView> {
    /**
     * Media length in milliseconds; 0 turns off both the length check and the server request.
     */
    private long mediaDuration;
    private String anchorNickName;
    private String anchorHeaderImage;
    private long roomId;
    private List<DataLiveMsg> dotList = new ArrayList<>();
    //当前为离线点播
    private boolean offlineMode = false;

    public void initData(Bundle bundle, List<DataLiveMsg> list) {
        mediaDuration = bundle.getInt(PlayBackDotFragment.KEY_MEDIA_DURATION, 0);
        anchorNickName = bundle.getString(PlayBackDotFragment.KEY_ANCHOR_NICK_NAME);
        anchorHeaderImage = bundle.getString(PlayBackDotFragment.KEY_ANCHOR_HEADER_IMAGE);
        roomId = bundle.getLong(PlayBackDotFragment.KEY_ROOM_ID, 0);
        offlineMode = bundle.getBoolean(PlayBackDotFragment.KEY_IS_OFFLINE_MODE, false);
        // The given list is copied into dotList, so later filtering removes from the copy, not
        // from the fragment's list.
        if (list != null) {
            dotList.addAll(list);
            filterAndShow();
        } else {
            if (mediaDuration > 0) {
                //获取分钟数向上取整
                int minutes = (int) (mediaDuration / (60 * 1000) + 1);
                requestMsgList(minutes);
            }
        }
    }

    /**
     * Removes bizType 16, images (1, 64) with an empty picUrl, questions (2, 32) with an empty
     * question, messages after the media end, and any whose getContent() is null.
     */
    public void filterAndShow() {
        //过滤掉无效的打点消息
        if (dotList != null) {
            Iterator<DataLiveMsg> iterator = dotList.iterator();
            while (iterator.hasNext()) {
                DataLiveMsg msg = iterator.next();
                if (msg.bizType == 16
                        || (msg.bizType == 1
                        && msg.getContent() != null
                        && TextUtils.isEmpty(msg.getContent().picUrl))
                        || (msg.bizType == 64
                            && msg.getContentUrlDecoded() != null
                            && TextUtils.isEmpty(msg.getContentUrlDecoded().picUrl))) {
                    iterator.remove();
                    continue;
                }
                if (mediaDuration > 0) {
                    if (msg.relativeTime > mediaDuration) {
                        iterator.remove();
                        continue;
                    }
                }
                if (msg.getContent() == null
                        || (msg.bizType == 2
                        && TextUtils.isEmpty(msg.getContent().getQuestion()))
                        || (msg.bizType == 32
                        && msg.getContentUrlDecoded() != null
                        && TextUtils.isEmpty(msg.getContentUrlDecoded().getQuestion()))) {
                    iterator.remove();
                }
            }
            // Hands over dotList itself after filtering, not a copy.
            getUI().showMsgList(dotList);
        }
    }

    public String getAnchorNickName() {
        return anchorNickName;
    }

    public String getAnchorHeaderImage() {
        return anchorHeaderImage;
    }

    private void requestMsgList(int minute) {
        // Without a room id nothing is requested and no waiting dialog appears.
        if (roomId == 0) {
            return;
        }
        getUI().showWaitingDialog();
        ApiRequests.getInstance().getLiveMsgList(roomId, 123, 0L, minute, 0, PlayBackDotFragment.TAG, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                ResponseLiveMsgList responseLiveMsgList = (ResponseLiveMsgList) object;
                handleMsgList(responseLiveMsgList);
            }

            public void handleMsgList(ResponseLiveMsgList msgList) {
                getUI().dismissWaitingDialogIfShowing();
                if (msgList != null && msgList.isSuccess()) {
                    DataLiveMsgList data = msgList.getData();
                    if (data != null) {
                        // Replaces the list rather than appending, then filters and shows it like
                        // the given-list path.
                        dotList = data.getData();
                        filterAndShow();
                    }
                }
            }

            @Override
            public void failure(Throwable e) {
                AppLog.logLiveCommonThrowable("tag", "get liveMsg failure:", e);
                // On failure only the dialog is closed; showMsgList is not called, so the view
                // keeps its inflated state.
                getUI().dismissWaitingDialogIfShowing();
            }
        });
    }

    public String getLocalFileBaseUrl() {
        if (offlineMode) {
            // The trailing slash lets relative file names from messages be appended directly;
            // online mode returns an empty string, which the adapter checks for.
            return "file://" + DownloadPlayBackManager.getInstance().getRoomDirPathById(roomId) + "/";//注意添加"/"
        }
        return "";
    }
}
