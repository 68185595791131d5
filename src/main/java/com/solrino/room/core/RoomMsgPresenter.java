/*
 * Presenter that turns a batch of raw live messages into chat beans and hands them to the
 * live-room view. crateModel obtains its model through createDataModel, which a subclass can
 * override to supply another RoomMessageHandler. handleLiveMessages returns early when no view is
 * attached, then keeps only the newest 30 entries and parses each non-empty content string as JSON
 * into a LiveChatBean. A bean is shown only when its fromRoomId matches the message's room id.
 */
package com.solrino.room.core;

import android.text.TextUtils;

import com.solrino.base.PresenterAttacher;
import com.solrino.base.bean.data.DataLiveMsg;
import com.solrino.base.mvp.MvpPresenter;
import com.solrino.room.core.chat.LiveChatBean;
import com.solrino.room.core.manager.RoomMessageHandler;
import com.solrino.room.core.manager.RoomModelImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息
 *
 */
public class RoomMsgPresenter extends MvpPresenter {

    @Override
    protected PresenterAttacher crateModel() {
        // This compiles only because RoomMessageHandler is assignable to PresenterAttacher, so an
        // override of createDataModel must keep that type.
        return createDataModel();
    }

    protected RoomMessageHandler createDataModel() {
        return new RoomModelImpl();
    }

    public String getLogTag() {
        return "Android_RoomFragment";
    }


    private boolean isUiAttached() {
        // isDetached is inherited from BaseView. The cast assumes the attached UI is a
        // LiveRoomView.
        return  (getUI() != null && !((LiveRoomView)getUI()).isDetached());
    }

    /**
     * 只处理最近的 30 条消息
     */
    public void handleLiveMessages(ArrayList<DataLiveMsg> liveMessage) {

        if (!isUiAttached()) {
            return;
        }
        List<DataLiveMsg> messages = new ArrayList<>();
        // Keeps the tail of the list: with 45 messages, i runs from 15 to 44, giving 30 items. A
        // list of 30 or fewer is copied whole, and a null list throws on size().
        if (liveMessage.size() > 30) {
            for (int i = liveMessage.size() - 30; i < liveMessage.size(); i++) {
                messages.add(liveMessage.get(i));
            }
        } else {
            messages.addAll(liveMessage);
        }
        for (int i = 0; i < messages.size(); i++) {
            DataLiveMsg item = messages.get(i);
            String contentString = item.getContentString();
            // TextUtils.isEmpty treats null and "" alike, so such messages are skipped without
            // parsing.
            if (!TextUtils.isEmpty(contentString)) {

                try {

                    JSONObject json = new JSONObject(contentString);
                    // A null bean means the builder produced nothing for this JSON, and the
                    // message is dropped.
                    LiveChatBean baseChatBean = new LiveRoomMessageFactory.LiveBeanBuilder(json).buildChatBean();
                    if (baseChatBean != null) {

                        // A message is shown only when its room id matches the fromRoomId in its
                        // parsed content.
                        if (String.valueOf(item.roomId).equals(baseChatBean.fromRoomId)) {
                            ((LiveRoomView) getUI()).showLiveChatMsg(baseChatBean);
                        }
                    }

                } catch (JSONException e) {
                    // A malformed message only prints its stack trace, and the loop goes on to the
                    // next one.
                    e.printStackTrace();
                }
            }
        }
    }

}
