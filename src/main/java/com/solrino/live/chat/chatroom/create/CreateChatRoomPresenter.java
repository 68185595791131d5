/*
 * Sends the create-chat-room request through ApiRequests and, on a successful response, tells the
 * view to open the new room and then close. Failures are only logged and non-success responses are
 * ignored, so the screen stays open for another try.
 */
package com.solrino.live.chat.chatroom.create;

import com.solrino.base.bean.response.ResponseChatRoomDetail;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;

public class CreateChatRoomPresenter extends BasePresenter<CreateChatRoomView> {

    public static final String TAG = "CreateChatRoomPresenter";

    public void createChatRoom(long groupId, String roomName, String backgroundPic, boolean isPrivate,
                               String question, String answer, Integer needConfirm) {
        // isPrivate is sent as 1 or 0, and needConfirm passes through unchanged, which is null for
        // public rooms.
        ApiRequests.getInstance().getChatRoomDetail("Android_CreateAnimeActivity", groupId, roomName,
                backgroundPic, isPrivate ? 1 : 0, question, answer, needConfirm, new ResponseCallback() {
                    @Override
                    public void completed(Object o) {
                        handleDetail((ResponseChatRoomDetail) o);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        AppLog.logLiveCommon(TAG, "createChatRoom failure: " + throwable);
                    }

                    public void handleDetail(ResponseChatRoomDetail response) {
                        // The view is not touched once the activity is gone.
                        if (isActivityDestoryed()) {
                            AppLog.logLiveCommon(TAG, "createChatRoom activity destroyed");
                            return;
                        }
                        if (response == null) {
                            AppLog.logLiveCommon(TAG, "createChatRoom response is null");
                            return;
                        }

                        if (response.isSuccess()) {
                            // Order matters here: onCreateSuccess opens the room before close()
                            // plays the exit animation and finishes this screen.
                            getUI().onCreateSuccess(response.getData());
                            getUI().close();
                        }
                    }
                });
    }

}
