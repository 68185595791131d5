package com.solrino.live.chat.chatroom.create;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataChatRoomInfo;

/**
 * View contract for the create-room screen driven by the presenter.
 */
public interface CreateChatRoomView extends BaseView {

	void onCreateSuccess(DataChatRoomInfo chatRoom);

	/**
	 * Shows or hides the private room options panel.
	 *
	 * @param show true to show the panel
	 */
	void togglePanel(boolean show);

	/**
	 * Called after a successful create; the activity plays its exit animation.
	 */
	void close();

}
