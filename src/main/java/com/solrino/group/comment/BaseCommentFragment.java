/*
 * Drives a comment list screen for one piece of content. It loads comments page by page into a
 * CommentAdapter, shows a like bar for the content itself, and lets the user post, reply to, like,
 * copy, report and delete comments. onCreateViewExecute binds views, wires listeners, reads the
 * argument bundle and starts the first page request, in that order. After each load, send or
 * delete, the local comments list, the topComments snapshot and commentStats are brought back in
 * step with the adapter. commentStats is posted as a FollowEvent when the view is destroyed, and
 * such events from other instances about the same content make this one reload on its next resume.
 */
package com.solrino.group.comment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.Analytics;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataCommentList;
import com.solrino.base.bean.data.DataCommentWrap;
import com.solrino.base.bean.response.ResponseCommentInfo;
import com.solrino.base.bean.response.ResponseCommentList;
import com.solrino.base.bean.response.ResponseLikeInfo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.cache.PrivilegeUtils;
import com.solrino.base.cache.ReportUtils;
import com.solrino.base.event.FollowEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.log.AppLog;
import com.solrino.base.manage.FlymeUtils;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.user.UserInfoProvider;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.ImageStateListener;
import com.solrino.base.view.SparkButton;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.comment.CommentActionListener;
import com.solrino.comment.CommentAdapter;
import com.solrino.comment.view.CommentInputDialog;
import com.solrino.config.SchemeUrls;
import com.solrino.helper.PublishGuard;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.library.view.TitleBar;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import swipetoloadlayout.SwipeToLoadLayout;


/**
 * Subclasses must supply getHeaderView and getDynamicModel. They may override the protected hooks
 * below to change the layout, the empty view, the adapter, the skeleton, sorting and analytics.
 */
