/*
 * Shows the comment list inside a dialog. It displays the rows and the total count, refreshes on
 * pull and loads further pages through CommentPresenter, and lets the viewer delete comments or
 * type a new one. The source id and author flag travel in the fragment arguments; they are read
 * when the view is created and passed to the presenter. The first load is started by putting the
 * swipe layout into its refreshing state. The presenter reports back through the CommentListView
 * methods here, while row taps and long presses arrive from CommentAdapter. Sending only checks
 * the text and passes it to an outside OnCommentSendListener.
 */
package com.solrino.video.comment.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.mvp.BaseDialogFragment;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.view.CommonDialog;
import com.solrino.config.SchemeUrls;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.video.R;

import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

/**
 * 视频评论列表对话框
 */

public class VideoCommentFragment extends BaseDialogFragment<CommentPresenter>
        implements View.OnClickListener,
        TextView.OnEditorActionListener,
        CommentListView,
        CommentAdapter.CommentActionListener, swipetoloadlayout.a_2, swipetoloadlayout.b_2 {
    /**
     * This is the same string the presenter passes as the tag on its requests.
     */
    public final static String TAG = "VideoCommentsFragment";
    private TextView totalCountView;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private EditText commentEdit;
    private TextView sendView;
    /**
     * True when the viewer owns the commented source, which lets them delete any comment, not only
     * their own.
     */
    private boolean authorSelf;
    private OnCommentSendListener sendListener;
    private CommentAdapter adapter;
    private View emptyView;

    /**
     * Puts the source into the arguments under the keys that loadComments reads back, so the two
     * sets of keys must stay in step.
     */
    public static VideoCommentFragment newInstance(long sourceId, boolean authorSelf) {
        Bundle args = new Bundle();
        args.putLong("source_id", sourceId);
        args.putBoolean("isauthor_self", authorSelf);
        VideoCommentFragment fragment = new VideoCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment applies a style only if it is set here, before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_fragment_video_comment, container, false);
        // Order matters. bindViews creates the adapter and finds the views that initListeners and
        // loadComments use, so running either of them first would hit null fields.
        bindViews(view);
        initListeners();
        loadComments();

        return view;
    }

    private void initListeners() {
        // Both gestures start enabled with no indicator showing. This fragment receives the
        // refresh and load-more callbacks and the row actions from the adapter.
        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setLoadMoreEnabled(true);
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        adapter.setActionListener(this);
        sendView.setOnClickListener(this);
        commentEdit.setOnEditorActionListener(this);
    }

    private void loadComments() {
        long sourceId = getArguments().getLong("source_id");
        authorSelf = getArguments().getBoolean("isauthor_self");
        // setSource creates the presenter's list, so it must run before any refresh callback,
        // which clears that list. No request is made directly here; the first load is left to the
        // refreshing state set after a 200 ms delay.
        getPresenter().setSource(sourceId, authorSelf);
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        }, 200);


    }

    private void bindViews(View view) {
        totalCountView = (TextView) view.findViewById(R.id.tv_comment_total_count);
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter casts its context to an Activity when loading avatars, so getContext() here
        // has to be the hosting Activity.
        adapter = new CommentAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);
        commentEdit = (EditText) view.findViewById(R.id.et_video_comment_edit);
        sendView = (TextView) view.findViewById(R.id.tv_send);
        emptyView = view.findViewById(R.id.empty_view);
        ((TextView) emptyView.findViewById(R.id.empty_tv))
                .setText(R.string.video_commonet_empty_msg);
        ((ImageView) emptyView.findViewById(R.id.empty_icon))
                .setImageResource(R.drawable.video_icon_comment_empty);
    }

    @Override
    protected CommentPresenter createPresenter() {
        return new CommentPresenter();
    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }

    /**
     * The refresh gesture restarts from page 1 with an emptied list.
     */
    @Override
    public void k_() {
        getPresenter().refresh();
    }

    /**
     * The load-more gesture fetches the page after the last non-empty one.
     */
    @Override
    public void n_() {
        getPresenter().loadNextPage();
    }

    /**
     * Called after every load, whether it succeeded or failed, to end the indicators. The null
     * check covers a call that arrives before the views are bound.
     */
    @Override
    public void stopRefreshing() {
        if (swipeLayout == null) {
            return;
        }
        if (swipeLayout.c()) {
            swipeLayout.setRefreshing(false);
        }
        if (swipeLayout.d()) {
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        if (swipeLayout != null) {
            swipeLayout.setLoadMoreEnabled(loadMoreEnabled);
        }
    }

    @Override
    public void showTotalCount(int count) {
        // Shows the formatted count wrapped in parentheses.
        totalCountView.setText("(" + NumberFormatUtils.formatCount(count) + ")");
    }

    @Override
    public void showComments(List<DataComment> comments) {
        if (adapter != null) {
            // The adapter copies the list, so the presenter keeps its own list for paging and
            // deletes.
            adapter.replaceComments(comments);
        }
    }

    @Override
    public void showEmptyView(boolean doShow) {
        if (doShow) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void removeComment(int position) {
        if (adapter != null) {
            adapter.removeComment(position);
        }
    }

    /**
     * Deletion is offered to the source's owner for any comment, and to anyone else only when the
     * comment's user id matches the signed-in account. Any other long press does nothing. The
     * position captured at the long press is passed through the dialog to the presenter.
     */
    @Override
    public void onCommentLongClick(final DataComment comment, final int position) {
        if (comment == null) {
            return;
        }
        DataLogin user = comment.getUserInfo();
        boolean isSelf = authorSelf
                || (user != null && user.getId() == ServiceLocator.getInstance()
                .getAccountService().getCurrentUid());
        if (isSelf) {
            new CommonDialog(getContext())
                    .hideTitle()
                    .setMessageText(R.string.video_notify_delete_video_comment)
                    .setConfirmText(R.string.video_common_delete)
                    .setCancelText(R.string.common_cancel)
                    .setCancelableEnabled(true)
                    .setConfirmListener(new CommonDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View view) {
                            getPresenter().deleteComment(comment.getCommentId(),comment.getRootType(),position);
                        }
                    }).show();
        }
    }

    @Override
    public void onUserClick(long userId) {
        // Opens the commenter's profile using the uid the adapter took from the row.
        PageRouter.openScheme(getActivity(), SchemeUrls.getUserProfileSchemeUrl(userId));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_send) {
            sendComment();
        }
    }

    /**
     * Only trims the text and rejects it if empty. Posting it, and any reload afterwards, is left
     * to whoever owns the send listener.
     */
    private void sendComment() {
        String comment = commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            showToast(R.string.video_comment_cannot_empty);
        } else {
            if (sendListener != null) {
                sendListener.onSend(comment);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Consumes only the keyboard's send action from the comment box, so other editor actions
        // keep their default handling.
        if (v.getId() == R.id.et_video_comment_edit && actionId == EditorInfo.IME_ACTION_SEND) {
            sendComment();
            return true;
        }
        return false;
    }

    public void setSendListener(OnCommentSendListener sendListener) {
        this.sendListener = sendListener;
    }

    /**
     * Needs the view to exist, because swipeLayout and commentEdit are only set in bindViews. It
     * reuses the same delayed refreshing path as the first load.
     */
    public void refreshAndClearInput(boolean clearInput) {
       swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        }, 200);
        if (clearInput) {
            commentEdit.setText("");
        }

    }

    public interface OnCommentSendListener {
        void onSend(String message);
    }

}
