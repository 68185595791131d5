/*
 * Puts the same comment list into a plain layout instead of a dialog. The list, total count,
 * paging, delete confirmation and comment box work as in the dialog version, but the presenter is
 * a CommentListPresenter created with this view as its CommentListUi. Construction only builds the
 * views and listeners. The presenter exists only once loadComments supplies the source, and
 * refresh or load-more gestures are dropped before that. The view also listens for keyboard
 * visibility and shrinks its root container while the keyboard is up. Sending adds a one-second
 * throttle, a required request-page value and a privilege check before the text reaches the send
 * listener.
 */
package com.solrino.video.comment.list;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.cache.PrivilegeUtils;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.config.SchemeUrls;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.density.KeyboardVisibilityHelper;
import com.solrino.library.view.KeyboardUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.video.R;

import java.util.Calendar;
import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

/**
 * @Description 评论列表
 */

public class VideoCommentList extends RelativeLayout implements View.OnClickListener,
        TextView.OnEditorActionListener,
        KeyboardVisibilityHelper.KeyboardCallback,
        CommentListUi,
        CommentAdapter.CommentActionListener, swipetoloadlayout.a_2, swipetoloadlayout.b_2 {
    private static final String TAG = "VideoCommentList";
    private RelativeLayout rootContainer;
    private TextView totalCountView;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private EditText commentEdit;
    private TextView sendView;
    private View emptyView;
    private CommentListPresenter presenter;
    private CommentAdapter adapter;
    private boolean authorSelf;
    private long sourceId;
    private Context context;
    private OnCommentSendListener sendListener;
    /**
     * Passed to the privilege check. While it is still empty, sendComment ignores every tap, so
     * setRequestPage must be called before sending can work.
     */
    private String requestPage = "";
    /**
     * The container height in pixels, taken from a dimension resource and used as the base height
     * whenever the keyboard changes.
     */
    private int listHeight = 0;
    private final int clickIntervalMillis = 1000;
    /**
     * Wall-clock time of the last accepted send attempt. Starting at 0 lets the first attempt
     * through.
     */
    private long lastSendTime = 0;

    public void setRequestPage(String requestPage) {
        this.requestPage = requestPage;
    }

    public VideoCommentList(Context context) {
        this(context, null);
    }

    public VideoCommentList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. initViews must run before initListeners, which uses the views
     * and adapter it creates.
     */
    public VideoCommentList(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        initListeners();
    }

    private void initListeners() {
        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setLoadMoreEnabled(true);
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        adapter.setActionListener(this);
        rootContainer.setOnClickListener(this);
        sendView.setOnClickListener(this);
        commentEdit.setOnEditorActionListener(this);
        // The context is cast here, so this view must be built with an Activity context.
        // onKeyboardChanged below then receives the keyboard changes.
        KeyboardVisibilityHelper.addKeyboardListener((Activity) context,this);
    }

    private void initViews() {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.video_fragment_video_comment, null);
        addView(view);
        rootContainer = view.findViewById(R.id.rl_root_container);
        // The starting height is a fixed 372 dp. After any keyboard change it is replaced by
        // listHeight or less.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context,372.0F));
        rootContainer.setLayoutParams(params);
        totalCountView = view.findViewById(R.id.tv_comment_total_count);
        swipeLayout = view.findViewById(R.id.swipeToLoadLayout);
        recyclerView = view.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // No Fragment is passed, but the adapter's avatar loading still casts this context to an
        // Activity.
        adapter = new CommentAdapter(context);
        recyclerView.setAdapter(adapter);
        commentEdit = view.findViewById(R.id.et_video_comment_edit);
        sendView = view.findViewById(R.id.tv_send);
        emptyView = view.findViewById(R.id.empty_view);
        ((TextView) emptyView.findViewById(R.id.empty_tv))
                .setText(R.string.video_commonet_empty_msg);
        ((ImageView) emptyView.findViewById(R.id.empty_icon))
                .setImageResource(R.drawable.video_icon_comment_empty);
        listHeight = (int)getResources().getDimension(R.dimen.video_comment_list_height);
    }

    /**
     * 外部控件调用的设置评论源方法
     *
     * @param sourceId     评论源id
     * @param isAuthorSelf 作者是否是自己
     */
    public void loadComments(long sourceId, boolean isAuthorSelf) {
        // Each call replaces any earlier presenter. The gesture handlers and the delete
        // confirmation use whichever presenter was created last.
        this.sourceId = sourceId;
        this.authorSelf = isAuthorSelf;
        presenter = new CommentListPresenter(this);
        presenter.setSource(sourceId, isAuthorSelf);
    }

    @Override
    public void k_() {
        // Gestures that arrive before loadComments find no presenter and are dropped.
        if (presenter != null) {
            presenter.refresh();
        }
    }

    @Override
    public void n_() {
        if (presenter != null) {
            presenter.loadNextPage();
        }
    }

    @Override
    public void onCommentLongClick(final DataComment comment, final int position) {
        if (comment == null) {
            return;
        }
        DataLogin user = comment.getUserInfo();
        // Same rule as the dialog: the source's owner may delete any comment, everyone else only
        // their own.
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
                            // presenter is read when the user confirms, so if loadComments runs in
                            // between, the delete goes to the newer presenter.
                            presenter.deleteComment(comment.getCommentId(),comment.getRootType(),position);
                        }
                    }).show();
        }
    }

    @Override
    public void onUserClick(long userId) {
        PageRouter.openScheme(context, SchemeUrls.getUserProfileSchemeUrl(userId));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_send) {
            sendComment();
        }
    }

    private void sendComment() {
        // Example: if the last accepted attempt was at 10,000 ms, a tap at 10,800 is dropped
        // because 800 is not over 1,000, and a tap at 11,001 goes through. The time is recorded
        // before the privilege and empty-text checks, so even a rejected attempt starts a new
        // one-second window.
        long now = Calendar.getInstance().getTimeInMillis();
        if(now - lastSendTime > clickIntervalMillis && !requestPage.equals("")) {
            lastSendTime = now;
            // Continues only when the privilege check, given the request page, returns true.
            if (PrivilegeUtils.requireAuth(getContext(),requestPage)) {
                String comment = commentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    ToastUtils.showToast(AppManager.getInstance().getContext().getString(R.string.video_comment_cannot_empty));
                } else {
                    // Hides the keyboard before handing the text to the send listener. Nothing
                    // here posts the text or clears the box.
                    KeyboardUtils.hideKeyboard(getContext(), commentEdit);
                    if (sendListener != null) {
                        sendListener.onSend(comment);
                    }
                }
            }
        }
    }

    public void setOnCommentSendListener(OnCommentSendListener listener) {
        this.sendListener = listener;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v.getId() == R.id.et_video_comment_edit && actionId == EditorInfo.IME_ACTION_SEND) {
            sendComment();
            return true;
        }
        return false;
    }

    public interface OnCommentSendListener {
        void onSend(String message);
    }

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
    public void setLoadMoreEnable(boolean enable) {
        if (swipeLayout != null) {
            swipeLayout.setLoadMoreEnabled(enable);
        }

    }

    @Override
    public void showTotalCount(int totalCount) {
        // Unlike the dialog version, puts a space before the count instead of wrapping it in
        // parentheses.
        totalCountView.setText(" " + NumberFormatUtils.formatCount(totalCount));
    }

    @Override
    public void showComments(List<DataComment> comments) {
        if (adapter != null) {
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
     * The height last reported while the keyboard was hidden. Later visible reports subtract it,
     * so only the difference shrinks the container.
     */
    private int keyboardOffset = 0;
    @Override
    public void onKeyboardChanged(int height, boolean isVisible) {
        if(rootContainer != null) {
            if(!isVisible) {
                keyboardOffset = height;
            }
            int bottomHeight = listHeight;
            if(isVisible) {
                bottomHeight = bottomHeight - (height - keyboardOffset);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomHeight);
            rootContainer.setLayoutParams(params);
        }

    }

    /**
     * Sets refreshing after 200 ms and optionally empties the comment box. Any refresh callback
     * this leads to does nothing until loadComments has created a presenter.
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

}