public abstract class BaseCommentFragment<P extends Presenter> extends BaseMvpFragment<P>
        implements View.OnClickListener, ItemEventListener, CommentActionListener,
        swipetoloadlayout.a_2, swipetoloadlayout.b_2 {

    public static final String TAG = "BaseMVPCommentFragment";

    /**
     * Nullable. The layout may omit tb_comment, so every use of titleBar checks for null.
     */
    protected TitleBar titleBar;
    protected SwipeToLoadLayout swipeLayout;
    protected RecyclerView recyclerView;
    protected RecyclerView skeletonRecyclerView;
    protected LinearLayoutManager layoutManager;
    protected View emptyView;
    protected View newCommentView;
    protected SparkButton likeButton;
    protected TextView likeCountView;
    protected CommentAdapter adapter;
    /**
     * Created lazily on the first showReplyDialog call and then reused for every later reply, with
     * its send listener replaced each time.
     */
    protected CommentInputDialog inputDialog;
    /**
     * Optional bundle from the arguments under "extraData". Only its "isCommentIconClick" flag is
     * read here.
     */
    protected Bundle extraData;
    /**
     * Built in initStatistics with this instance's hashCode as the sender, so onEventMainThread
     * can ignore events this fragment posted itself.
     */
    protected FollowEvent commentStats;
    /**
     * Read only when bindViews builds the default adapter, so setCommentMode has an effect only if
     * it is called before the view is created.
     */
    protected int commentMode = 0;
    /**
     * One-shot request to scroll past the header once the first non-empty page arrives.
     * scrollToPendingComment clears it after the scroll.
     */
    protected boolean isCommentIconClick;
    /**
     * 48dp converted to pixels in onCreateViewExecute, for example 144 px at density 3. It is the
     * offset used when scrolling to the first comment below the header.
     */
    protected int scrollOffset;

    private com.ethanhua.skeleton.f skeletonScreen;
    private long authorUid;
    private long rootId;
    private int rootType;
    private int type;
    private long parentId;
    private int parentType;
    /**
     * Next page number to request. refresh resets it to 1, and each non-empty page moves it
     * forward by one.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Accumulated comments from every loaded page plus locally sent root comments. It never holds
     * the -1 placeholder, because addAll runs before showComments appends that item to the page
     * list.
     */
    private List<DataComment> comments = new ArrayList<>();
    /**
     * Set while a comment post is in flight, so repeated sends are dropped until the request
     * completes or fails.
     */
    private boolean isSending = false;
    private boolean isLiked = false;
    private int likeCount = 0;
    /**
     * Asks snapshotTopComments to rebuild topComments on its next call. The flag is set by
     * refresh, by a send and by a delete.
     */
    private boolean shouldSnapshot = false;
    /**
     * Copy of the first getTopCommentLimit entries of comments, handed to commentStats. It stays
     * null until the first snapshot is taken.
     */
    private ArrayList<DataComment> topComments = null;
    /**
     * Set by a matching FollowEvent from another instance. onResume then calls k_ to reload.
     */
    private boolean needReload = false;
    /**
     * Guards requestComments, so a call made while a page request is in flight returns without
     * issuing a second one.
     */
    private boolean isLoading = false;
    /**
     * Makes sure the skeleton is dismissed only once, on the first load result, whether that
     * result succeeds or fails.
     */
    private boolean skeletonHidden = false;

    protected abstract View getHeaderView();

    public abstract DynamicModel getDynamicModel();


    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }



    /**
     * Top margin in pixels applied to the built-in empty view. It takes effect only when nonzero
     * and the view's params are RelativeLayout.LayoutParams.
     */
    protected int getEmptyViewTopMargin() {
        return 0;
    }

    /**
     * When true, no empty_view is looked up and showComments never toggles its visibility. The
     * flag is also passed to the adapter through setEmptyConfig.
     */
    protected boolean usesCustomEmptyView() {
        return false;
    }


    /**
     * Returning null, as here, makes bindViews fall back to a plain CommentAdapter built with
     * commentMode.
     */
    protected CommentAdapter createAdapter() {
        return null;
    }

    protected int getDefaultPosition() {
        return -1;
    }


    /**
     * Size of the topComments snapshot. A value below 1 disables snapshotting, so topComments
     * stays null.
     */
    protected int getTopCommentLimit() {
        return 3;
    }

    protected boolean isPrependMode() {
        return false;
    }

    protected boolean showsLikeBar() {
        return true;
    }

    protected boolean isStatisticsEnabled() {
        return false;
    }

    /**
     * Sent as the sortType argument of the comment post request in sendComment.
     */
    protected int getSortType() {
        return 0;
    }

    /**
     * Called from the success dialog after the follow button reports a change, with the same two
     * flags it received.
     */
    protected void onCommentStateChanged(boolean isFollow, boolean isSuccess) {
    }

    /**
     * Called from stopRefreshing: true after the refreshing state is cleared, false after the
     * loading-more state is cleared.
     */
    protected void onLoadFinished(boolean isSucess) {
    }

    protected void onResumeRefresh() {
    }


    /**
     * Zero selects group_common_comment_layout. Any custom layout must still contain the ids that
     * bindViews looks up.
     */
    protected int getLayoutResId() {
        return 0;
    }

    /**
     * Called from updateCommentCount after commentStats has been refreshed with the like state,
     * comment count and top comments.
     */
    protected void onCommentsUpdated() {
    }

    protected boolean isSkeletonEnabled() {
        // The skeleton placeholder list is disabled whenever FlymeUtils.isFlyme() returns true.
        return !FlymeUtils.isFlyme();
    }

    /**
     * Runs only for a page that replaced the adapter contents. It scrolls to the first position
     * after the header views, so the first comment sits scrollOffset pixels below the top.
     * Example: with one header and 144 px, the list lands on position 1 at 144 px.
     */
    protected void scrollToPendingComment(boolean isEmpty, boolean isDataChanged) {
        if (isCommentIconClick && isDataChanged && adapter != null && !isEmpty) {
            isCommentIconClick = false;
            int headTopExtraHeight = adapter.getHeaderCount();
            layoutManager.scrollToPositionWithOffset(headTopExtraHeight, scrollOffset);
        }
    }


    /**
     * Needs rootId and rootType, so it must run after readArguments has filled them in.
     */
    private void initStatistics() {
        commentStats = new FollowEvent();
        commentStats.setSenderHash(hashCode());
        commentStats.setContentId(rootId);
        commentStats.setContentType(FollowEvent.ContentTypes.ContentTypeCommentAndLike);
        commentStats.setBizType(rootType);
    }


    /**
     * bindViews creates the adapter, which setListeners and readArguments both use. readArguments
     * then starts the first request. Its callback reaches commentStats only later, on completion,
     * by which time initStatistics has run.
     */
    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        if (getLayoutResId() == 0) {
            rootView = inflater.inflate(com.solrino.group.R.layout.group_common_comment_layout, container, false);
        } else {
            rootView = inflater.inflate(getLayoutResId(), container, false);
        }
        bindViews(rootView);
        setListeners();
        readArguments();
        initStatistics();
        scrollOffset = DensityUtils.dip2px(getContext(), 48.0F);
        return rootView;
    }

    /**
     * Keys missing from the bundle read as 0 or null. The header view is attached before refresh()
     * issues the first page request.
     */
    private void readArguments() {
        Bundle data = getData();
        String title = data.getString("title");
        if (titleBar != null) {
            titleBar.setTiteTextView(title);
        }
        authorUid = data.getLong("authorUid");
        rootId = data.getLong("rootId");
        rootType = data.getInt("rootType");
        parentId = data.getLong("parentId");
        parentType = data.getInt("parentType");
        type = data.getInt("type");
        extraData = data.getBundle("extraData");
        if (extraData != null) {
            isCommentIconClick = extraData.getBoolean("isCommentIconClick", false);
        }
        View hederView = getHeaderView();
        if (hederView != null) {
            adapter.setHeaderView(hederView);
        }

        if (!showsLikeBar()) {
            likeButton.setVisibility(View.GONE);
            likeCountView.setVisibility(View.GONE);
        } else {
            likeButton.setVisibility(View.VISIBLE);
            likeCountView.setVisibility(View.VISIBLE);
        }
        refresh();
    }


    @Override
    public String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String getSourcePageId() {
        // Returns an empty string when the fragment has no argument bundle.
        return getData() != null ? getData().getString("key_source_page") : "";
    }


    /**
     * Both swipe states are reset before the fragment registers itself as both the refresh and the
     * load-more listener.
     */
    private void setListeners() {
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        newCommentView.setOnClickListener(this);
        adapter.setItemEventListener(this);
        likeCountView.setOnClickListener(this);
        likeButton.setEventListener(new ImageStateListener() {
            @Override
            public void updateCameraState(ImageView imageView, boolean isClickCamera) {
                // Only updateCameraState reacts. Each event that isLikeBlocked lets through sends
                // one like toggle and one analytics event.
                if (!isLikeBlocked(likeButton)) {
                    toggleLike();
                    trackEvent("like_click");
                }
            }

            @Override
            public void updateMikeState(ImageView imageView, boolean isClickMike) {
            }

            @Override
            public void updatePhotoState(ImageView imageView, boolean b2) {

            }

        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (titleBar != null) {
                    // The vertical scroll delta of each scroll event drives the title bar's
                    // background alpha.
                    titleBar.setTitleBarBgAlphaByDy(dy);
                }
            }
        });
    }

    private void bindViews(View rootView) {
        titleBar = rootView.findViewById(com.solrino.group.R.id.tb_comment);
        swipeLayout = rootView.findViewById(com.solrino.group.R.id.swipe_to_load_layout);
        recyclerView = rootView.findViewById(com.solrino.group.R.id.swipe_target);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // A subclass adapter replaces the default one, but both receive the same empty config and
        // item animator.
        adapter = createAdapter();
        if (adapter == null) {
            adapter = new CommentAdapter(getContext(), this, commentMode);
        }

        adapter.setEmptyConfig(usesCustomEmptyView(), getDefaultPosition());
        recyclerView.setAdapter(adapter);
        // Returning true makes change animations reuse the existing view holder rather than
        // cross-fading to a second one.
        recyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        });

        newCommentView = rootView.findViewById(com.solrino.group.R.id.tv_new_comment);
        likeButton = rootView.findViewById(com.solrino.group.R.id.iv_like_icon);
        likeCountView = rootView.findViewById(com.solrino.group.R.id.tv_like_count);
        // emptyView stays null when the subclass uses a custom empty view, and every later use
        // checks for that.
        if (!usesCustomEmptyView()) {
            emptyView = rootView.findViewById(com.solrino.group.R.id.empty_view);
            if (getEmptyViewTopMargin() != 0) {
                ViewGroup.LayoutParams vp = emptyView.getLayoutParams();
                if (vp instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) vp).setMargins(0,
                            getEmptyViewTopMargin(), 0, 0);
                }
            }
        }
        if (isSkeletonEnabled()) {
            // The skeleton list is optional in the layout. If it is absent, bindViews returns
            // early, which is safe because every other view has already been bound.
            try {
                skeletonRecyclerView = rootView.findViewById(com.solrino.group.R.id.fake_skeleton_rev);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (skeletonRecyclerView == null) {
                return;
            }
            skeletonRecyclerView.setVisibility(View.VISIBLE);
            skeletonRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            skeletonScreen = com.ethanhua.skeleton.d_2.a(skeletonRecyclerView)
                    .a(adapter)
                    .a(true)
                    .d(20)
                    .b(false)
                    .b(2000)
                    .a(10)
                    .e(com.solrino.group.R.layout.group_item_skeleton_comments)
                    .a();
        }
    }


    /**
     * Starts over from page 1 and empties the local list. The adapter itself is replaced only when
     * the first page arrives and showComments receives isRefresh set to true.
     */
    protected void refresh() {
        shouldSnapshot = true;
        page = 1;
        comments.clear();
        loadComments();
    }

    protected void loadComments() {
        requestComments();
    }

    /**
     * page and pageSize go out with the request. page only advances in the completion callback, so
     * repeated calls while loading cannot skip a page.
     */
    private void requestComments() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        ApiRequests.getInstance().getCommentList(parentId, type, page, pageSize, getRequestPage(),
                new ResponseCallback<ResponseCommentList>() {
            @Override
            public void completed(ResponseCommentList responseData) {
                // isLoading is cleared even when the fragment is gone, so a later refresh can
                // still issue a request.
                isLoading = false;
                if (isFragmentActive()) {
                    stopRefreshing();
                    boolean isRefresh = false;
                    List<DataComment> pageComments = null;
                    DataCommentWrap wrap = responseData.getData();
                    if (wrap != null) {
                        DataCommentList list = wrap.getData();
                        if (list != null) {
                            List<DataComment> comments = list.getData();
                            pageComments = comments;
                            // Example with pageSize 20: a first page of 12 disables load-more,
                            // marks the result as a refresh and sets page to 2. A first page of 20
                            // leaves load-more enabled.
                            if (comments.size() > 0) {
                                showEmpty(true);
                                BaseCommentFragment.this.comments.addAll(comments);
                                if (page == 1) {
                                    if (comments.size() < pageSize) {
                                        showEmpty(false);
                                    }
                                    isRefresh = true;
                                }
                                page++;
                            } else {
                                showEmpty(false);
                            }
                        }
                        // Runs after the new page has been appended, so a refresh snapshots the
                        // first comments of the fresh list.
                        snapshotTopComments();
                        int count = wrap.getCommentCount();
                        updateCommentCount(count);
                    }
                    // Only the page just received is passed in, not the accumulated list. The
                    // adapter's addData path is relied on to append it.
                    showComments(pageComments, isRefresh);
                }
                // Runs outside the isFragmentActive check, so the skeleton is dismissed even if
                // the view is no longer attached.
                if (isSkeletonEnabled() && !skeletonHidden && skeletonScreen != null) {
                    skeletonScreen.b();
                    skeletonHidden = true;
                    skeletonRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(Throwable error) {
                isLoading = false;
                if (!isDetached()) {
                    stopRefreshing();
                    if (isSkeletonEnabled() && !skeletonHidden && skeletonScreen != null) {
                        skeletonScreen.b();
                        skeletonHidden = true;
                        skeletonRecyclerView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private boolean isFragmentActive() {
        return !isDetached() && isAdded();
    }

    @Override
    public void k_() {
        refresh();
        onResumeRefresh();
    }

    @Override
    public void n_() {
        loadComments();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.solrino.group.R.id.tv_new_comment) {
            trackEvent("comment_click");
            // A null comment and position -1 open the input for a new root comment, not a reply.
            showReplyDialog(null, -1, false);
        } else if (id == com.solrino.group.R.id.iv_like_icon || id == com.solrino.group.R.id.tv_like_count) {
            // Taps on the count text and the icon are both forwarded to the like button as a
            // click.
            likeButton.performClick();
        }
    }

    /**
     * Action 2 is sent when already liked and 1 otherwise. The local state changes only on
     * success. Example: liked with 10 likes becomes unliked with 9. Failure leaves everything
     * unchanged.
     */
    private void toggleLike() {
        int action = isLiked ? 2 : 1;
        ApiRequests.getInstance().submitLike(rootType, rootId, action, "Android_" + getPageName(),
                new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData responseData) {
                if (isFragmentActive()) {
                    if (isLiked) {
                        likeCount--;
                    } else {
                        likeCount++;
                    }
                    isLiked = !isLiked;
                    setLikeState(isLiked, likeCount);
                }
            }

            @Override
            public void failure(Throwable error) {
            }
        });
    }

    /**
     * Slots left null are the actions this user may not take: report needs someone else's comment,
     * delete needs the comment's author or the content's author. The handler matches the clicked
     * view's id against slot 0 or 1.
     */
    @Override
    public void onCommentClick(DataComment comment, int position) {
        ActionSheetDialog actionSheet = new ActionSheetDialog(getContext());
        String[] items = new String[2];
        if (isReportable(comment)) {
            items[0] = getContext().getString(com.solrino.group.R.string.report);
        }
        if (isOwnComment(comment)) {
            items[1] = getContext().getString(com.solrino.group.R.string.video_common_delete);
        }
        actionSheet.setItems(items, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == 0) {
                    reportComment(comment);
                } else if (id == 1) {
                    confirmDeleteComment(comment, position);
                }
                actionSheet.dismiss();
            }
        });
        actionSheet.setCancelButton(getString(com.solrino.group.R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionSheet != null) {
                    actionSheet.dismiss();
                }
            }
        });
        applyBottomSheetStyle(actionSheet);
        actionSheet.showCancelable(true);
    }

    @Override
    public void onUserClick(DataLogin user) {
        if (user == null) {
            return;
        }
        ServiceLocator.getInstance().getConfigService().showUserProfile(getContext(), user.getUid());
    }

    @Override
    public void onLikeClick(DataComment comment, final int position) {
        // Positions of 0 or less, and null comments, are ignored.
        if (comment == null || position <= 0) {
            return;
        }
        trackEvent("comment_like_click");
        int currentStatus = comment.getIsLiked();
        // A comment whose isLiked is 1 is unliked with action 2; any other value likes it with
        // action 1. On success the adapter row is updated with the new state, but the DataComment
        // object is not.
        final int action = currentStatus == 1 ? 2 : 1;
        ApiRequests.getInstance().getLikeInfo(7 , comment.getCommentId(), action, "Android_" + getPageName(),
                new ResponseCallback<ResponseLikeInfo>() {
            @Override
            public void completed(ResponseLikeInfo responseData) {
                if (isFragmentActive()) {
                    updateLikeUi(action == 1, position);
                }
            }

            @Override
            public void failure(Throwable error) {
            }
        });
    }

    /**
     * RecyclerView rejects adapter updates during layout, so in that case the update is posted to
     * run after the current layout pass.
     */
    private void updateLikeUi(final boolean isLiked, final int position) {
        if (adapter != null) {
            if (recyclerView.isComputingLayout()) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.updateLikeStatus(isLiked, position);
                    }
                });
            } else {
                adapter.updateLikeStatus(isLiked, position);
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onReplyClick(DataComment comment, int position) {
        showReplyDialog(comment, position, true);
    }

    @Override
    public void onResponseClick(DataComment comment, int position) {
        CommentReplyActivity.startReply(getActivity(), comment.getCommentId());
    }

    @Override
    public void onItemClick(View view, int position) {
        // The placeholder row has comment id -1, so it never opens the menu.
        DataComment comment = adapter.getComment(position);
        if (comment != null && comment.getCommentId() > 0) {
            showCommentMenu(comment, position);
        }
    }

    @Override
    public boolean onBackKeyPressed() {
        // Back only closes the input dialog when it is open; otherwise the default handling runs.
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
            return true;
        }
        return super.onBackKeyPressed();
    }

    protected String getRequestPage() {
        return "Android_" + getPageName();
    }

    /**
     * True for any comment whose author is not the current user.
     */
    private boolean isReportable(DataComment comment) {
        return comment != null && comment.getUserInfo() != null
                && ServiceLocator.getInstance().getAccountService().getUid() != comment.getUserInfo().getUid();
    }

    /**
     * The current user may delete a comment they wrote, or any comment under content they
     * authored.
     */
    private boolean isOwnComment(DataComment comment) {
        if (comment == null || comment.getUserInfo() == null) {
            return false;
        }
        long uid = ServiceLocator.getInstance().getAccountService().getUid();
        return authorUid == uid || comment.getUserInfo().getUid() == uid;
    }

    public void reportComment(DataComment comment) {
        DataLogin user = comment.getUserInfo();
        if (user != null) {
            ReportUtils.reportBizType66(getContext(), user.getUid(), parentId, comment.getCommentId());
        }
    }

    /**
     * When c() holds, the refreshing state is cleared and reported with true. When d() holds, the
     * loading-more state is cleared and reported with false. Both can happen in one call.
     */
    private void stopRefreshing() {
        if (swipeLayout == null) {
            return;
        }
        if (swipeLayout.c()) {
            swipeLayout.setRefreshing(false);
            onLoadFinished(true);
        }
        if (swipeLayout.d()) {
            swipeLayout.setLoadingMore(false);
            onLoadFinished(false);
        }
    }

    /**
     * The argument goes straight to setLoadMoreEnabled, so true enables load-more.
     */
    private void showEmpty(boolean isEmpty) {
        swipeLayout.setLoadMoreEnabled(isEmpty);
    }

    protected void showComments(List<DataComment> comments, boolean isRefresh) {
        if (adapter != null) {
            // placeholder item with id -1 appended after the loaded comments
            if ((comments != null && comments.size() > 0) && !swipeLayout.b()) {
                DataComment empty = new DataComment();
                empty.setCommentId(-1);
                comments.add(empty);
            }
            // Only a first-page result replaces the adapter contents; everything
            // else goes through addData.
            if (isRefresh) {
                adapter.setComments(comments);
            } else {
                adapter.addData(comments);
            }
        }

        // Visibility of the built-in empty view follows the accumulated comments list, not the
        // page just received.
        boolean isEmpty = BaseCommentFragment.this.comments.isEmpty();
        if (!usesCustomEmptyView() && emptyView != null) {
            if (isEmpty) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
        if (isAdded()) {
            scrollToPendingComment(isEmpty, isRefresh);
        }
    }

    /**
     * The try/catch covers the whole update, including the subclass hook onCommentsUpdated, so an
     * exception in either is printed instead of thrown.
     */
    private void updateCommentCount(int count) {
        try {
            if (adapter != null) {
                adapter.setCommentCount(count);
                commentStats.setLiked(isLiked);
                commentStats.setLikeCount((long) likeCount);
                commentStats.setCommentCount(count);
                commentStats.setTopComments(topComments);
                onCommentsUpdated();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies references, not comments. Example with a limit of 3 and two loaded comments:
     * topComments holds both and the flag is cleared.
     */
    private void snapshotTopComments() {
        if (shouldSnapshot && getTopCommentLimit() >= 1) {
            if (topComments == null) {
                topComments = new ArrayList<>();
            }
            topComments.clear();
            int min = Math.min(comments.size(), getTopCommentLimit());
            for (int i = 0; i < min; i++) {
                topComments.add(comments.get(i));
            }
            shouldSnapshot = false;
        }
    }


    private void showReplyDialog(final DataComment comment, final int position,
                                 final boolean isResponse) {
        // If getContext() is null on the first call, inputDialog is still null when setListener
        // runs.
        if (inputDialog == null && getContext() != null) {
            inputDialog = new CommentInputDialog(getContext(), getRequestPage());
            applyBottomSheetStyle(inputDialog);
            inputDialog.setCanceledOnTouchOutside(true);
        }
        inputDialog.setListener(new CommentInputDialog.CommentInputCallback() {
            @Override
            public void onSend(CharSequence input) {
                if (PublishGuard.checkAndShowIfRestricted(getContext(), null)) {
                    return;
                }
                // A new root comment uses the fragment's own root and parent with replyId 0. A
                // reply uses the target comment's root, its id as parent with parentType 66, and
                // that same id as replyId.
                if (comment == null) {
                    sendComment(1, rootId, rootType, parentId, parentType,
                            input.toString(), 0, 0, position, isResponse);
                } else {
                    sendComment(1, comment.getRootId(), comment.getRootType(),
                            comment.getCommentId(), 66, input.toString(),
                            comment.getCommentId(), 0, position, isResponse);
                }
            }
        });
        if (comment == null || comment.getUserInfo() == null) {
            inputDialog.setInputHint("");
        } else {
            // The hint reads as the reply label, then "@", then the target's nickname.
            String hintText = getString(com.solrino.group.R.string.common_response) + "@" + comment.getUserInfo().getNickname();
            inputDialog.setInputHint(hintText);
        }
        inputDialog.show();
    }

    /**
     * Anchors the dialog window to the bottom of the screen, with y set to the display height, and
     * applies the menu animation style.
     */
    private void applyBottomSheetStyle(final Dialog dialog) {
        Window window = dialog.getWindow();
        window.setWindowAnimations(com.solrino.group.R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

    private void sendComment(int type, long rootId, int rootType, long parentId,
                             int parentType, String text, long replyId, long toUid,
                             final int position, final boolean isResponse) {
        // Blank or whitespace-only text is rejected before the in-flight and privilege checks.
        if (TextUtils.isEmpty(text.trim())) {
            showToast(com.solrino.group.R.string.group_comment_cannot_empty);
            return;
        }
        if (isSending) {
            return;
        }
        UserInfoProvider accountService = ServiceLocator.getInstance().getAccountService();
        DataLogin user = accountService.getUserInfo();
        // Users without the privilege flag and below the minimum comment level get the level-limit
        // dialog, and nothing is sent.
        if (!accountService.hasPrivilege() && user.getLevel() < accountService.getMinCommentLevel()) {
            PrivilegeUtils.showCommentLevelLimitDialog(getContext());
            return;
        }
        isSending = true;
        int sortType = getSortType();
        ApiRequests.getInstance().getCommentInfo(type, rootId, rootType, parentId, parentType, null, text, sortType,
                replyId, toUid, "Android_" + getPageName(), new ResponseCallback<ResponseCommentInfo>() {
            @Override
            public void completed(ResponseCommentInfo responseData) {
                isSending = false;
                if (isFragmentActive()) {
                    if (responseData == null) {
                        return;
                    }
                    DataComment comment = responseData.getData();
                    onCommentSent(comment, position, isResponse);
                }
            }

            @Override
            public void failure(Throwable error) {
                isSending = false;
            }
        });
    }

    /**
     * Replies are passed to the adapter at the tapped position. Root comments go to the front of
     * both the local list and the adapter, and the list scrolls to them. Both paths then
     * re-snapshot the top comments and take the count from the adapter.
     */
    public void onCommentSent(DataComment comment, final int position, final boolean isResponse) {
        if (inputDialog != null) {
            inputDialog.clearInput();
            inputDialog.dismiss();
        }
        if (adapter != null) {
            if (isResponse) {
                trackEvent("second_comment_send_success");
                adapter.addResponse(comment, position);
            } else {
                trackEvent("comment_send_success");
                comments.add(0, comment);
                adapter.addComment(comment);
                int headTopExtraHeight = adapter.getHeaderCount();
                layoutManager.scrollToPositionWithOffset(headTopExtraHeight, scrollOffset);
                if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                    emptyView.setVisibility(View.GONE);
                }
            }
            shouldSnapshot = true;
            snapshotTopComments();
            updateCommentCount(adapter.getCommentCount());
            showSuccessToast(comment, isResponse);
        }
    }

    private void showSuccessToast(DataComment comment, boolean isResponse) {
        if (!isAdded()) {
            AppLog.print(TAG, "fragment is not add return");
            return;
        }
        Context context = getContext();
        if (null == context) {
            AppLog.print(TAG, "context is null just return");
            return;
        }
        final CommonDialog dialog = new CommonDialog(context);
        View view = View.inflate(getContext(), com.solrino.group.R.layout.layout_comment_success, null);
        final View rlTopLevel = view.findViewById(com.solrino.group.R.id.rl_top_level);
        final TextView tvLevel = view.findViewById(com.solrino.group.R.id.tv_level);
        View rlUserInfo = view.findViewById(com.solrino.group.R.id.rl_user_info);
        AvatarImageView ivHeader = view.findViewById(com.solrino.group.R.id.iv_header);
        TextView tvName = view.findViewById(com.solrino.group.R.id.tv_name);
        final AttentionButton btnAttention = view.findViewById(com.solrino.group.R.id.btn_attention);
        view.findViewById(com.solrino.group.R.id.iv_bg);
        View tvAdd = view.findViewById(com.solrino.group.R.id.tv_add);
        View tvExperience = view.findViewById(com.solrino.group.R.id.tv_experience);
        View viewLayer = view.findViewById(com.solrino.group.R.id.view_layer);
        // exp is 0 when the comment is null. Replies need exp above 0 before the dialog is shown.
        // Root comments return early when exp is 0, unless the content's author is someone else
        // whom the user does not follow.
        final int exp = comment != null ? comment.getIncrExp() : 0;
        if (isResponse) {
            rlUserInfo.setVisibility(View.GONE);
            if (comment != null) {
                if (exp <= 0) {
                    return;
                }
                tvLevel.setText(String.valueOf(exp));
            }

        } else {
            final DynamicModel dynamicModel = getDynamicModel();
            if (dynamicModel != null) {
                final int isFollowed = dynamicModel.getIsFollowed();
                // Already following the author means the dialog is only worth showing for
                // experience, so the user row is hidden.
                if (isFollowed == 1) {
                    if (exp == 0) {
                        return;
                    }
                    rlUserInfo.setVisibility(View.GONE);
                } else {
                    if (exp == 0) {
                        rlTopLevel.setVisibility(View.GONE);
                    } else {
                        rlTopLevel.setVisibility(View.VISIBLE);
                        tvLevel.setText(String.valueOf(exp));
                    }
                    long uid = ServiceLocator.getInstance().getAccountService().getUid();
                    // Another author's content shows their name, avatar and a follow button.
                    // Example: exp 0, not followed, another author gives a dialog with only that
                    // row and no animation.
                    if (dynamicModel.getUserResp().getUid() != uid) {
                        rlUserInfo.setVisibility(View.VISIBLE);
                        tvName.setText(dynamicModel.getUserResp().getNickname());
                        ivHeader.setData(dynamicModel.getUserResp());
                        ivHeader.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PageRouter.route(getContext(),
                                        SchemeUrls.getUserInfoSchemeUrl(dynamicModel.getUserResp().getUid()));
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        btnAttention.bindFollow(dynamicModel.getUserResp().getUid(), new AttentionButton.FollowCallback() {
                            @Override
                            public void onFollowSuccess(boolean b) {
                            }

                            @Override
                            public void onFollowChanged(boolean isFollow, boolean isSuccess) {
                                btnAttention.setFollowed(isFollow);
                                // Writes back the isFollowed value captured before the dialog
                                // opened, not the isFollow flag passed to this callback.
                                dynamicModel.setIsFollowed(isFollowed);
                                onCommentStateChanged(isFollow, isSuccess);
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public String getRequestPage() {
                                return getPageName();
                            }
                        });
                    } else {
                        if (exp == 0) {
                            return;
                        }
                        rlUserInfo.setVisibility(View.GONE);
                    }
                }
            } else {
                if (exp == 0) {
                    return;
                }
                rlUserInfo.setVisibility(View.GONE);
                rlTopLevel.setVisibility(View.VISIBLE);
                tvLevel.setText(String.valueOf(exp));
            }
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog
                .setTitleText(getString(com.solrino.group.R.string.group_comment_success)).setTitleMarginTop(0).hideButtons()
                .setCustomView(view)
                .setDialogStyle(1)
                .setContentMarginTop(0)
                .show();
        // Dialog width is the screen width minus 80dp, so it is set only after show() has created
        // the window.
        dialog.setDialogWidth(DensityUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 80.0F));
        // Negative exp values still show the dialog on some paths but skip the animation.
        if (exp > 0) {
            playSuccessAnimation(tvLevel, tvAdd, tvExperience, viewLayer, exp);
        }
    }

    /**
     * All five animators start together. The slide runs 0 to 700 ms, while the fades and the
     * count-up run 300 to 800 ms. tvLevel gets both a fade-in and the count-up.
     */
    private void playSuccessAnimation(TextView tvLevel, View tvAdd, View tvExperience, View viewLayer, int exp) {
        ObjectAnimator slideAnimator = createSlideAnimator(viewLayer);
        ObjectAnimator tvAddAnimator = createFadeInAnimator(tvAdd);
        ObjectAnimator tvExperienceAnimator = createFadeInAnimator(tvExperience);
        ObjectAnimator tvLevelScaleAnimator = createFadeInAnimator(tvLevel);
        ValueAnimator tvLevelCountUpAnimator = createCountUpAnimator(tvLevel, exp);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(slideAnimator, tvAddAnimator,
                tvExperienceAnimator, tvLevelCountUpAnimator, tvLevelScaleAnimator);
        set.start();
    }

    private ObjectAnimator createSlideAnimator(View target) {
        // Moves the view 600 px to the right from its laid-out position over 700 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX", new float[]{0, 600});
        animator.setDuration(700);
        return animator;
    }

    private ObjectAnimator createFadeInAnimator(View target) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", new float[]{0, 1});
        animator.setStartDelay(300);
        animator.setDuration(500);
        return animator;
    }

    private ValueAnimator createCountUpAnimator(TextView textView, long count) {
        // Blanks the text so the final number does not show during the 300 ms start delay.
        textView.setText(" ");
        ValueAnimator animator = ObjectAnimator.ofFloat(new float[]{0, 1});
        animator.setStartDelay(300);
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        final TextView tv = textView;
        final long amount = count;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // The fraction times exp is truncated by the int cast. Example with exp 12: at 0.5
                // it shows "6", at 0.99 it shows "11", and at the end it shows "12".
                tv.setText(String.valueOf((int) (value * amount)));
            }
        });
        return animator;
    }

    public void confirmDeleteComment(final DataComment comment, final int position) {
        CommonDialog dialog = new CommonDialog(getContext());
        dialog.hideTitle().setMessage(getString(com.solrino.group.R.string.delete_comment_confirm))
                .setConfirmListener(new CommonDialog.ConfirmClickListener() {

                    @Override
                    public void onConfirmClick(View view) {
                        ApiRequests.getInstance().deleteComment(comment.getCommentId(), comment.getRootType(),
                                getRequestPage(), new ResponseCallback<ResponseNoData>() {
                            @Override
                            public void completed(ResponseNoData responseData) {
                                // Adapter position p maps to index p - 1 in the local list.
                                // Example: position 3 removes index 2. This runs on any completed
                                // response, before the active and success checks.
                                if ((position - 1) >= 0 && (position - 1) < comments.size()) {
                                    comments.remove(position - 1);
                                }
                                if (isFragmentActive()) {
                                    if (responseData.isSuccess()) {
                                        removeCommentAt(position);
                                    }
                                }
                            }

                            @Override
                            public void failure(Throwable error) {
                            }
                        });
                    }
                }).show();
    }

    /**
     * Re-snapshots the top comments and the count after the row is gone. The empty view is shown
     * only when the adapter has no items at all.
     */
    private void removeCommentAt(final int position) {
        if (adapter != null) {
            adapter.removeComment(position);
            shouldSnapshot = true;
            snapshotTopComments();
            updateCommentCount(adapter.getCommentCount());
            if (emptyView != null && adapter.getItemCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showCommentMenu(final DataComment comment, final int position) {
        ActionSheetDialog actionSheet = new ActionSheetDialog(getContext());

        // Slot 0 is a grey preview of the comment and has no action. Slots 1 to 4 are reply, copy,
        // report and delete, with report and delete left null when not permitted. The click
        // handler matches the clicked view's id against these slot indexes.
        CharSequence[] items = new CharSequence[5];
        if (comment != null && comment.getUserInfo() != null) {
            String commentContent = comment.getUserInfo().getNickname() + "：" + comment.getContent();
            SpannableString ss = new SpannableString(commentContent);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(
                    com.solrino.group.R.color.color_9B9898));
            ss.setSpan(foregroundColorSpan, 0, commentContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            items[0] = ss;
        }
        items[1] = getContext().getString(com.solrino.group.R.string.common_response);
        items[2] = getContext().getString(com.solrino.group.R.string.common_copy);
        if (isReportable(comment)) {
            items[3] = getContext().getString(com.solrino.group.R.string.report);
        }
        if (isOwnComment(comment)) {
            items[4] = getContext().getString(com.solrino.group.R.string.video_common_delete);
        }
        actionSheet.setItems(items, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == 4) {
                    confirmDeleteComment(comment, position);
                } else if (id == 3) {
                    reportComment(comment);
                } else if (id == 2) {
                    ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cm != null) {
                        ClipData mClipData = ClipData.newPlainText("text", comment.getContent());
                        cm.setPrimaryClip(mClipData);
                        showToast(com.solrino.group.R.string.copy_uid_to_cliboad);
                    }
                } else if (id == 1) {
                    // A reply needs the author for the hint, so comments without user info do
                    // nothing.
                    if (comment.getUserInfo() != null) {
                        showReplyDialog(comment, position, true);
                    }
                }
                actionSheet.dismiss();
            }
        });
        actionSheet.setCancelButton(getString(com.solrino.group.R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionSheet != null) {
                    actionSheet.dismiss();
                }
            }
        });
        applyBottomSheetStyle(actionSheet);
        actionSheet.showCancelable(true);
    }

    /**
     * Stores the like state that toggleLike later inverts, sets the icon and colour, and shows the
     * formatted count or the plain like label when the count is 0 or less. It then pushes the new
     * values into commentStats.
     */
    protected void setLikeState(boolean isLiked, int likeCount) {
        this.isLiked = isLiked;
        this.likeCount = likeCount;
        if (isLiked) {
            likeButton.setChecked(true);
            likeCountView.setTextColor(getResources().getColor(com.solrino.group.R.color.color_FF8383));
        } else {
            likeButton.setChecked(false);
            likeCountView.setTextColor(getResources().getColor(com.solrino.group.R.color.color_989A9B));
        }
        if (likeCount > 0) {
            likeCountView.setText(NumberFormatUtils.format(likeCount));
        } else {
            likeCountView.setText(com.solrino.group.R.string.common_zan);
        }
        if (adapter != null) {
            updateCommentCount(adapter.getCommentCount());
        }
    }

    /**
     * Returning true swallows like-button events before toggleLike runs.
     */
    protected boolean isLikeBlocked(View view) {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // needReload is only ever set, never cleared here, so once it is true every resume
        // reloads.
        if (needReload) {
            k_();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Posting the final state lets other instances showing the same content mark themselves
        // for a reload.
        EventBusHelper.post(commentStats);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FollowEvent event) {
        // Events are ignored unless another instance sent them and they concern the same content
        // id.
        boolean isOtherEvent = event.getSenderHash() != hashCode();
        if (commentStats != null && event != null && isOtherEvent
                && commentStats.getContentId() == event.getContentId()) {
            needReload = true;
        }
    }

    protected void setCommentMode(int mode) {
        commentMode = mode;
    }

    private void trackEvent(String eventId) {
        // Nothing is tracked unless the subclass enables statistics. Each event carries the root
        // id and root type under "dynamic" and "biz_type".
        if (isStatisticsEnabled()) {
            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put("dynamic", String.valueOf(rootId));
            eventMap.put("biz_type", String.valueOf(rootType));
            Analytics.track("interact", eventId, "1", eventMap,
                    "feed_detail", Analytics.getSourcePageId(getContext()));
        }
    }
}
