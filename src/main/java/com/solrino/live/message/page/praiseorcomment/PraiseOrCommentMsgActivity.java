/*
 * Screen listing praise or comment messages in a pull-to-refresh list. The mode extra chooses the
 * title, the adapter's layout mode and, through the presenter, which messages are requested. On
 * creation it shows cached messages first and then starts refreshing; the swipe layout's refresh
 * and load-more callbacks call the presenter, which reports back through the view methods here.
 */
package com.solrino.live.message.page.praiseorcomment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataPiaPraiseOrCommentMessage;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.library.view.TitleBar;
import com.solrino.live.R;

import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

/**
 * 点赞或评论消息列表 (0：点赞 1：评论), 由 kilatalker://praisecommentmsglist 打开
 */
public class PraiseOrCommentMsgActivity extends BaseMVPActivity implements PraiseOrCommentMsgView,
        swipetoloadlayout.a_2, swipetoloadlayout.b_2 {
    public static final String PAGE_TAG = "Android_PraiseOrCommentMsgActivity";
    public static final String KEY_MODE = "mode";
    public static final int MODE_PRAISE = 0;
    public static final int MODE_COMMENT = 1;

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private PraiseOrCommentAdapter adapter;
    private View emptyView;
    private int mode;

    /**
     * Only sets the mode extra; any value other than MODE_PRAISE is treated as comments by this
     * screen and its presenter.
     */
    public static void start(Context context, int mode) {
        Intent intent = new Intent(context, PraiseOrCommentMsgActivity.class);
        intent.putExtra(KEY_MODE, mode);
        context.startActivity(intent);
    }

    @Override
    protected Presenter createPresenter() {
        // Reads the same extra as onCreateExecute, so presenter and screen agree on the mode; a
        // missing extra means praise.
        return new PraiseOrCommentMsgPresenter(getIntent().getIntExtra(KEY_MODE, MODE_PRAISE));
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_msg_list);
        mode = getIntent().getIntExtra(KEY_MODE, MODE_PRAISE);
        TitleBar titleBar = findViewById(R.id.msg_titlebar);
        titleBar.setTiteTextView(getString(mode == MODE_PRAISE ? R.string.praise_msg_title : R.string.comment_msg_title));
        swipeLayout = findViewById(R.id.swipe_to_load_layout);
        emptyView = findViewById(R.id.empty_view);
        recyclerView = findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PraiseOrCommentAdapter(this, mode);
        recyclerView.setAdapter(adapter);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        // Load-more starts off and is turned on by the presenter only after a full page arrives.
        enableLoadMore(false);
        swipeLayout.setRefreshEnabled(true);
        // The cached first page is shown before the network refresh, so the list is not blank
        // while waiting.
        getMsgPresenter().showCache();
        // Posted so refreshing is switched on once the layout is attached, rather than during
        // onCreate.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });
    }

    private PraiseOrCommentMsgPresenter getMsgPresenter() {
        return (PraiseOrCommentMsgPresenter) getPresenter();
    }

    @Override
    public void k_() {
        // Restarts from page 1; the presenter replaces the list when that page arrives.
        getMsgPresenter().refresh();
    }

    @Override
    public void n_() {
        // Asks for the next page; if it fails the presenter moves the page number back.
        getMsgPresenter().loadMore();
    }

    @Override
    public void stopLoading() {
        // The null check covers calls arriving before the layout is found; each state is turned
        // off only after its own layout check.
        if (swipeLayout != null) {
            if (swipeLayout.c()) {
                swipeLayout.setRefreshing(false);
            }
            if (swipeLayout.d()) {
                swipeLayout.setLoadingMore(false);
            }
        }
    }

    @Override
    public void showMessages(List<DataPiaPraiseOrCommentMessage> messages) {
        if (adapter != null) {
            // Receives the presenter's whole accumulated list, not only the newest page.
            adapter.setData(messages);
        }
    }

    @Override
    public void enableLoadMore(boolean enabled) {
        if (swipeLayout != null) {
            swipeLayout.setLoadMoreEnabled(enabled);
        }
    }

    @Override
    public void showEmptyView(boolean show) {
        if (emptyView != null) {
            emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
