/*
 * Base screen for a group dynamic's detail page: a header card shows the dynamic, a comment list
 * follows, and a top bar shows the group's cover, background and name. Building the header hands
 * the fragment arguments to the presenter and starts the load; the presenter's callbacks then call
 * showGroupInfo and showDynamic, which fill the card and call the subclass hook bindDynamicData.
 * Scroll, click and comment events run readArguments, which toggles the comment reminder bar and,
 * once it is hidden, binds the floating footer through setListeners. Share callbacks are
 * registered in onResume and removed in onPause.
 */
package com.solrino.group.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageLoadListener;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ClipboardUtils;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ShareHelper;
import com.solrino.base.view.DetailFloatView;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.dynamic.DynamicPageType;
import com.solrino.dynamic.card.DynamicCardActionHandler;
import com.solrino.group.R;
import com.solrino.group.comment.BaseCommentFragment;
import com.solrino.group.view.GroupDynamicCardView;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 群动态类型的动态详情基类
 *
 */
public abstract class DynamicDetailFragment extends BaseCommentFragment<DynamicDetailPresenterImpl> implements ShareHelper.ActivityCallback, AttentionButton.OnFollowClickListener, AttentionButton.FollowCallback, DynamicDetailContract.DynamicDetailView {

    public static final String TAG2 = "DynamicDetailFragment";

    protected ShareHelper shareHelper;

    private TextView titleView;

    protected View contentLayout;

    private ImageView coverImage;

    private ImageView bgImage;

    private LinearLayout commentRemindLayout;

    protected TextView commentRemindText;

    private ImageView goLookView;

    protected DetailFloatView floatView;

    private GroupDynamicCardView dynamicCardView;
    /**
     * Group shown in the top bar; set from the launching intent or later by showGroupInfo, and
     * needed before the top area can open the group page.
     */
    private DataGroup groupInfo;
    /**
     * Optional author taken from the intent extras; when present it replaces the author of each
     * loaded dynamic in showDynamic.
     */
    private DataLogin regimentUser;
    /**
     * Item passed in through the intent extras, not the one loaded by the presenter; it feeds the
     * floating footer and the follow click events.
     */
    private TimelineItemResp timelineItem;
    private long idouId;
    /**
     * Latched once the floating footer is bound while visible, so setListeners stops rebinding
     * from then on.
     */
    private boolean remindShown;
    /**
     * Cleared by a reminder click, a finished comment-icon scroll or the first time the reminder
     * is hidden; nothing in this class sets it back, so afterwards scroll stops no longer re-check
     * the reminder.
     */
    protected boolean autoCheckEnabled = true;
    /**
     * Model of the last item passed to showDynamic, returned by getDynamicModel.
     */
    private DynamicModel dynamicModel;

    @Override
    protected boolean usesCustomEmptyView() {
        return true;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The share helper is only created when initStatistics returns true; resume and pause
        // check the same flag and a non-null helper before touching it.
        if (initStatistics()) {
            shareHelper = ShareHelper.getInstance(getActivity());
            //设置为分享回调页面
            isFragmentActive();
        }
        setCommentMode(800);
        // Views are looked up only after the superclass has inflated the layout.
        View view = super.onCreateViewExecute(inflater, container, savedInstanceState);
        bindViews(view);
        ClipboardUtils.init(getActivity());
        return view;
    }


    /**
     * Subclasses may return false to skip share callback registration in create, resume and pause.
     */
    protected boolean initStatistics() {
        return true;
    }

