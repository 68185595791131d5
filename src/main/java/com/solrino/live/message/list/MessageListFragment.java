/*
 * Adapts the shared session-list fragment for the message screen. It enlarges the empty-state text
 * and handles taps on the empty state's clickable text: with a network connection the tap opens
 * the main activity, and without one it asks the presenter to reload the first page.
 */
package com.solrino.live.message.list;

import android.view.View;

import com.solrino.im.session.list.SessionListFragment;
import com.solrino.im.session.list.SessionListPresenter;
import com.solrino.library.utils.network.NetworkUtil;
import com.solrino.live.R;
import com.solrino.live.main.MainActivity;

import android.content.Context;

public class MessageListFragment extends SessionListFragment implements View.OnClickListener {

    @Override
    protected void onViewCreated(View emptyView) {
        super.onViewCreated(emptyView);
        emptyTextView.setTextSize(15);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.empty_tv_clickable) {
            Context context = getContext();
            // A detached fragment has no context, so the tap is ignored.
            if (context == null) return;
            if (NetworkUtil.isNetworkConnected(context)) {
                MainActivity.start(context);
            } else {
                ((SessionListPresenter)getPresenter()).reloadFirstPage();
            }
        }
    }
}
