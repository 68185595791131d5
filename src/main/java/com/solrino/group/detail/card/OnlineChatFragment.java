/*
 * Shows an item's chat room through an OnlineChatView header. parentType 54 is written into the
 * arguments, and the presenter is built with the same value. chatView is created in
 * snapshotTopComments and must exist before bindDynamicData runs.
 */
package com.solrino.group.detail.card;

import android.os.Bundle;
import android.view.View;

import com.solrino.base.Presenter;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.view.onlinechat.OnlineChatView;
import com.solrino.group.detail.DynamicDetailFragment;
import com.solrino.group.detail.DynamicDetailPresenterImpl;

public class OnlineChatFragment extends DynamicDetailFragment {

    private OnlineChatView chatView;

    public static OnlineChatFragment newInstance(Bundle args) {
        OnlineChatFragment fragment = new OnlineChatFragment();
        args.putInt("parentType", 54);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View snapshotTopComments() {
        chatView = new OnlineChatView(getContext());
        return chatView;
    }

    @Override
    protected void bindDynamicData(TimelineItemResp dynamic) {
        // getChatRoomResp is called on the item directly, so this needs a non-null item; the page
        // name is passed along with the room data.
        chatView.setData(dynamic.getChatRoomResp(), getPageName());
    }

    @Override
    protected Presenter createPresenter() {
        return new DynamicDetailPresenterImpl(54);
    }

    @Override
    protected boolean isStatisticsEnabled() {
        return true;
    }

}
