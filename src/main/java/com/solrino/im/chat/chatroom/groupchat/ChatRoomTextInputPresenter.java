/*
 * Edits a chat room's text field: the room id comes from the arguments bundle, and submit rejects
 * blank text locally or else sends it through MessageRepository.modifyChatRoom, closing the input
 * page's waiting dialog when the call ends.
 */
package com.solrino.im.chat.chatroom.groupchat;

import android.os.Bundle;
import android.text.TextUtils;

import com.solrino.base.bean.response.ResponseChatRoomDetail;
import com.solrino.base.input.InputPresenter;
import com.solrino.base.input.InputView;
import com.solrino.base.network.ResponseCallback;
import com.solrino.im.R;
import com.solrino.im.api.MessageRepository;

public class ChatRoomTextInputPresenter extends InputPresenter {

    public static final String KEY_CHAT_ROOM_ID = "chat_room_id";

    private long chatRoomId;

    @Override
    protected void onArgumentsReceived(Bundle arguments) {
        super.onArgumentsReceived(arguments);
        if (arguments != null) {
            // Bundle.getLong yields 0 when the key is absent, and with null arguments the id also
            // stays 0.
            chatRoomId = arguments.getLong(KEY_CHAT_ROOM_ID);
        }
    }

    @Override
    protected void submit(String content) {
        // Whitespace-only text counts as empty, so "  " shows the toast and no request is sent.
        if (TextUtils.isEmpty(content.trim())) {
            showToast(R.string.im_chat_room_cannot_null);
            return;
        }
        MessageRepository.getInstance().modifyChatRoom(getUI().getPageName(), chatRoomId, content, null, null, null, null,
                new ResponseCallback<ResponseChatRoomDetail>() {
                    @Override
                    public void completed(ResponseChatRoomDetail data) {
                        // The callback may arrive after the page is gone, so the view is touched
                        // only while the activity still exists, and only success calls
                        // submitResult.
                        if (isActivityExist()) {
                            ((InputView) getUI()).dismissWaitingDialogIfShowing();
                            ((InputView) getUI()).submitResult();
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        if (isActivityExist()) {
                            ((InputView) getUI()).dismissWaitingDialogIfShowing();
                        }
                    }
                });
    }
}
