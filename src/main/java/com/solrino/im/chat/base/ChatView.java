/*
 * Contract between chat logic and the chat screen. The implementer shows and updates message rows,
 * exposes its list, adapter and input editor, and toggles refresh and input state.
 */
package com.solrino.im.chat.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataChatMsgContent;

import java.util.List;

public interface ChatView extends BaseView {

    void setMessages(List<DataChatMsgContent> messages);

    void updateMessage(View view, DataChatMsgContent content, boolean isSendFail);

    RecyclerView getRecyclerView();

    void onSelectImages();

    void showMessage(String msg);

    ChatAdapter getChatListAdapter();

    View getInputView();

    void clearInput();

    boolean isEditing();

    ContentEditor getInput();

    void setRefreshEnabled(boolean enabled);
}
