/*
 * Shows one top-level comment with its replies, lets the user reply, like, copy, report and delete
 * them, and keeps a reply count in the title bar. User actions such as taps, swipe refresh,
 * load-more and menu choices go to a CommentReplyPresenter. Results come back through the
 * CommentReplyView callbacks such as showComments, onCommentSent and removeComment.
 * ReplyCommentAdapter draws the list and calls back into this fragment through
 * CommentActionListener and ItemEventListener. State shared across these callbacks is the last
 * result wrap, the top-level parent uid used for delete rights, the running comment count and one
 * reused input dialog.
 */
package com.solrino.group.comment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataCommentWrap;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.CommentToaster;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.comment.view.CommentInputDialog;
import com.solrino.group.R;
import com.solrino.helper.PublishGuard;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.library.view.TitleBar;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

/**
 *  评论的回复列表
 *  判断当前用户是否是一级评论或者二级评论的发布者有删评论的权限
 */
public class CommentReplyFragment extends BaseMvpFragment implements View.OnClickListener, ItemEventListener, CommentReplyView, CommentActionListener,
        swipetoloadlayout.a_2, swipetoloadlayout.b_2 {

    private TitleBar titleBar;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private View emptyView;

    /**
     * Built on the first showComments call and reused afterwards, so later results only hand it
     * new data.
     */
    private ReplyCommentAdapter adapter;
    /**
     * One input dialog serves the whole page; it is built on first use in showReplyDialog, and
     * each call gives it a new send listener.
     */
    private CommentInputDialog replyDialog;

    private View rootView;
    private FrameLayout editContainer;
    /**
     * Uid of the parent user on the top-level comment, copied in showComments; canDeleteComment
     * grants delete rights when it equals the signed-in uid. It stays 0 until a result carries
     * that info.
     */
    private long parentUid;
    /**
     * Last non-null result from showComments; the edit bar click reads its top-level comment to
     * open a reply to it.
     */
    private DataCommentWrap commentWrap = null;


    /**
     * Page tag handed to CommentInputDialog; getPageName reports the simple class name instead.
     */
    public static final String PAGE_NAME = "Android_CommentReplyFragment";

    /**
     * Running total shown in the title: set from the result, raised by one per sent reply and
     * lowered by one per removed reply.
     */
    private int commentCount = 0;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * @param id 评论id
     */
    public static CommentReplyFragment newInstance(long id) {
        // The comment id travels under the "commentId" key; loadData later hands these arguments
        // to the presenter's readArguments.
        Bundle bundle = new Bundle();
        bundle.putLong("commentId", id);
        CommentReplyFragment fragment = new CommentReplyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and listeners are set up before loadData, so swipeLayout, recyclerView and
        // emptyView are ready by the time presenter callbacks use them.
        rootView = inflater.inflate(R.layout.group_fragment_comment_reply, container, false);
        initViews(rootView);
        initListeners();
        loadData();
        return rootView;
    }

    private void loadData() {
        Bundle bundle = getData();
        // Without arguments the presenter is given nothing to read, so no load starts from here.
        if (bundle != null) {
            ((CommentReplyPresenter) getPresenter()).readArguments(bundle);
        }
    }

    private void initListeners() {
        // Both indicators are reset before this fragment is registered as the refresh and
        // load-more listener.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        editContainer.setOnClickListener(this);
    }

    private void initViews(View rootView) {
        titleBar = (com.solrino.library.view.TitleBar) rootView.findViewById(R.id.comment_reply_title);
        swipeLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipe_to_load_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.swipe_target);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        emptyView = rootView.findViewById(R.id.message_list_empty_view);
        editContainer = (FrameLayout) rootView.findViewById(R.id.fl_comment_edit_container);
        TextView emptyTextView = (TextView) emptyView.findViewById(R.id.empty_tv);
        emptyTextView.setText(R.string.group_comment_reply_empty_msg);
    }

    @Override
    public void showLoading() {
        // Returns quietly when the views have not been created yet.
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
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void setHasMore(boolean hasMore) {
        // When the presenter reports no further pages, pulling up to load more is switched off.
        swipeLayout.setLoadMoreEnabled(hasMore);
    }

    @Override
    public void showComments(DataCommentWrap result, List<DataComment> comments) {
        // Only the first call builds the adapter, passing the wrap so its constructor can take the
        // header comment and the initial replies; setData then applies the given list.
        if (adapter != null) {
            adapter.setData(comments);
        } else {
            adapter = new ReplyCommentAdapter(getActivity(), this, result, this);
            adapter.setData(comments);
            recyclerView.setAdapter(adapter);
            adapter.setItemEventListener(this);

        }

        // A null result keeps the previous wrap, count and parentUid.
        if (result != null) {
            this.commentWrap = result;
            commentCount = result.getCommentCount();
            if (null != result.getFirstLevelCommentInfoResp() && null != result.getFirstLevelCommentInfoResp().getParentUserInfo()) {
                parentUid = result.getFirstLevelCommentInfoResp().getParentUserInfo().getUid();
            }
        }

        // The empty view depends only on the reply list, so it can show while the header row with
        // the top-level comment is also visible.
        if (comments == null || comments.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }


    }

    @Override
    public void setCommentCount(int likeCount) {
        if (isAdded()) {
            titleBar.setTiteTextView(String.format(getString(R.string.group_comment_reply_title), NumberFormatUtils.formatCount(likeCount)));
        }
    }

    @Override
    public void updateLikeState(boolean likeState, int position) {
        if (null != adapter) {
            adapter.updateLike(likeState, position);
        }
    }

    @Override
    public void onCommentSent(DataComment newComment) {
        // The input is cleared and closed first, then the count and title go up by one. addReply
        // puts the reply in the row right under the header, so scrolling to 0 brings it into view.
        CommentToaster.showCommentToast(newComment);
        if (null != replyDialog) {
            replyDialog.clearInput();
            replyDialog.dismiss();
        }
        commentCount++;
        setCommentCount(commentCount);
        adapter.addReply(newComment);
        recyclerView.smoothScrollToPosition(0);

    }

    @Override
    public void removeComment(int position) {
        if (adapter != null) {
            // Row 0 is the top-level comment itself; deleting it leaves nothing to show, so the
            // host activity is closed. Any other row is a reply, which the adapter maps from row n
            // to reply n-1.
            if (position == 0) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } else {
                adapter.removeReply(position);
                commentCount--;
                adapter.notifyDataSetChanged();
                setCommentCount(commentCount);
            }

        }
    }

    /**
     * Protected so a subclass can supply another presenter; createPresenter delegates here.
     */
    protected CommentReplyPresenter newPresenter() {
        return new CommentReplyPresenter();
    }

    @Override
    public void onClick(View arg0) {
        // Tapping the edit bar replies to the top-level comment with position 0 and its own id.
        // Nothing opens until a result has arrived.
        if (arg0.getId() == R.id.fl_comment_edit_container) {
            if (commentWrap != null && commentWrap.getFirstLevelCommentInfoResp() != null) {
                showReplyDialog(commentWrap.getFirstLevelCommentInfoResp(), 0, commentWrap.getFirstLevelCommentInfoResp().getCommentId());
            }
        }

    }

    /**
     * Swipe-layout listener callback that asks the presenter to reload.
     */
    @Override
    public void n_() {
        ((CommentReplyPresenter) getPresenter()).reload();
    }

    /**
     * Swipe-layout listener callback that asks the presenter for more comments.
     */
    @Override
    public void k_() {
        ((CommentReplyPresenter) getPresenter()).loadComments();
    }

    @Override
    public boolean onBackKeyPressed() {
        // An open input dialog takes the back press, so the first press only closes it.
        if (null != replyDialog && replyDialog.isShowing()) {
            replyDialog.dismiss();
            return true;
        }
        return super.onBackKeyPressed();
    }


    /**
     * 判断用户对评论是否可以删除
     *
     * @param comment
     * @return true:可以删除，false:不可删除
     */
    private boolean canDeleteComment(DataComment comment) {
        // Comments without author info are never deletable.
        if (null == comment || comment.getUserInfo() == null) {
            return false;
        }

        final long uid = ServiceLocator.getInstance().getAccountService().getUid();
        // Either the top-level comment's parent user or the comment's own author may delete.
        // Example: signed-in uid 42, parentUid 7 and author 42 give true.
        return parentUid == uid || (comment.getUserInfo().getUid() == uid);

    }


    /**
     * 判断用户是否可以对评论进行举报
     *
     * @param comment
     * @return true:可以举报，false:不可以举报
     */
    private boolean canReport(DataComment comment) {
        if (null == comment || null == comment.getUserInfo()) return false;
        final long uid = ServiceLocator.getInstance().getAccountService().getUid();
        // Report is offered on every comment except the user's own.
        return uid != comment.getUserInfo().getUid();

    }

    @Override
    public void onUserClick(DataLogin login) {
        if (login != null) {
            ServiceLocator.getInstance().getConfigService().openUserProfile(getContext(), login.getUid());
        }
    }

    /**
     * The adapter calls this from each row's comment button; it opens the reply input aimed at
     * that comment, not a delete flow.
     */
    @Override
    public void onDelete(DataComment comment, int position, long commentId) {
        if (comment != null) {
            showReplyDialog(comment, position, commentId);
        }
    }

    //对评论点赞
    @Override
    public void onLike(int likeType, long commentId, int position) {
        ((CommentReplyPresenter) getPresenter()).toggleLike(likeType, commentId, position);
    }

    /**
     * Called when the content text of a reply that names a parent user is tapped; it opens the
     * action menu for that reply.
     */
    @Override
    public void onReply(DataComment comment, int position, long commentId) {
        if (comment != null) {
            showCommentMenu(comment, position, commentId);
        }
    }


    private void showReplyDialog(final DataComment comment, final int position, final long commentId) {
        // The dialog is built once, anchored to the screen bottom and set to close on outside
        // taps; later calls reuse it.
        if (replyDialog == null) {
            if (getContext() != null) {
                replyDialog = new CommentInputDialog(getContext(), PAGE_NAME);
                setDialogBottom(replyDialog);
                replyDialog.setCanceledOnTouchOutside(true);
            }

        }
        // A new listener is set on every call, so a send targets the comment and position of this
        // call rather than those from when the dialog was built.
        replyDialog.setListener(new CommentInputDialog.CommentInputCallback() {
            @Override
            public void onSend(CharSequence inputText) {

                // Sending stops here when PublishGuard reports a restriction; the typed text stays
                // in the input.
                if (PublishGuard.checkAndShowIfRestricted(getContext(), null)) {
                    return;
                }
                // Row 0 sends the comment's own id as the target with a reply-to uid of 0. Other
                // rows send the commentId argument and the replied comment's author uid. Both pass
                // the comment's root id, type and sub id unchanged.
                if (comment != null) {
                    if (position == 0)//回复一级
                    {
                        ((CommentReplyPresenter) getPresenter()).sendComment(1, comment.getRootId(), comment.getRootType(), comment.getRootSubId(),
                                comment.getCommentId(), 66, inputText.toString(), comment.getCommentId(), 0L);
                    } else {
                        ((CommentReplyPresenter) getPresenter()).sendComment(1, comment.getRootId(), comment.getRootType(), comment.getRootSubId(),
                                comment.getCommentId(), 66, inputText.toString(), commentId, comment.getUserInfo().getUid());
                    }
                }
            }

        });

        // The hint is the reply word followed by @nickname. Without an author the hint is emptied,
        // which also clears the hint from an earlier call.
        if (null != comment && null != comment.getUserInfo()) {
            String hint = getString(R.string.common_response) + "@" + comment.getUserInfo().getNickname();
            replyDialog.setInputHint(hint);
        } else {
            replyDialog.setInputHint("");
        }
        replyDialog.show();

    }

    /**
     * 设置dialog显示在底部
     *
     * @param dialog
     */
    private void setDialogBottom(Dialog dialog) {
        // Anchors the dialog to the bottom edge with the menu animation, and y is set to the
        // screen height in pixels.
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

    @Override
    public void onItemClick(View view, int position) {//全部回复的item单击
        // Row 0 maps to the top-level comment and row n to reply n-1, because the header takes the
        // first row; both branches pass the top-level id as commentId.
        if (null != adapter && null != adapter.getData() && null != adapter.getFirstLevelComment()) {
            if (position != 0) {
                showCommentMenu(adapter.getItem(position - 1), position, adapter.getFirstLevelComment().getCommentId());
            } else {
                showCommentMenu(adapter.getFirstLevelComment(), position, adapter.getFirstLevelComment().getCommentId());
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }


    private void showCommentMenu(final DataComment comment, final int position, final long commentId) {
        final ActionSheetDialog menu = new ActionSheetDialog(getContext());


        // Five fixed slots: 0 title, 1 reply, 2 copy, 3 report, 4 delete. Report and delete stay
        // null when not allowed, and the title stays null without author info. Example: on the
        // user's own reply, slot 3 is null and slot 4 is set.
        CharSequence[] items = new CharSequence[5];
        if (null != comment && null != comment.getUserInfo()) {
            // The title is "nickname:content", coloured grey over its full length.
            String title = comment.getUserInfo().getNickname() + ":" + comment.getContent();
            SpannableString spanTitle = new SpannableString(title);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_9B9898));
            spanTitle.setSpan(colorSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            items[0] = spanTitle;
        }
        items[1] = getContext().getString(R.string.common_response);
        items[2] = getContext().getString(R.string.common_copy);

        if (canReport(comment)) {
            items[3] = getContext().getString(R.string.report);
        }

        if (canDeleteComment(comment)) {
            items[4] = getContext().getString(R.string.video_common_delete);
        }


        menu.setItems(items, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The case values line up with the slots of items, and the title slot 0 has no
                // case. After any choice the sheet closes.
                switch (v.getId()) {
                    case 2:
                        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        if (cm != null) {
                            cm.setPrimaryClip(ClipData.newPlainText("text", comment.getContent()));
                            showToast(R.string.copy_uid_to_cliboad);
                        }
                        break;
                    // Reply needs author info because the send path reads the author uid for rows
                    // other than 0.
                    case 1:
                        if (comment.getUserInfo() != null) {
                            showReplyDialog(comment, position, commentId);
                        }

                        break;
                    // The report slot passes the comment to the presenter's openUserProfile.
                    case 3:
                        ((CommentReplyPresenter) getPresenter()).openUserProfile(comment);
                        break;
                    case 4:
                        showDeleteDialog(comment, position);
                        break;
                }

                menu.dismiss();
            }
        });

        menu.setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (null != menu) {
                    menu.dismiss();
                }
            }
        });

        setDialogBottom(menu);
        menu.showCancelable(true);
    }


    /**
     * 删除评论的dialog
     *
     * @param comment
     * @param postion
     */
    private void showDeleteDialog(final DataComment comment, final int postion) {
        // Row 0 asks to confirm deleting the top-level comment and other rows use the reply
        // wording. On confirm the presenter gets the same comment and position.
        int title;
        if (postion == 0) {
            title = R.string.delete_comment_confirm;
        } else {
            title = R.string.group_comment_dialog_reply_text;
        }
        new CommonDialog(getActivity()).prepare().setMessage(title).setCancelText(getString(R.string.common_cancel)).setConfirmText(getString(R.string.common_confirm)).setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        if (comment != null) {
                            ((CommentReplyPresenter) getPresenter()).deleteComment(comment, postion);
                        }
                    }
                }).show();
    }

    @Override
    public String getPageName() {
        // Returns the simple class name, not PAGE_NAME.
        return getClass().getSimpleName();
    }
}