    private void bindViews(View view) {
        contentLayout = view.findViewById(R.id.rl_content);
        //封面
        coverImage = view.findViewById(R.id.cover_iv);
        // 背景
        bgImage = view.findViewById(R.id.iv_bg);
        titleView = view.findViewById(R.id.tv_title);

        floatView = view.findViewById(R.id.float_view);
        // The float view needs the request page string, which is built from getPageName.
        floatView.setRequestPage(getRequestPage());

        //去看看
        goLookView = view.findViewById(R.id.iv_go_look);
        goLookView.setOnClickListener(this);
        //返回按钮
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        //分享
        view.findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stopRefreshing() != null) {
                    // The fragment's hash code is passed as the share source id and reaches the
                    // share dialog as its last argument.
                    stopRefreshing().shareGroup(DynamicDetailFragment.this.hashCode());
                }
            }
        });

        commentRemindLayout = view.findViewById(R.id.ll_layout_comment_remind);
        commentRemindText = view.findViewById(R.id.tv_comments_remind);
        commentRemindLayout.setOnClickListener(this);


        Intent intent = getActivity().getIntent();
        groupInfo = (DataGroup) intent.getSerializableExtra("groupInfo");
        if (groupInfo != null) {
            // Handing the group to the presenter first stops it from replacing the group with one
            // extracted from the loaded item.
            stopRefreshing().setGroupInfo(groupInfo);
            showGroupInfo(groupInfo);
        }

        // Assumes the launching intent carries extras; the nested extraData bundle itself may be
        // absent.
        Bundle bundle = intent.getExtras().getBundle("extraData");
        if (bundle != null) {
            Serializable obj = bundle.getSerializable("timeline_item_resp");
            // Anything not a TimelineItemResp under this key is ignored and timelineItem stays
            // null.
            if (obj instanceof TimelineItemResp) {
                timelineItem = (TimelineItemResp) obj;
            }

            idouId = bundle.getLong("idouId");
            regimentUser = (DataLogin) bundle.getSerializable("regimentMsg");
        }

        titleView.setOnClickListener(this);
        coverImage.setOnClickListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Re-checks the reminder only when scrolling settles and auto-checking is still
                // on.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && autoCheckEnabled) {
                    readArguments();
                }
            }
        });
    }

    protected abstract View snapshotTopComments();

    @Override
    protected int getLayoutResId() {
        return R.layout.group_fragment_dynamic_detail;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        final int i = v.getId();
        // The cover, title and go-look icon all open the group page, but only once a group is
        // known.
        if (i == R.id.cover_iv || i == R.id.tv_title || i == R.id.iv_go_look) {//点击上方区域
            if (groupInfo == null) {
                AppLog.logLiveCommon(TAG2, "groupInfo is null return");
                return;
            }

            ServiceLocator.getInstance().getGroupModuleService().openGroupPage(getContext(), groupInfo.getId());

            AnalyticsTracker.getInstance().newEvent("relation", "click_scroll")
                    .setSourcePageName(getSourcePageId())
                    .setNowPageName(getCurrentPageId())
                    .setEventType("1")
                    .report();
        } else if (i == R.id.ll_layout_comment_remind) {
            // Example: with one header and five items, the list jumps to position 1, the first
            // item after the headers, and auto-checking stops; readArguments then hides the
            // reminder and binds the footer.
            int itemCount = adapter.getItemCount();
            int headerViewsCount = adapter.getHeaderCount();
            if (itemCount > headerViewsCount) {
                layoutManager.scrollToPositionWithOffset(headerViewsCount, scrollOffset);
                isCommentIconClick = false;
                autoCheckEnabled = false;
            }
            // Runs even when no scroll happened, in which case auto-checking is still on and the
            // reminder may stay visible.
            readArguments();
        }
    }

    @Override
    public void onCommentSent(DataComment comment, int position, boolean isParentComment) {
        super.onCommentSent(comment, position, isParentComment);
        // A newly sent comment can change what the last visible row holds, so the reminder is
        // re-evaluated.
        readArguments();
    }

    @Override
    protected View getHeaderView() {

        // Arguments must reach the presenter before loading, since the request sends the parent id
        // and type they carry.
        stopRefreshing().initArguments(getData());
        stopRefreshing().loadDynamicInfo();
        dynamicCardView = new GroupDynamicCardView(getContext());
        // The subclass supplies the extra view and its layout params; the default params are full
        // width with wrapped height.
        dynamicCardView.setDifferentTypeView(snapshotTopComments(), toggleLike());
        return dynamicCardView;
    }

    @Override
    protected void scrollToPendingComment(boolean byUser, boolean actionDone) {
        super.scrollToPendingComment(byUser, actionDone);
        if (adapter != null && adapter.getCommentCount() > 0) {
            // The reminder text shows the total comment count formatted by NumberFormatUtils.
            String newsTotal = ResourceUtils.getString(R.string.group_comment_total, NumberFormatUtils.formatCount(adapter.getCommentCount()));
            commentRemindText.setText(newsTotal);
        }
        // A scroll that followed a comment-icon tap and finished without user input ends
        // auto-checking and binds the footer directly; outside comment-icon mode the reminder is
        // re-evaluated instead.
        if (isCommentIconClick && actionDone && adapter != null
                && !byUser) {
            autoCheckEnabled = false;
            setListeners();
        } else if (!isCommentIconClick) {
            readArguments();
        }
    }

    protected void readArguments() {
        // Shows the reminder only while the last visible row is not a comment, auto-checking is on
        // and comments exist; any other case hides it and clears the flag, so it stays hidden.
        // Example: header on screen with 3 comments below gives VISIBLE; scrolling until a comment
        // is the last visible row gives GONE.
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        AppLog.logLiveCommon(TAG2, "lastVisibleItemPosition:" + lastVisibleItemPosition + ",groupInfo == null:" + (groupInfo == null));
        if (null == adapter.getComment(lastVisibleItemPosition)  && autoCheckEnabled && adapter.getCommentCount() > 0) {
            commentRemindLayout.setVisibility(View.VISIBLE);
        } else {
            commentRemindLayout.setVisibility(View.GONE);
            setListeners();
            autoCheckEnabled = false;
        }
    }


    @Override
    protected void onResumeRefresh() {
        // Reloads the dynamic each time the base class asks for a resume refresh, so counts and
        // follow state are fetched again.
        stopRefreshing().loadDynamicInfo();
    }

    @Override
    public void showGroupInfo(DataGroup groupInfo) {
        // Results can arrive after the fragment is gone; in that case nothing is touched.
        if(isDetached() || isDestoryed()){
            return ;
      }
        // A null group, such as when the item has no tags, leaves a plain colour background and no
        // cover, title or go-look icon.
        if (null == groupInfo) {
            if(getContext() != null){
                contentLayout.setBackgroundColor(getResources().getColor(R.color.group_color_46589a));
            }
            return;
        }
        this.groupInfo = groupInfo;
        if (!TextUtils.isEmpty(groupInfo.getCoverPicUrl())) {
            // The cover gets a default group picture as placeholder and 22 dp and 30 dp converted
            // to pixels.
            ImageLoader.getInstance().displayImage(coverImage, groupInfo.getCoverPicUrl(), R.drawable.icon_default_group_pic, DensityUtils.dip2px(getContext(), 22), DensityUtils.dip2px(getContext(), 30));
        }
        if (!TextUtils.isEmpty(groupInfo.getBackGroundPic())) {
            ImageLoaderUtils.loadBitmap(groupInfo.getBackGroundPic(), new ImageLoadListener<Bitmap>() {
                @Override
                public boolean onResourceReady(Bitmap resource) {
                    // The bitmap can arrive after the fragment lost its context; then the resource
                    // goes back to the default handling.
                    if (getContext() == null) {
                        return super.onResourceReady(resource);
                    }
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), resource);
                    contentLayout.setBackground(drawable);
                    return true;
                }
            });
        }
        titleView.setText(groupInfo.getName());
        goLookView.setVisibility(View.VISIBLE);
    }

    protected void setListeners() {
        if (remindShown) {
            return;
        }
        // Binding repeats on each call until the float view is visible, because only then is
        // remindShown latched.
        floatView.setData(timelineItem, this);
        floatView.attentionButton.setClickCallback(this);
        if (floatView.getVisibility() == View.VISIBLE) {
            remindShown = true;
            commentRemindLayout.setVisibility(View.GONE);
        }
    }

    public void showDynamic(TimelineItemResp item) {
        if (null == item || getContext() == null) {
            return;
        }
        // Nothing is shown when the item has no dynamic model.
        dynamicModel = item.getDynamicModel();
        if (dynamicModel != null) {

            // An isLike value of 1 means liked; any other value shows not liked.
            setLikeState(dynamicModel.getIsLike() == 1, dynamicModel.getLikeCount());

            // The subclass hook runs before the card is configured and filled.
            bindDynamicData(item);

            dynamicCardView.setIsShowFullTitleText(true);
            dynamicCardView.setIsShowGroupTag(false);

            DynamicModel dynamicModel = item.getDynamicModel();
            // The author from the intent, when given, overrides the loaded author on the model
            // before the card renders it.
            if(dynamicModel != null && regimentUser != null){
                dynamicModel.setUserResp(regimentUser);
            }
            // The source subtype defaults to 19001 unless extraData supplies one; it is passed to
            // the card together with idouId.
            long sourceSubtype = 19001L;
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                Bundle args = intent.getExtras();
                if (args != null) {
                    Bundle extraData = args.getBundle("extraData");
                    if (extraData != null) {
                        sourceSubtype = extraData.getLong("sourceSubtype", 19001L);
                    }
                }
            }
            dynamicCardView.setData(item, getRequestPage(), DynamicPageType.DYNAMIC_DETAILS, getCurrentPageId(), sourceSubtype, idouId);
            dynamicCardView.setCommonClickListener(new DynamicCardActionHandler() {
                @Override
                public void updateFollowState(boolean followed, boolean isFollowedSuccess, TimelineItemResp item) {
                    super.updateFollowState(followed, isFollowedSuccess, item);
                    // Card follow changes feed the same handling as the fragment's own follow
                    // callback.
                    DynamicDetailFragment.this.onFollowChanged(followed, isFollowedSuccess);
                }

                //打开用户直播间统计
                @Override
                public void openLiveRoom(View view, TimelineItemResp resp, long fromType, long uid) {
                    super.openLiveRoom(view, resp, fromType, uid);
                    // Reports an analytics event only when the item's author has a live room,
                    // tagged with the room id and the given source type.
                    if (resp == null) {
                        return;
                    }
                    DynamicModel model = resp.getDynamicModel();
                    if (model != null) {
                        DataLogin user = model.getUserResp();
                        if (user != null) {
                            DataLiveRoomInfo liveRoomInfo = user.getRoomResp();
                            if (liveRoomInfo != null) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("living_room", String.valueOf(liveRoomInfo.getId()));
                                map.put("source_subtype", String.valueOf(fromType));
                                AnalyticsTracker.getInstance().newEvent("default", "live_detail_user_click")
                                        .setNowPageName(getCurrentPageId())
                                        .setSourcePageName(getSourcePageId())
                                        .setExtensionParams(map)
                                        .setEventType("1")
                                        .report();
                            }
                        }
                    }
                }


            });

            // Content and bottom sections are built after setData so they use the new item.
            dynamicCardView.initContentView();
            dynamicCardView.initBottomView();

            dynamicCardView.setFollowClickCallback(this);
        }
    }

    protected abstract void bindDynamicData(TimelineItemResp item);

    @Override
    public void onFollowSuccess(boolean isSuccess) {

    }

    @Override
    public String getRequestPage() {
        // For a page name such as feed this yields "Android_feed".
        return "Android_" + getPageName();
    }

    /**
     * @param isFollowed
     * @param isFollowedSuccess 关注/取关 是否成功
     */
    @Override
    public void onFollowChanged(boolean isFollowed, boolean isFollowedSuccess) {
        // The card's follow button shows the requested state first, whatever the result.
        showEmpty(isFollowed);

        // On success the presenter posts feed refresh and follow events; on failure the card's
        // follow button is shown if the state is not followed and hidden otherwise.
        if (isFollowedSuccess) {
            stopRefreshing().notifyFollowChanged(isFollowed);
        } else {
            if (!isFollowed) {
                updateFollowVisibility(true);
            } else {
                updateFollowVisibility(false);
            }
        }

        // The floating footer's button is refreshed, with 1500 passed, only while the footer is
        // visible.
        if (isAdded() && floatView != null && floatView.getVisibility() == View.VISIBLE) {
            floatView.refreshFollowButton(1500);
        }
    }

    private void showEmpty(boolean isFollowed) {
        // Relies on dynamicCardView, which is created in getHeaderView.
        dynamicCardView.userInfoView.followButton.setFollowed(isFollowed);
    }

    /**
     * 设置关注显示状态
     *
     * @param isShow 是否显示隐藏
     */
    private void updateFollowVisibility(boolean isShow) {
        if (isShow) {
            dynamicCardView.userInfoView.followButton.setVisibility(View.VISIBLE);
        } else {
            dynamicCardView.userInfoView.followButton.setVisibility(View.GONE);
        }
    }
    @Override
    public void onResume() {
        super.onResume();

        HashMap<String, String> relationParams = new HashMap<>();
        // Parent id and type come from the presenter, so they hold real values only after
        // initArguments ran in getHeaderView.
        relationParams.put("dynamic", String.valueOf(stopRefreshing().getParentId()));
        relationParams.put("biz_type", String.valueOf(stopRefreshing().getParentType()));
        AnalyticsTracker.getInstance().newEvent("consume", "feed_detail_load")
                .setNowPageName(getCurrentPageId())
                .setEventType("7")
                .setSourcePageName(getSourcePageId())
                .setRelationParams(relationParams)
                .report();

        // Re-registers as share callback on each resume; onPause undoes it.
        if (initStatistics() && shareHelper != null) {
            isFragmentActive();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (initStatistics() && shareHelper != null) {
            requestComments();
        }

    }

    /**
     * Unregisters the share helper and clears its callback; the counterpart of isFragmentActive.
     */
    public void requestComments() {
        //清除分享回调页面
        shareHelper.unregister();
        shareHelper.setActivityCallback((ShareHelper.ActivityCallback) null);
    }

    /**
     * 设置成分享回调
     */
    public void isFragmentActive() {
        // Registers the share helper and makes this fragment its activity callback; used on create
        // and on resume.
        shareHelper.register();
        //设置为分享回调页面
        shareHelper.setActivityCallback(this);
    }

    @Override
    public void onScreenShot(String s) {
        // Screenshots reach the presenter, which hands its current loaded item back to
        // onDynamicRefresh; the string is not used there.
        stopRefreshing().refreshDynamicItem(s);
    }

    @Override
    public DynamicModel getDynamicModel() {
        return dynamicModel;
    }

    protected FrameLayout.LayoutParams toggleLike() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDynamicRefresh(TimelineItemResp item) {

    }

    @Override
    protected boolean isPrependMode() {
        return true;
    }

    @Override
    public String getCurrentPageId() {
        return "feed_detail";
    }

    /**
     * Returns the attached presenter when it implements the contract; otherwise a new presenter
     * with source type 1, which holds none of the attached one's arguments or loaded data.
     */
    protected DynamicDetailContract.DynamicDetailPresenter stopRefreshing() {
        if (getPresenter() != null && (getPresenter() instanceof DynamicDetailContract.DynamicDetailPresenter)) {
            return (DynamicDetailContract.DynamicDetailPresenter) getPresenter();
        }
        return new DynamicDetailPresenterImpl(1);
    }

    @Override
    protected void onCommentStateChanged(boolean isLastItem, boolean isLightUp) {
        // Forwards both flags unchanged into the follow-change handling.
        onFollowChanged(isLastItem, isLightUp);
    }

    @Override
    public DataGroup extractGroup(TimelineItemResp item) {
        // Uses the first tag of the model as the group; a null model, a null list or an empty list
        // gives null.
        DynamicModel model = item.getDynamicModel();
        if (null != model && null != model.getTagList()) {
            List<? extends DataGroup> list = model.getTagList();
            if (list.size() > 0) {
                return list.get(0);
            }
        }
        return null;
    }

    @Override
    public void onFollowClick(AttentionButton attentionButton, boolean isFollow) {
        // Clicks on the floating footer's button report events with a _foot suffix; a true
        // isFollow reports the unfollow variant.
        if (attentionButton == floatView.attentionButton) {
            trackFollowEvent(isFollow ? "unfollow_click_foot" : "follow_click_foot", timelineItem);
        }else{
            trackFollowEvent(isFollow ? "unfollow_click" : "follow_click", timelineItem);
        }
    }

    private void trackFollowEvent(String event, TimelineItemResp item) {
        AnalyticsTracker.EventBuilder builder =
                AnalyticsTracker.getInstance().newEvent("relation", event);
        // Relation parameters are added only when the item and its model exist; the model is
        // expected to carry an author.
        if (item != null && item.getDynamicModel() != null) {
            DynamicModel dynamicModel = item.getDynamicModel();
            HashMap<String, String> map = new HashMap<>();
            map.put("user", String.valueOf(dynamicModel.getUserResp().getUid()));
            map.put("dynamic", String.valueOf(dynamicModel.getId()));
            map.put("biz_type", String.valueOf(item.getBizType()));
            builder.setRelationParams(map);
        }
        builder.setEventType("1")
                .setNowPageName(getCurrentPageId())
                .setSourcePageName(getSourcePageId())
                .report();
    }
}
