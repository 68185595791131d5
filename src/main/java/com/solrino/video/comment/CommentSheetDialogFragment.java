/*
 * Bottom-sheet dialog that shows a video's comments, lets the user post, reply, copy, report and
 * delete them, and toggles the video's like. It acts as the CommentView for its own
 * CommentPresenter: user actions go to the presenter, and network results come back through the
 * CommentView methods, which update the adapter, the header count and the like bar.
 * setTimelineItem must be called before the view is created, so that the presenter is bound and
 * initData sees the video's like state. The fragment's arguments must be present and may carry a
 * preloaded list and a comment count. Changes are reported outward through CommentSheetListener.
 */
package com.solrino.video.comment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.CommentToaster;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.comment.view.CommentInputDialog;
import com.solrino.helper.PublishGuard;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.library.view.LoadingDialog;
import com.solrino.video.R;

import java.util.List;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.SwipeToLoadLayout;

public class CommentSheetDialogFragment extends CommentBottomSheetDialogFragment implements View.OnClickListener,
        ItemEventListener, CommentSheetAdapter.CommentActionListener, CommentView, OnLoadMoreListener {

    protected CommentInputDialog commentDialog;

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private CommentSheetAdapter adapter;
    private TextView commentCountView;
    private View inputView;
    private ImageView likeIcon;
    private TextView likeCountView;
    private View emptyView;
    /**
     * Uid of the video's author, which lets that user delete any comment in canDelete.
     */
    private long authorUid;
    /**
     * Local like count and state of the video, seeded from the timeline item and then moved by
     * setLiked.
     */
    private long likeCount;
    private boolean liked = false;
    private LoadingDialog loadingDialog;
    private View loadingView;
    private TimelineItemResp timelineItem;
    /**
     * Created with the fragment and bound to this view in setTimelineItem.
     */
    private CommentPresenter presenter = new CommentPresenter();

    private CommentSheetListener listener;
    public static final String TAG = "Android_CommentSheetDialogFragment";

    public static CommentSheetDialogFragment newInstance() {
        CommentSheetDialogFragment fragment = new CommentSheetDialogFragment();
        return fragment;
    }

    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the sheet's style before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.VideoBottomSheetDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_comment_sheet_layout, container, false);
        bindViews(view);
        bindListeners();
        // initData runs after bindViews and bindListeners because it may push comments into the
        // adapter and writes to the like and count views.
        initData();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Reads the like state from the timeline item, then either shows the preloaded list from the
     * arguments or requests page 1. The count from the arguments is set after refreshComments is
     * called. Because that request is asynchronous, a non-empty first page later replaces this
     * count with the server's total.
     */
    private void initData() {
        if (timelineItem != null) {
            DataHomeVideoContent video = timelineItem.getVideoResp();
            if (video != null) {
                likeCount = video.getLikeCount();
                liked = video.getIsLiked() == 1;
            }
        }
        Bundle bundle = this.getArguments();
        // getArguments must be non-null here, while the "data" entry itself is optional.
        List<DataComment> commentList = (List<DataComment>) bundle.getSerializable("data");
        int commentCount = bundle.getInt("commentCount", 0);
        if (commentList != null && commentList.size() > 0) {
            presenter.markLoadingMore();
            setComments(commentList);
        } else {
            presenter.refreshComments();
        }
        refreshLikeState();
        presenter.setCommentCount(commentCount);
        showCommentCount(presenter.getCommentCount());
    }

    private void bindListeners() {
        // Pull-to-refresh is off and only bottom load-more is used; the presenter switches
        // load-more off once an empty page arrives.
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setLoadMoreEnabled(true);
        swipeLayout.setOnLoadMoreListener(this);
        inputView.setOnClickListener(this);
        likeIcon.setOnClickListener(this);
        likeCountView.setOnClickListener(this);
        adapter.setActionListener(this);
        adapter.setItemEventListener(this);
    }

    private void bindViews(View layout) {
        commentCountView = layout.findViewById(R.id.tv_video_comment_count);
        swipeLayout = layout.findViewById(R.id.video_sheet_swipeToLoadLayout);
        recyclerView = layout.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommentSheetAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Returning true lets the animator reuse the same holder for item changes, so a changed
        // row updates in place instead of cross-fading between two holders.
        recyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        });
        inputView = layout.findViewById(R.id.tv_say_something);
        likeIcon = layout.findViewById(R.id.iv_like_status);
        likeCountView = layout.findViewById(R.id.tv_video_like_count);
        emptyView = layout.findViewById(R.id.empty_view);
        loadingView = layout.findViewById(R.id.pb_loading);
    }

    @Override
    public void onLoadMore() {
        presenter.loadComments();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_say_something) {
            // Opens the top-level input with no reply target, reply uid 0 and position -1.
            showCommentInput(null, 0L, -1, false);
        } else if (viewId == R.id.iv_like_status || viewId == R.id.tv_video_like_count) {
            // Passes the current state; the presenter answers through setLiked with the opposite
            // one.
            presenter.likeVideo(liked);
        }
    }

    /**
     * The presenter gets the video's resource id as both item id and root id, and TAG serves as
     * the page source for every request it makes.
     */
    public void setTimelineItem(TimelineItemResp itemResp) {
        this.timelineItem = itemResp;
        authorUid = itemResp.getAuthorUid();
        DataHomeVideoContent data = itemResp.getVideoResp();
        if (data != null) {
            likeCount = data.getLikeCount();
            liked = data.getIsLiked() == 1;
        }
        presenter.bindSource(this, itemResp.getVideoResId(), itemResp.getItemType(),
                itemResp.getVideoResId(), itemResp.getItemType(), TAG);
    }

    /**
     * Matches the icon and the text colour to liked, and shows the formatted like count.
     */
    private void refreshLikeState() {
        if (liked) {
            likeIcon.setImageResource(R.drawable.icon_video_dark_layer_popup_praise_middle_s);
            likeCountView.setTextColor(getResources().getColor(R.color.color_FF8383));
        } else {
            likeIcon.setImageResource(R.drawable.icon_video_dark_layer_popup_praise_middle_n);
            likeCountView.setTextColor(getResources().getColor(R.color.color_989A9B));
        }
        likeCountView.setText(NumberFormatUtils.formatCount(likeCount));
    }

    @Override
    public void showCommentCount(int count) {
        // Skips the update when the fragment is not attached, since network callbacks can arrive
        // after it leaves. The listener is told only when the header is actually updated.
        if (isAdded()) {
            commentCountView.setText(getString(R.string.common_comment_txt, NumberFormatUtils.formatCount(count)));
            if (listener != null) {
                listener.onCommentCountChanged(count);
            }
        }
    }

    @Override
    public void setComments(List<DataComment> comments) {
        // An empty or null list shows the empty view, and the listener hears only about non-empty
        // lists. The adapter receives the list either way.
        if (comments == null || comments.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            if (listener != null) {
                listener.onListChanged();
            }
            emptyView.setVisibility(View.GONE);
        }
        adapter.setItems(comments);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        swipeLayout.setLoadMoreEnabled(enabled);
    }

    @Override
    public void stopLoadingMore() {
        if (swipeLayout.d()) {
            swipeLayout.setLoadingMore(false);
        }
    }

    /**
     * The presenter lowers its count before calling this, so the header shows the new total.
     */
    @Override
    public void removeComment(int position) {
        adapter.removeComment(position);
        showCommentCount(presenter.getCommentCount());
        if (listener != null) {
            listener.onListChanged();
        }
    }

    @Override
    public void removeReply(int position, int replyPosition) {
        if (adapter == null) {
            return;
        }
        List<DataComment> list = adapter.getItems();
        // Ignores a parent position that falls outside the adapter's list.
        if (list == null || list.size() == 0 || position < 0 || position >= list.size()) {
            return;
        }
        DataComment comment = list.get(position);
        // Both the parent's reply counter and its child list are reduced, so the row stays
        // consistent with the removed reply.
        comment.setCommentCount(comment.getCommentCount() - 1);
        List<DataComment> replies = comment.getChildCommentRespList();
        if (replies != null) {
            replies.remove(replyPosition);
        }
        adapter.notifyReplyDeleted(position, replyPosition);
        showCommentCount(presenter.getCommentCount());
        if (listener != null) {
            listener.onListChanged();
        }
    }


    @Override
    public void insertComment(DataComment comment, int position, boolean isReply) {
        // The post response may arrive after the fragment is detached.
        if (!isAdded()) {
            return;
        }
        CommentToaster.showCommentToast(comment);
        if (listener != null) {
            listener.onListChanged();
        }
        // A reply goes under the comment at position. A top-level comment goes to the top, the
        // list scrolls there and the empty view is hidden.
        if (isReply) {
            adapter.addReply(comment, position);
        } else {
            adapter.prependComment(comment);
            recyclerView.scrollToPosition(0);
            if (emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
            }
        }
        // This is reached only after a successful post, so text from a failed post stays in the
        // input box.
        if (commentDialog != null) {
            commentDialog.clearInput();
        }
        showCommentCount(presenter.getCommentCount());
    }

    /**
     * Moves the count by one in the direction of the new state. Example: unliked with 41 likes, a
     * tap completes as setLiked(true), giving 42 and the liked icon.
     */
    @Override
    public void setLiked(boolean liked) {
        this.liked = liked;
        if (liked) {
            likeCount += 1;
        } else {
            likeCount -= 1;
        }
        refreshLikeState();
        if (listener != null) {
            listener.onLikeChanged(liked ? 1 : 0, likeCount);
        }
    }

    @Override
    public void appendReplies(List<DataComment> list, int position, boolean hasMore) {
        adapter.updateReplies(list, position, hasMore);
    }

    @Override
    public void appendComments(List<DataComment> comments) {
        if (comments != null && comments.size() > 0) {
            adapter.appendComments(comments);
        }
    }

    @Override
    public void onReplyClicked(DataComment replyTo, long replyUid, int position, int subPosition) {
        showCommentInput(replyTo, replyUid, position, true);
    }

    @Override
    public void onReplyLiked(DataComment comment, int position, int subPosition) {
        presenter.likeComment(comment, TAG);
    }

    /**
     * This callback loads the comment's next page of replies.
     */
    @Override
    public void onCommentLiked(DataComment comment, int position) {
        presenter.loadReplies(comment, position);
    }

    @Override
    public void onLoadMoreReplies(DataComment comment) {
        presenter.resetReplyPage(comment);
    }

    @Override
    public void onReplyItemClicked(DataComment comment, int commentPosition, int replyPosition) {
        // Opens the menu for a reply, with the reply author's uid as the reply target.
        showCommentMenu(comment, comment.getUserInfo().getUid(), commentPosition, replyPosition, true);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Top-level rows open the menu with reply uid 0 and no reply position.
        showCommentMenu(adapter.getItem(position), 0L, position, -1, false);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * The input dialog is created once and reused. A fresh callback is set on every call, so a
     * send uses the reply target and position of the latest call.
     */
    private void showCommentInput(DataComment replyTo, final long replyUid, final int position, final boolean isReply) {
        if (commentDialog == null && getContext() != null) {
            commentDialog = new CommentInputDialog(getContext(), TAG, true);
            setBottomDialogStyle(commentDialog);
            commentDialog.setCanceledOnTouchOutside(true);
        }
        commentDialog.setListener(new CommentInputDialog.CommentInputCallback() {
            @Override
            public void onSend(CharSequence content) {
                // When the publish check returns true, the send is dropped.
                if (PublishGuard.checkAndShowIfRestricted(getContext(), null)) {
                    return;
                }
                if (replyTo == null) {
                    presenter.sendComment(content.toString().trim());
                } else {
                    // For a reply, the comment id sent is the first-level comment when the target
                    // has one, and otherwise the target itself. The target's own id goes as the
                    // root id with root type 66, and the target's root id and type go as the item.
                    // Example: replying to reply 700 under comment 500 sends 500 as the comment id
                    // and 700 as the root id.
                    long commentId = replyTo.getCommentId();
                    long firstLevelCommentId = commentId;
                    if (replyTo.getFirstLevelCommentId() > 0) {
                        firstLevelCommentId = replyTo.getFirstLevelCommentId();
                    }
                    presenter.postComment(1, replyTo.getRootId(), replyTo.getRootType(),
                            replyTo.getCommentId(), 66, content.toString().trim(),
                            firstLevelCommentId, replyUid, position, isReply);
                }
            }
        });
        // The hint is reset to empty when there is no reply target with user info, since the
        // reused dialog would otherwise keep the last reply hint.
        if (replyTo != null && replyTo.getUserInfo() != null) {
            String hint = getString(R.string.common_response) + "@" + replyTo.getUserInfo().getNickname();
            commentDialog.setInputHint(hint);
        } else {
            commentDialog.setInputHint("");
        }

        commentDialog.show();
    }

    private void showCommentMenu(final DataComment targetComment, final long uid,
                                 final int position, final int replyPosition, final boolean isReply) {
        ActionSheetDialog dialog = new ActionSheetDialog(getContext());
        // The five slots are fixed: 0 is a header with author and text, 1 reply, 2 copy, 3 report
        // and 4 delete. Slots that do not apply stay null.
        CharSequence[] items = new CharSequence[5];
        if (targetComment != null && targetComment.getUserInfo() != null) {
            String contentName = targetComment.getUserInfo().getNickname() + "：" + targetComment.getContent();
            SpannableString spannableString = new SpannableString(contentName);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9B9898)), 0, contentName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            items[0] = spannableString;
        }
        items[1] = getContext().getString(R.string.common_response);
        items[2] = getContext().getString(R.string.common_copy);
        if (canReport(targetComment)) {
            items[3] = getContext().getString(R.string.report);
        }
        if (canDelete(targetComment)) {
            items[4] = getContext().getString(R.string.video_common_delete);
        }
        dialog.setItems(items, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int viewId = view.getId();
                // The clicked view's id is compared with those slot indexes, and slot 0 has no
                // action. The reply option reuses the menu's uid and position with isReply true.
                if (viewId == 1) {
                    if (targetComment.getUserInfo() != null) {
                        showCommentInput(targetComment, uid, position, true);
                    }
                } else if (viewId == 2) {
                    ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cmb != null && targetComment != null) {
                        cmb.setPrimaryClip(ClipData.newPlainText("text", targetComment.getContent()));
                        ToastUtils.showToast(getString(R.string.copy_uid_to_cliboad));
                    }

                } else if (viewId == 3) {
                    presenter.reportComment(getContext(), targetComment);
                } else if (viewId == 4) {
                    confirmDelete(targetComment, position, replyPosition, isReply);
                }
                // Every option closes the sheet after its action.
                dialog.dismiss();
            }
        });
        dialog.setCancelButton(AppManager.getInstance().getContext().getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        setBottomDialogStyle(dialog);
        dialog.showCancelable(true);
    }


    /**
     * Replies and top-level comments get different confirmation messages, and deletion starts only
     * on confirm.
     */
    private void confirmDelete(final DataComment comment, final int position, final int replyPosition, final boolean isReply) {
        int resId;
        if (isReply) {
            resId = R.string.video_confirm_delete_comment;
        } else {
            resId = R.string.delete_comment_confirm;
        }
        new CommonDialog(getActivity())
                .init().setMessage(resId)
                .setCancelText(AppManager.getInstance().getContext().getResources().getString(R.string.common_cancel))
                .setConfirmText(AppManager.getInstance().getContext().getResources().getString(R.string.common_confirm))
                .setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        if (comment != null) {
                            presenter.deleteComment(comment, position, replyPosition, isReply);
                        }
                    }
                }).show();
    }

    /**
     * Reporting is offered only for comments written by other users.
     */
    private boolean canReport(DataComment targetComment) {
        if (targetComment != null && targetComment.getUserInfo() != null) {
            return ServiceLocator.getInstance().getAccountService().getUid() != targetComment.getUserInfo().getUid();
        }
        return false;
    }

    /**
     * Deleting is offered to the video's author for any comment, and to each user for their own
     * comments.
     */
    private boolean canDelete(DataComment targetComment) {
        if (targetComment != null && targetComment.getUserInfo() != null) {
            long uid = ServiceLocator.getInstance().getAccountService().getUid();
            return authorUid == uid || targetComment.getUserInfo().getUid() == uid;
        } else {
            return false;
        }
    }

    /**
     * Pins a dialog's window to the bottom edge with the menu animation, with x at 0 and y set to
     * the screen height in pixels.
     */
    private void setBottomDialogStyle(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = 0;
        layoutParams.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    public void setListener(CommentSheetListener listener) {
        this.listener = listener;
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onDataChanged() {
        if (listener != null) {
            listener.onListChanged();
        }
    }

    /**
     * Lets the host follow like, count and list changes made inside the sheet.
     */
    public interface CommentSheetListener {
        void onLikeChanged(int like, long likeCount);

        void onCommentCountChanged(int count);

        void onListChanged();
    }

}
